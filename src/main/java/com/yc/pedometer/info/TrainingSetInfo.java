/*
 * Holds one set of training settings keyed by a calendar string: a start time, a week value, a
 * step goal, a reminder on/off value and a reminder time. The empty constructor keeps the field
 * defaults, a goal of 5000 and reminders on, while the full constructor replaces all six.
 */
package com.yc.pedometer.info;

public class TrainingSetInfo {

    /**
     * Starts empty rather than null, so a default instance returns a usable string from
     * getCalendar.
     */
    private String calendar = "";
    private int trainingStartTime = 0;
    private int trainingWeek = 0;
    private int trainingStepGoal = 5000;
    /**
     * An int rather than a boolean, defaulting to 1, which the class treats as any other number.
     */
    private int trainingOpenRemind = 1;
    private int trainingRemindTime = 0;

    public TrainingSetInfo() {
    }

    /**
     * Arguments are taken in the same order as the fields, and nothing is checked or clamped.
     */
    public TrainingSetInfo(String calendar, int trainingStartTime, int trainingWeek, int trainingStepGoal, int trainingOpenRemind, int trainingRemindTime) {
        this.calendar = calendar;
        this.trainingStartTime = trainingStartTime;
        this.trainingWeek = trainingWeek;
        this.trainingStepGoal = trainingStepGoal;
        this.trainingOpenRemind = trainingOpenRemind;
        this.trainingRemindTime = trainingRemindTime;
    }

    public String getCalendar() {
        return calendar;
    }

    public void setCalendar(String calendar) {
        this.calendar = calendar;
    }

    public int getTrainingStartTime() {
        return trainingStartTime;
    }

    public void setTrainingStartTime(int trainingStartTime) {
        this.trainingStartTime = trainingStartTime;
    }

    public int getTrainingWeek() {
        return trainingWeek;
    }

    public void setTrainingWeek(int trainingWeek) {
        this.trainingWeek = trainingWeek;
    }

    public int getTrainingStepGoal() {
        return trainingStepGoal;
    }

    public void setTrainingStepGoal(int trainingStepGoal) {
        this.trainingStepGoal = trainingStepGoal;
    }

    public int getTrainingOpenRemind() {
        return trainingOpenRemind;
    }

    public void setTrainingOpenRemind(int trainingOpenRemind) {
        this.trainingOpenRemind = trainingOpenRemind;
    }

    public int getTrainingRemindTime() {
        return trainingRemindTime;
    }

    public void setTrainingRemindTime(int trainingRemindTime) {
        this.trainingRemindTime = trainingRemindTime;
    }
}
