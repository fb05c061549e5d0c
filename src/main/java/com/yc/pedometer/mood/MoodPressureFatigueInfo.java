/*
 * Plain mutable record, filled through setters after the no-argument constructor. The mood and
 * fatigue detail screens read one list of these per day and skip any value equal to -1.
 */
package com.yc.pedometer.mood;

/**
 * One mood/pressure/fatigue result at a minute of the day; -1 = no value.
 */
public class MoodPressureFatigueInfo {
    private String calendar;
    /**
     * The detail screens pass this to CalendarUtil.displayCalendarTime to build each row's time
     * text.
     */
    private int time;
    private int moodValue;
    private int pressureValue;
    private int fatigueValue;
    private int testResultStatus;

    /**
     * Fields start at null and 0, not -1, so a record with nothing set reads as mood 0 and shows
     * mood_status_3.
     */
    public MoodPressureFatigueInfo() {
    }

    public String getCalendar() {
        return calendar;
    }

    public void setCalendar(String calendar) {
        this.calendar = calendar;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getMoodValue() {
        return moodValue;
    }

    public void setMoodValue(int moodValue) {
        this.moodValue = moodValue;
    }

    public int getPressureValue() {
        return pressureValue;
    }

    public void setPressureValue(int pressureValue) {
        this.pressureValue = pressureValue;
    }

    public int getFatigueValue() {
        return fatigueValue;
    }

    public void setFatigueValue(int fatigueValue) {
        this.fatigueValue = fatigueValue;
    }

    public int getTestResultStatus() {
        return testResultStatus;
    }

    public void setTestResultStatus(int testResultStatus) {
        this.testResultStatus = testResultStatus;
    }
}
