/*
 * Stateless unit conversion and formatting helpers for the sport screens. Every number format uses
 * Locale.US, so decimals print with a dot whatever the device language.
 */
package com.yc.pedometer.sports.device;

import android.content.Context;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    /**
     * Km in one international mile: km2yl divides by it, while yl2km and kmPace2ylPace multiply,
     * e.g. 10 km is 6.21 miles and a 5 min/km pace is 8.05 min/mile.
     */
    private static final float KM_PER_MILE = 1.609344f;
    private static final float FEET_PER_METRE = 3.2808399f;

    public static void showToast(Context context, String text) {
        if (context == null) return;
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Today as yyyyMMdd.
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public static float km2yl(float km) {
        return km / KM_PER_MILE;
    }

    public static float yl2km(float mile) {
        return mile * KM_PER_MILE;
    }

    public static float meter2Feet(float metre) {
        return metre * FEET_PER_METRE;
    }

    /**
     * Minutes per km to minutes per mile.
     */
    public static float kmPace2ylPace(float pace) {
        return pace * KM_PER_MILE;
    }

    public static String formatSimpleData(float value) {
        return new DecimalFormat("0.00", new java.text.DecimalFormatSymbols(Locale.US)).format(value);
    }

    public static String formatDecimal(float value) {
        return new DecimalFormat("0.0", new java.text.DecimalFormatSymbols(Locale.US)).format(value);
    }

    /**
     * A pace in minutes (per km or mile) as m'ss".
     */
    public static String formatPeisu(float pace) {
        // A zero, negative, NaN or infinite pace, such as one from a zero distance, gives 0'00"
        // instead of a garbled string.
        if (Float.isNaN(pace) || Float.isInfinite(pace) || pace <= 0) return "0'00\"";
        // Rounds to whole seconds before splitting, so 5.999 min becomes 360 s and prints 6'00",
        // not 5'60".
        int seconds = Math.round(pace * 60);
        return String.format(Locale.US, "%d'%02d\"", seconds / 60, seconds % 60);
    }

    public static String secToDetailHMS(int sec) {
        // Hours are not wrapped at 24, e.g. 3725 s gives 01:02:05.
        return String.format(Locale.US, "%02d:%02d:%02d", sec / 3600, sec % 3600 / 60, sec % 60);
    }
}
