/*
 * A process-wide lazy singleton whose only method parses stored sample text into integers.
 * getInstance is synchronized, so concurrent first calls still create a single instance.
 */
package com.yc.pedometer.ecg;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class EcgUtil {
    private static EcgUtil instance;

    public static synchronized EcgUtil getInstance() {
        if (instance == null) {
            instance = new EcgUtil();
        }
        return instance;
    }

    /**
     * The stored samples ("[1,2,3]" or "1,2,3") as a list; text that is not a number is skipped.
     */
    public List<Integer> stringToArrayList(String values) {
        List<Integer> list = new ArrayList<>();
        if (TextUtils.isEmpty(values)) return list;
        // Brackets are stripped, then the text is split on runs of commas or whitespace. For
        // example, "[12, -3,x]" gives 12 and -3, and "x" is dropped by the catch. A leading
        // separator yields an empty first token, which the isEmpty check skips.
        for (String s : values.replace("[", "").replace("]", "").split("[,\\s]+")) {
            try {
                if (!s.isEmpty()) list.add(Integer.parseInt(s.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        return list;
    }
}
