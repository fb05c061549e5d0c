/*
 * Seeds a default set of three timed daily entries once and saves them as JSON through SPUtil.
 * dayBpCrate runs only when nothing has been saved yet. It builds the entries from parallel
 * resource arrays and time strings, then serialises them with Gson.
 */
package com.yc.pedometer.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.yc.gloryfit.R;
import com.yc.gloryfit.bean.BpDayBean;

import java.util.ArrayList;
import java.util.List;

public class BpDayUtil {

    private static int[] title = {R.string.time_test1_str, R.string.time_test2_str, R.string.time_test3_str};
    private static int[] miaoShu = {R.string.time_test1_ms_str, R.string.time_test2_ms_str, R.string.time_test3_ms_str};
    private static String[] timeStr = new String[]{"08:00", "12:00", "16:00"};
    /**
     * This list is shared across calls and is filled only inside dayBpCrate.
     */
    private static List<BpDayBean> bpDayBeans = new ArrayList<>();

    public static void dayBpCrate() {//如果已经存过数据 那么就停止执行。
        // A null or empty stored value means nothing has been saved yet. Any non-empty value skips
        // the seeding entirely.
        if (TextUtils.isEmpty(SPUtil.getInstance().getBpDayAutoStartTime())) {
            for (int i = 0; i < title.length; i++) {
                BpDayBean bpDayBean = null;
                if (i == 0) {
                    // The fourth argument is the minutes since midnight matching timeStr, for
                    // example 8 * 60 = 480 for "08:00".
                    bpDayBean = new BpDayBean(StringUtil.getInstance().getStringResources(title[i]), StringUtil.getInstance().getStringResources(miaoShu[i]), timeStr[i], 8 * 60, true);
                } else if (i == 1) {
                    bpDayBean = new BpDayBean(StringUtil.getInstance().getStringResources(title[i]), StringUtil.getInstance().getStringResources(miaoShu[i]), timeStr[i], 12 * 60, true);
                } else if (i == 2) {
                    bpDayBean = new BpDayBean(StringUtil.getInstance().getStringResources(title[i]), StringUtil.getInstance().getStringResources(miaoShu[i]), timeStr[i], 16 * 60, true);
                }
                bpDayBeans.add(bpDayBean);
            }
            // The whole static list is serialised, so the JSON holds every entry the list contains
            // at this point.
            String result = new Gson().toJson(bpDayBeans);
            SPUtil.getInstance().setBpDayAutoStartTime(result);
        }
    }
}
