/*
 * Holds an on/off flag with a start and an end minute. A new instance is off with both times at 0,
 * and nothing here checks the order or range of the two times.
 */
package com.yc.pedometer.hrv;

/**
 * The HRV automatic test window, in minutes of the day.
 */
public class HrvTimePeriodInfo {
    private boolean open;
    private int startTime;
    private int endTime;

    public HrvTimePeriodInfo() {
    }

    public boolean getOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }
}
