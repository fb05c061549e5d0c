/*
 * Holds heart rate figures (maximum, minimum, median and current) as ints, plus a group label
 * string, with no logic or validation.
 */
package com.yc.pedometer.bean;

public class HealthHeartRateRequest {
    /**
     * Unset ints read as 0 and the group reads as null. Nothing enforces min ≤ median ≤ max, so
     * callers must supply consistent values.
     */
    private int maxHeartRate;
    private int minHeartRate;
    private int medianHeartRate;
    private int currentHeartRate;

    /**
     * The group label is stored apart from the numbers and is never derived from them.
     */
    private String heartRateGroup;



    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public int getMinHeartRate() {
        return minHeartRate;
    }

    public void setMinHeartRate(int minHeartRate) {
        this.minHeartRate = minHeartRate;
    }

    public int getMedianHeartRate() {
        return medianHeartRate;
    }

    public void setMedianHeartRate(int medianHeartRate) {
        this.medianHeartRate = medianHeartRate;
    }

    public int getCurrentHeartRate() {
        return currentHeartRate;
    }

    public void setCurrentHeartRate(int currentHeartRate) {
        this.currentHeartRate = currentHeartRate;
    }

    public String getHeartRateGroup() {
        return heartRateGroup;
    }

    public void setHeartRateGroup(String heartRateGroup) {
        this.heartRateGroup = heartRateGroup;
    }
}
