package com.yc.pedometer.info;

/**
 * One stretch of sleep: start and end minute, its length in minutes and its state (the colour index of the chart).
 */
public class SleepInfo {
    private int startTime;
    private int endTime;
    private int diffTime;
    private int colorIndex;

    public SleepInfo(int startTime, int endTime, int diffTime, int colorIndex) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.diffTime = diffTime;
        this.colorIndex = colorIndex;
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

    public int getDiffTime() {
        return diffTime;
    }

    public void setDiffTime(int diffTime) {
        this.diffTime = diffTime;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }
}
