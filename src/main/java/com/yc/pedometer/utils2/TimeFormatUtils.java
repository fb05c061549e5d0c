/*
 * A lazily created shared instance that forwards minute-to-time formatting to the static method of
 * the same name in the gpxlib TimeFormatUtils. It keeps no state of its own.
 */
package com.yc.pedometer.utils2;

/**
 * Instance access to the time formats of utils.strava.gpxlib.TimeFormatUtils.
 */
public class TimeFormatUtils {
    private static TimeFormatUtils instance;

    /**
     * Synchronized so that two threads calling this for the first time at once cannot each create
     * an instance.
     */
    public static synchronized TimeFormatUtils getInstance() {
        if (instance == null) {
            instance = new TimeFormatUtils();
        }
        return instance;
    }

    public String minuteToTimeString(int minutes, boolean is24Format) {
        return com.yc.pedometer.utils.strava.gpxlib.TimeFormatUtils.minuteToTimeString(minutes, is24Format);
    }
}
