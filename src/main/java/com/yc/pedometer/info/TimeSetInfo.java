/*
 * Holds an hour and a minute set in the constructor and changeable by setters. No range check is
 * made, so any int is kept as given.
 */
package com.yc.pedometer.info;

public class TimeSetInfo {
    private int hour;
    private int minute;

    public TimeSetInfo(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }
}
