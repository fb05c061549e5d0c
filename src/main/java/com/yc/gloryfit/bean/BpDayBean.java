/*
 * A value for one list entry: the constructor sets every field and there are no setters, so
 * changing an entry means building a new one. time is kept as text next to minute, and nothing
 * here keeps the two in step.
 */
package com.yc.gloryfit.bean;

/**
 * One blood-pressure reminder of the day: title, description, time text, minute of the day, on.
 */
public class BpDayBean {
    private String title;
    private String description;
    private String time;
    private int minute;
    private boolean open;

    public BpDayBean(String title, String description, String time, int minute, boolean open) {
        this.title = title;
        this.description = description;
        this.time = time;
        this.minute = minute;
        this.open = open;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getTime() {
        return time;
    }

    public int getMinute() {
        return minute;
    }

    public boolean isOpen() {
        return open;
    }
}
