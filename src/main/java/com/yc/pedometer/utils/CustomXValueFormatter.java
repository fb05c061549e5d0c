/*
 * Formats chart x-axis values, taken as whole seconds, into zero-padded HH:mm:ss labels, or into
 * blank labels when the constructor flag is false.
 */
package com.yc.pedometer.utils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class CustomXValueFormatter implements IAxisValueFormatter {
    private boolean drawValue;

    public CustomXValueFormatter(boolean drawValue) {
        this.drawValue = drawValue;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        if (drawValue) {

            // The cast drops the fraction, e.g. 59.9 becomes 59, which shows as 00:00:59.
            return getTimeStringInSecond((int) value);
        } else {
            return "";
        }
    }

    /** @param sesond Unit second
     * @return e.g. 02:22:22 */
    public String getTimeStringInSecond(int sesond) {
        // Worked example: 8542 s gives hour 2, minute 142 % 60 = 22 and second 22, so 02:22:22.
        // Hours do not wrap at 24.
        int hour =  sesond/ 3600;
        int minute = (sesond / 60) % 60;
        int second = sesond% 60;
        String time = "";
        try {
            time = String.format("%1$02d:%2$02d:%3$02d", hour, minute, second);
        } catch (Exception e) {
            // This fallback builds the same fields without zero padding.
            time = hour + ":" + minute + ":" + second;
        }

        return time;
    }
}
