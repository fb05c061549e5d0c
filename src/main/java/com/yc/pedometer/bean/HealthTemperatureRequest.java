/*
 * Summarizes temperature readings for a request: the current value, the maximum, the minimum and
 * the median as floats, plus a group label as a string.
 */
package com.yc.pedometer.bean;

public class HealthTemperatureRequest {
    /**
     * No order among the minimum, median and maximum is enforced, and each setter stores its value
     * exactly as given.
     */
    private float currentTemperature;
    private float maxTemperature;
    private float minTemperature;
    private float medianTemperature;
    /**
     * The group is a free text label, and this class does not define its format.
     */
    private String temperatureGroup;

    public float getCurrentTemperature() {
        return currentTemperature;
    }

    public void setCurrentTemperature(float currentTemperature) {
        this.currentTemperature = currentTemperature;
    }

    public float getMaxTemperature() {
        return maxTemperature;
    }

    public void setMaxTemperature(float maxTemperature) {
        this.maxTemperature = maxTemperature;
    }

    public float getMinTemperature() {
        return minTemperature;
    }

    public void setMinTemperature(float minTemperature) {
        this.minTemperature = minTemperature;
    }

    public float getMedianTemperature() {
        return medianTemperature;
    }

    public void setMedianTemperature(float medianTemperature) {
        this.medianTemperature = medianTemperature;
    }

    public String getTemperatureGroup() {
        return temperatureGroup;
    }

    public void setTemperatureGroup(String temperatureGroup) {
        this.temperatureGroup = temperatureGroup;
    }
}
