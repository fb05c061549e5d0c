/*
 * Holds blood oxygen figures (maximum, minimum, median and current) as ints, plus a group label,
 * mirroring the heart rate holder field for field with no logic.
 */
package com.yc.pedometer.bean;

public class HealthOxygenRequest {

    /**
     * Each int defaults to 0 and oxygenGroup to null until set. No ordering or range is checked.
     */
    private int maxOxygen;
    private int minOxygen;
    private int medianOxygen;
    private int currentOxygen;

    private String oxygenGroup;


    public int getMaxOxygen() {
        return maxOxygen;
    }

    public void setMaxOxygen(int maxOxygen) {
        this.maxOxygen = maxOxygen;
    }

    public int getMinOxygen() {
        return minOxygen;
    }

    public void setMinOxygen(int minOxygen) {
        this.minOxygen = minOxygen;
    }

    public int getMedianOxygen() {
        return medianOxygen;
    }

    public void setMedianOxygen(int medianOxygen) {
        this.medianOxygen = medianOxygen;
    }

    public int getCurrentOxygen() {
        return currentOxygen;
    }

    public void setCurrentOxygen(int currentOxygen) {
        this.currentOxygen = currentOxygen;
    }

    public String getOxygenGroup() {
        return oxygenGroup;
    }

    public void setOxygenGroup(String oxygenGroup) {
        this.oxygenGroup = oxygenGroup;
    }
}
