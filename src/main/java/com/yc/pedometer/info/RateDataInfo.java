/*
 * One heart rate reading with its day text, a type string, a time and a rate; the only constructor
 * requires all four. HealthConnectUtils reads time as a minute of that day (605 becomes "1005")
 * and rate as beats per minute.
 */
package com.yc.pedometer.info;

public class RateDataInfo {
    private String calendar;
    private String type;
    private int time;
    private int rate;

    public RateDataInfo(String calendar, String type, int time, int rate) {
        this.calendar = calendar;
        this.type = type;
        this.time = time;
        this.rate = rate;
    }

    public String getCalendar() {
        return calendar;
    }

    public void setCalendar(String calendar) {
        this.calendar = calendar;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }
}
