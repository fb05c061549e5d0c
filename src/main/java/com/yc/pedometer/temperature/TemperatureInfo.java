/*
 * Holds one temperature sample: the day, the second of that day, and body and surface readings,
 * filled by setters.
 */
package com.yc.pedometer.temperature;

/**
 * One body temperature (Celsius) at a second of the day.
 */
public class TemperatureInfo {
    private String calendar;
    /**
     * Seconds since the start of the day; the details screen divides it by 60 to get the minute of
     * the day.
     */
    private int secondTime;
    /**
     * Celsius; the details screen converts it when Fahrenheit is chosen.
     */
    private float bodyTemperature;
    private float surfaceTemperature;

    public TemperatureInfo() {
    }

    public String getCalendar() {
        return calendar;
    }

    public void setCalendar(String calendar) {
        this.calendar = calendar;
    }

    public int getSecondTime() {
        return secondTime;
    }

    public void setSecondTime(int secondTime) {
        this.secondTime = secondTime;
    }

    public float getBodyTemperature() {
        return bodyTemperature;
    }

    public void setBodyTemperature(float bodyTemperature) {
        this.bodyTemperature = bodyTemperature;
    }

    public float getSurfaceTemperature() {
        return surfaceTemperature;
    }

    public void setSurfaceTemperature(float surfaceTemperature) {
        this.surfaceTemperature = surfaceTemperature;
    }
}
