/*
 * One blood pressure reading of a day. HealthConnectUtils reads BPV_time as a minute of the day,
 * BPV_H as systolic and BPV_L as diastolic, and it takes the day from its query rather than from
 * calendar.
 */
package com.yc.pedometer.info;

public class BPVOneDayInfo {
    private String calendar;
    private int BPV_time;
    private int BPV_H;
    private int BPV_L;

    public String getCalendar() {
        return calendar;
    }

    public void setCalendar(String calendar) {
        this.calendar = calendar;
    }

    public int getBPV_time() {
        return BPV_time;
    }

    public void setBPV_time(int BPV_time) {
        this.BPV_time = BPV_time;
    }

    public int getBPV_H() {
        return BPV_H;
    }

    public void setBPV_H(int BPV_H) {
        this.BPV_H = BPV_H;
    }

    public int getBPV_L() {
        return BPV_L;
    }

    public void setBPV_L(int BPV_L) {
        this.BPV_L = BPV_L;
    }
}
