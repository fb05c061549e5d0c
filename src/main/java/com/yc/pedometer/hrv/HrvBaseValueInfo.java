package com.yc.pedometer.hrv;

/**
 * The user's HRV baseline range, as the watch reports it (0 = unknown).
 */
public class HrvBaseValueInfo {
    private int minValue;
    private int maxValue;

    public HrvBaseValueInfo() {
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }
}
