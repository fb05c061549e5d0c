/*
 * Holds step counts for one calendar value: a total plus separate run and walk counts, each set on
 * its own.
 */
package com.yc.pedometer.info;

public class TrainingStepInfo {

    /**
     * Starts empty rather than null; it becomes null only if null is passed in.
     */
    private String calendar = "";
    /**
     * Nothing here keeps the total equal to run plus walk, so each count must be set consistently
     * by the caller.
     */
    private int totalSteps = 0;
    private int runSteps = 0;
    private int walkSteps = 0;

    public TrainingStepInfo() {
    }

    public TrainingStepInfo(String calendar, int totalSteps, int runSteps, int walkSteps) {
        this.calendar = calendar;
        this.totalSteps = totalSteps;
        this.runSteps = runSteps;
        this.walkSteps = walkSteps;
    }

    public String getCalendar() {
        return calendar;
    }

    public void setCalendar(String calendar) {
        this.calendar = calendar;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }

    public int getRunSteps() {
        return runSteps;
    }

    public void setRunSteps(int runSteps) {
        this.runSteps = runSteps;
    }

    public int getWalkSteps() {
        return walkSteps;
    }

    public void setWalkSteps(int walkSteps) {
        this.walkSteps = walkSteps;
    }
}
