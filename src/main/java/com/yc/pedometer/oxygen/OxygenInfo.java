/*
 * Plain holder for one stored blood oxygen reading: the day string, the time value and the
 * percentage. Values are set through setters after the no-argument constructor, and any int is
 * kept as given.
 */
package com.yc.pedometer.oxygen;

/**
 * One blood oxygen value (%) at a minute of the day.
 */
public class OxygenInfo {
    private String calendar;
    private int time;
    private int oxygenValue;

    public OxygenInfo() {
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

    public int getOxygenValue() {
        return oxygenValue;
    }

    public void setOxygenValue(int oxygenValue) {
        this.oxygenValue = oxygenValue;
    }
}
