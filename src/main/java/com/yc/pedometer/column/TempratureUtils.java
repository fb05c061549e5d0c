/*
 * Gives one shared instance of helpers that convert Celsius to Fahrenheit, round half up to whole
 * numbers or a number of decimals, and turn "HH:mm" text or the phone clock into minutes since
 * midnight.
 */
package com.yc.pedometer.column;

import java.math.BigDecimal;
import java.util.Calendar;

/**
 * Unit conversion and rounding for values shown on screen.
 */
public class TempratureUtils {
    private static TempratureUtils instance;

    public static synchronized TempratureUtils getInstance() {
        if (instance == null) {
            instance = new TempratureUtils();
        }
        return instance;
    }

    public int celsiusToFahrenheit(int celsius) {
        // 37 gives 37 × 1.8 + 32 = 98.6, which rounds to 99.
        return roundingToInt(celsius * 1.8f + 32);
    }

    /** Half up: 2.5 gives 3. */
    public int roundingToInt(float value) {
        // Going through Float.toString makes 2.5f exactly 2.5, whereas new BigDecimal(float) would
        // keep binary error; HALF_UP rounds away from zero, so -2.5 gives -3.
        return new BigDecimal(Float.toString(value)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    public float roundingToFloat(int digits, float value) {
        // Two digits on 2.345f read as "2.345" give 2.35; the result is a float again and can
        // carry binary error.
        return new BigDecimal(Float.toString(value)).setScale(digits, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public String roundingToFloatString(int digits, float value) {
        // toPlainString keeps trailing zeros and avoids exponent notation: two digits on 3f give
        // "3.00".
        return new BigDecimal(Float.toString(value)).setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** "HH:mm" to minutes since midnight; 0 when the text is not a time. */
    public int timeStringToMinite(String time) {
        if (time == null) return 0;
        String[] parts = time.trim().split(":");
        if (parts.length < 2) return 0;
        try {
            // "07:30" gives 450; "07:30:15" also gives 450 because parts after the second are
            // ignored, and "7" gives 0.
            return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getPhoneCurrentMinute() {
        Calendar calendar = Calendar.getInstance();
        // Local phone time, from 0 at midnight to 1439 at 23:59.
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }
}
