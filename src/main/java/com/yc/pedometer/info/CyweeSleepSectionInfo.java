/*
 * One sleep section of a day: its day text, start and end, the time in deep, light, REM and awake
 * sleep, the number of awakenings, a total, and a list of SleepInfo entries. Every value is set
 * independently through its setter, with no constructor and no derived fields.
 */
package com.yc.pedometer.info;

import java.util.List;

public class CyweeSleepSectionInfo {
    private String calendar;
    private int startTime;
    private int endTime;
    private int deepTime;
    private int lightTime;
    private int remTime;
    private int awakeTime;
    private int awakeCount;
    /**
     * Stored on its own and never summed from deep, light, REM and awake here, so changing one
     * part leaves this total unchanged.
     */
    private int sleepTotalTime;
    /**
     * Null until setSleepInfoList is called. The getter returns the stored list itself, so edits
     * made through it change this section's entries.
     */
    private List<SleepInfo> sleepInfoList;

    public String getCalendar() {
        return calendar;
    }

    public void setCalendar(String calendar) {
        this.calendar = calendar;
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

    public List<SleepInfo> getSleepInfoList() {
        return sleepInfoList;
    }

    public void setSleepInfoList(List<SleepInfo> sleepInfoList) {
        this.sleepInfoList = sleepInfoList;
    }
}
