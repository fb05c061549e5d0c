package com.yc.pedometer.hrv;

/**
 * A position in the percent list with the decimal digit it dropped.
 */
public class PercentTemp {
    int position;
    int percent;

    public PercentTemp(int position, int percent) {
        this.position = position;
        this.percent = percent;
    }

    public int getPosition() {
        return position;
    }
}
