/*
 * Shortens memo text to at most 127 characters, ending any cut text with "...".
 */
package com.yc.pedometer.gptapi;

import android.text.TextUtils;

public class MemoUtils {

    //备忘录文本限制
    private static int maxL = 127;

    /**
     * Null or empty input is returned as is, and 200 characters become the first 124 plus "...",
     * 127 in all.
     */
    public static String cutString(String string) {
        String finalString = string;
        if (!TextUtils.isEmpty(string)) {
            if (string.length() > maxL) { //如果字符串长度超过maxL
                //保留maxL-3个字符（因为后面要加"..."）
                String truncated = string.substring(0, maxL - 3);
                //拼上省略号
                finalString = truncated + "...";
            }
        }
        return finalString;
    }

}
