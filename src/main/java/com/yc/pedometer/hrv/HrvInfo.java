/*
 * Plain holder for one HRV reading: a calendar string, a calendar time string, an integer time and
 * the HRV value, with an empty constructor for setter-based filling and a full one.
 */
package com.yc.pedometer.hrv;

public class HrvInfo {
    private String calendar;
    private String calendarTime;
    private int time;
    private int hrv;

    public HrvInfo() {
    }

    /**
     * Values are stored as given, with no checks or conversion.
     */
    public HrvInfo(String calendar, String calendarTime, int time, int hrv) {
        this.calendar = calendar;
        this.calendarTime = calendarTime;
        this.time = time;
        this.hrv = hrv;
    }

    public String getCalendar() {
        return calendar;
    }

    public void setCalendar(String calendar) {
        this.calendar = calendar;
    }

    public String getCalendarTime() {
        return calendarTime;
    }

    public void setCalendarTime(String calendarTime) {
        this.calendarTime = calendarTime;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getHrv() {
        return hrv;
    }

    public void setHrv(int hrv) {
        this.hrv = hrv;
    }
}
