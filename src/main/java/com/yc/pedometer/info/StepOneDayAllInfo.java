/*
 * Mutable holder for one day's totals: a calendar string, an int step count, and float calories
 * and distance. Until the setters run, calendar is null and the numbers are 0.
 */
package com.yc.pedometer.info;

public class StepOneDayAllInfo {
    private String calendar;
    private int step;
    private float calories;
    private float distance;

    public String getCalendar() {
        return calendar;
    }

    public void setCalendar(String calendar) {
        this.calendar = calendar;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public float getCalories() {
        return calories;
    }

    public void setCalories(float calories) {
        this.calories = calories;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }
}
