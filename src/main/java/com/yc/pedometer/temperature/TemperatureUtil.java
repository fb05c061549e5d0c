/*
 * Converts Celsius to Fahrenheit and rounds temperatures for display, through one lazily created
 * shared instance.
 */
package com.yc.pedometer.temperature;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class TemperatureUtil {
    private static TemperatureUtil instance;

    public static synchronized TemperatureUtil getInstance() {
        if (instance == null) {
            instance = new TemperatureUtil();
        }
        return instance;
    }

    public float celsiusToFahrenheitF(float celsius) {
        return celsius * 9f / 5f + 32f;
    }

    /**
     * value rounded half-up to the given number of decimals.
     */
    public float roundingToFloatDisplay(int decimals, float value) {
        // Going through Float.toString rounds the digits the float prints as, so 36.45f rounds to
        // 36.5 at one decimal.
        return new BigDecimal(Float.toString(value)).setScale(decimals, RoundingMode.HALF_UP).floatValue();
    }
}
