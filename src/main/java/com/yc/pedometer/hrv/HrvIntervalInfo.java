/*
 * A mutable holder with getter/setter pairs; a new instance starts with the switch off and an
 * interval of 0 until set.
 */
package com.yc.pedometer.hrv;

/**
 * The HRV automatic test switch and interval (minutes).
 */
public class HrvIntervalInfo {
    private boolean open;
    private int interval;

    public HrvIntervalInfo() {
    }

    public boolean getOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
