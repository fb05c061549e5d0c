/*
 * Bundles five lists for a step chart: steps, calories, distance, week labels and valid days. All
 * are fixed in the constructor and exposed only through getters.
 */
package com.yc.pedometer.info;

import java.util.List;

public class StepDataArrayInfo {
    private List<Integer> stepArr;
    private List<Float> caloriesArr;
    private List<Float> distanceArr;
    private List<String> weekArr;
    private List<Integer> validDayArr;

    /**
     * Each list is kept by reference, so whoever built it can still change what the getters
     * return; nothing checks that the lengths match.
     */
    public StepDataArrayInfo(List<Integer> stepArr, List<Float> caloriesArr, List<Float> distanceArr, List<String> weekArr, List<Integer> validDayArr) {
        this.stepArr = stepArr;
        this.caloriesArr = caloriesArr;
        this.distanceArr = distanceArr;
        this.weekArr = weekArr;
        this.validDayArr = validDayArr;
    }

    public List<Integer> getStepArr() {
        return stepArr;
    }

    public List<Float> getCaloriesArr() {
        return caloriesArr;
    }

    public List<Float> getDistanceArr() {
        return distanceArr;
    }

    public List<String> getWeekArr() {
        return weekArr;
    }

    public List<Integer> getValidDayArr() {
        return validDayArr;
    }
}
