/*
 * Holds one timed test entry. The id, hour and minute are fixed at construction, and only the
 * status can change afterwards.
 */
package com.yc.pedometer.bpprotocol;

/**
 * One blood-pressure timed test: its id, on (1) or off (0), and the time of day.
 */
public class BpTimedTestInfo {
    private int timedTestId;
    /**
     * The status has no range check, and the list adapter shows the on image only for 1, so any
     * other value reads as off.
     */
    private int timedTestStatus;
    private int timedTestHour;
    private int timedTestMinute;

    public BpTimedTestInfo(int timedTestId, int timedTestStatus, int timedTestHour, int timedTestMinute) {
        this.timedTestId = timedTestId;
        this.timedTestStatus = timedTestStatus;
        this.timedTestHour = timedTestHour;
        this.timedTestMinute = timedTestMinute;
    }

    public int getTimedTestId() {
        return timedTestId;
    }

    public int getTimedTestStatus() {
        return timedTestStatus;
    }

    public void setTimedTestStatus(int timedTestStatus) {
        this.timedTestStatus = timedTestStatus;
    }

    public int getTimedTestHour() {
        return timedTestHour;
    }

    public int getTimedTestMinute() {
        return timedTestMinute;
    }
}
