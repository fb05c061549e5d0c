/*
 * Hour-level time helpers working in the default time zone that Calendar.getInstance() picks,
 * giving a date-and-hour label, truncation to the start of an hour, and a duration in whole hours.
 */
package com.pellanex.sdk.utils;

import java.util.Calendar;

public class TimeUtils {

    /**
     * Calendar months start at zero, hence the +1. Month, day and hour are padded to two digits,
     * so month 3 becomes "03", while the year is not padded.
     */
    public static String getCurrentDateTime(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        
        // 格式化为 YYYY-MM-DD_HH
        return year + "-"
                + String.format("%02d", month) + "-"
                + String.format("%02d", day) + "_"
                + String.format("%02d", hour);
    }
    
    /**
     * Zeroes minutes, seconds and milliseconds in local time; a time at minute 47, second 12, ms
     * 500 becomes the same hour at :00:00.000.
     */
    public static long alignToHourStart(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Integer division truncates toward zero: 7,199,999 ms gives 1, and -1 ms gives 0.
     */
    public static long toTotalHours(long milliseconds) {
        return milliseconds / (60 * 60 * 1000);
    }

}
