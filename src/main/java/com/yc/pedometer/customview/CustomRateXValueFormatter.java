package com.yc.pedometer.customview;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.Locale;

/**
 * X axis of the day charts: the value is the minute of the day, shown as a time.
 */
public class CustomRateXValueFormatter implements IAxisValueFormatter {
    private final boolean is24Hour;

    public CustomRateXValueFormatter(boolean is24Hour) {
        this.is24Hour = is24Hour;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int minute = Math.round(value) % 1440;
        int hour = minute / 60;
        if (is24Hour) {
            return String.format(Locale.US, "%02d:%02d", hour, minute % 60);
        }
        return String.format(Locale.US, "%d:%02d %s", hour % 12 == 0 ? 12 : hour % 12, minute % 60, hour < 12 ? "AM" : "PM");
    }
}
