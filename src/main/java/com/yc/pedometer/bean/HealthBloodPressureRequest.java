/*
 * Carries blood pressure figures as plain fields: highest, lowest and "ver" values for diastolic
 * and systolic pressure, the current reading of each, and three group strings paired with the max,
 * min and ver figures. There are no annotations and no logic. Any name-based mapping uses the
 * field names exactly as written, and nothing checks that a min value is at most its max.
 */
package com.yc.pedometer.bean;

public class HealthBloodPressureRequest {
    /**
     * Int fields default to 0 when never set, so a zero cannot be told apart from a value that was
     * never supplied.
     */
    private int maxDiastolic;
    private int minDiastolic;
    private int verDiastolic;
    private int maxSystolic;
    private int minSystolic;
    private int verSystolic;
    private int currentDiastolic;
    private int currentSystolic;

    /**
     * The group strings default to null and are independent of the numbers: setting a max value
     * does not fill maxGroup.
     */
    private String maxGroup;
    private String minGroup;
    private String verGroup;

    public int getMaxDiastolic() {
        return maxDiastolic;
    }

    public void setMaxDiastolic(int maxDiastolic) {
        this.maxDiastolic = maxDiastolic;
    }

    public int getMinDiastolic() {
        return minDiastolic;
    }

    public void setMinDiastolic(int minDiastolic) {
        this.minDiastolic = minDiastolic;
    }

    public int getVerDiastolic() {
        return verDiastolic;
    }

    public void setVerDiastolic(int verDiastolic) {
        this.verDiastolic = verDiastolic;
    }

    public int getMaxSystolic() {
        return maxSystolic;
    }

    public void setMaxSystolic(int maxSystolic) {
        this.maxSystolic = maxSystolic;
    }

    public int getMinSystolic() {
        return minSystolic;
    }

    public void setMinSystolic(int minSystolic) {
        this.minSystolic = minSystolic;
    }

    public int getVerSystolic() {
        return verSystolic;
    }

    public void setVerSystolic(int verSystolic) {
        this.verSystolic = verSystolic;
    }

    public int getCurrentDiastolic() {
        return currentDiastolic;
    }

    public void setCurrentDiastolic(int currentDiastolic) {
        this.currentDiastolic = currentDiastolic;
    }

    public String getMaxGroup() {
        return maxGroup;
    }

    public void setMaxGroup(String maxGroup) {
        this.maxGroup = maxGroup;
    }

    public String getMinGroup() {
        return minGroup;
    }

    public void setMinGroup(String minGroup) {
        this.minGroup = minGroup;
    }

    public String getVerGroup() {
        return verGroup;
    }

    public void setVerGroup(String verGroup) {
        this.verGroup = verGroup;
    }

    public int getCurrentSystolic() {
        return currentSystolic;
    }

    public void setCurrentSystolic(int currentSystolic) {
        this.currentSystolic = currentSystolic;
    }
}
