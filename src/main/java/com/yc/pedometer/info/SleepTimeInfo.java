/*
 * Mutable holder for one day's sleep summary. It stores a calendar string, time totals for deep,
 * light, REM and awake states, an awake count, a total, and three int arrays. Everything is filled
 * through setters after the default constructor, so unset fields read as null or 0.
 */
package com.yc.pedometer.info;

public class SleepTimeInfo {
    private String calendar;
    private int deepTime;
    private int lightTime;
    private int remTime;
    private int awakeTime;
    private int awakeCount;
    /**
     * Stored on its own; nothing here keeps it equal to the sum of the four state totals.
     */
    private int sleepTotalTime;
    private int[] sleepStatueArray;
    private int[] durationTimeArray;
    private int[] timePointArray;

    public String getCalendar() {
        return calendar;
    }

    public void setCalendar(String calendar) {
        this.calendar = calendar;
    }

    public int getDeepTime() {
        return deepTime;
    }

    public void setDeepTime(int deepTime) {
        this.deepTime = deepTime;
    }

    public int getLightTime() {
        return lightTime;
    }

    public void setLightTime(int lightTime) {
        this.lightTime = lightTime;
    }

    public int getRemTime() {
        return remTime;
    }

    public void setRemTime(int remTime) {
        this.remTime = remTime;
    }

    public int getAwakeTime() {
        return awakeTime;
    }

    public void setAwakeTime(int awakeTime) {
        this.awakeTime = awakeTime;
    }

    public int getAwakeCount() {
        return awakeCount;
    }

    public void setAwakeCount(int awakeCount) {
        this.awakeCount = awakeCount;
    }

    public int getSleepTotalTime() {
        return sleepTotalTime;
    }

    public void setSleepTotalTime(int sleepTotalTime) {
        this.sleepTotalTime = sleepTotalTime;
    }

    public int[] getSleepStatueArray() {
        return sleepStatueArray;
    }

    /**
     * The setter keeps the caller's array itself rather than a copy, so later writes to that array
     * show through the getter.
     */
    public void setSleepStatueArray(int[] sleepStatueArray) {
        this.sleepStatueArray = sleepStatueArray;
    }

    public int[] getDurationTimeArray() {
        return durationTimeArray;
    }

    public void setDurationTimeArray(int[] durationTimeArray) {
        this.durationTimeArray = durationTimeArray;
    }

    public int[] getTimePointArray() {
        return timePointArray;
    }

    public void setTimePointArray(int[] timePointArray) {
        this.timePointArray = timePointArray;
    }
}
