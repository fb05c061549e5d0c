/*
 * Plain holder for one body measurement: its date text, start minute, fat and water values, gender
 * and score, with no logic. BodyUtil reads the fat or water value together with the gender to
 * place a reading in its band.
 */
package com.yc.pedometer.column;

/**
 * One body-fat measurement (table body_fat_table).
 */
public class BodyInfo {
    private String calendar;
    private long startTime;
    /**
     * BodyUtil bands this against 10, 20 and 25 for men and 20, 30 and 35 for women.
     */
    private float bodyFat;
    /**
     * BodyUtil bands this against 55 and 65 for men and 45 and 60 for women.
     */
    private float bodyWater;
    /**
     * Defaults to false, so a reading with no gender set is banded with the female thresholds.
     */
    private boolean bodyGender;
    private int bodyScore;

    public String getCalendar() {
        return calendar;
    }

    public void setCalendar(String calendar) {
        this.calendar = calendar;
    }

    /** Minute of the day the measurement started. */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public float getBodyFat() {
        return bodyFat;
    }

    public void setBodyFat(float bodyFat) {
        this.bodyFat = bodyFat;
    }

    public float getBodyWater() {
        return bodyWater;
    }

    public void setBodyWater(float bodyWater) {
        this.bodyWater = bodyWater;
    }

    /** true = male */
    public boolean isBodyGender() {
        return bodyGender;
    }

    public void setBodyGender(boolean bodyGender) {
        this.bodyGender = bodyGender;
    }

    public int getBodyScore() {
        return bodyScore;
    }

    public void setBodyScore(int bodyScore) {
        this.bodyScore = bodyScore;
    }
}
