/*
 * Holds one stored blood sugar reading: the day as a string, plus the time and the value. The
 * empty constructor leaves the day null and the time and value at zero until they are set.
 */
package com.yc.pedometer.bloodsugar;

/**
 * One blood sugar value (mmol/L) at a minute of the day.
 */
public class BloodSugarInfo {
    private String calendar;
    private int time;
    private float bloodSugarValue;

    public BloodSugarInfo() {
    }

    public String getCalendar() {
        return calendar;
    }

    public void setCalendar(String calendar) {
        this.calendar = calendar;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public float getBloodSugarValue() {
        return bloodSugarValue;
    }

    public void setBloodSugarValue(float bloodSugarValue) {
        this.bloodSugarValue = bloodSugarValue;
    }
}
