/*
 * Holds one ECG record as returned by UTESQLOperate.queryEcgAll. EcgJianYouAnalysisActivity
 * matches records on calendarTime, and the report screens print the average rate and HRV. It has
 * no logic, and every field is null or zero until it is set.
 */
package com.yc.pedometer.ecg;

/**
 * One ECG measurement: date (yyyyMMdd), start time, averages and the raw samples as text.
 */
public class EcgInfo {
    private String calendar;
    private String calendarTime;
    private int startTime;
    private int ecgAverageRate;
    private int ecgHRV;
    /**
     * The samples kept as a single string; EcgUtil.stringToArrayList turns text of this kind,
     * bracketed or bare and comma-separated, into integers.
     */
    private String realEcgValueArray;

    public EcgInfo() {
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

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEcgAverageRate() {
        return ecgAverageRate;
    }

    public void setEcgAverageRate(int ecgAverageRate) {
        this.ecgAverageRate = ecgAverageRate;
    }

    public int getEcgHRV() {
        return ecgHRV;
    }

    public void setEcgHRV(int ecgHRV) {
        this.ecgHRV = ecgHRV;
    }

    public String getRealEcgValueArray() {
        return realEcgValueArray;
    }

    public void setRealEcgValueArray(String realEcgValueArray) {
        this.realEcgValueArray = realEcgValueArray;
    }
}
