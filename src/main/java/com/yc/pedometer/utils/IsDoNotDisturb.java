package com.yc.pedometer.utils;

import java.util.Calendar;

/**
 * True while the do-not-disturb period set for the watch's messages is on and now lies inside it
 * (a period may pass midnight, e.g. 22:00-08:00).
 */
public class IsDoNotDisturb {

    public static boolean isDoNotDisturbMode() {
        SPUtil sp = SPUtil.getInstance();
        if (!sp.getDoNotDisturbMessageSwitch() || !sp.getDoNotDisturbTimeSwitch()) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        int now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        int from = sp.getDoNotDisturbFromHour() * 60 + sp.getDoNotDisturbFromMinute();
        int to = sp.getDoNotDisturbToHour() * 60 + sp.getDoNotDisturbToMinute();
        if (from <= to) {
            return now >= from && now < to;
        }
        return now >= from || now < to;
    }
}
