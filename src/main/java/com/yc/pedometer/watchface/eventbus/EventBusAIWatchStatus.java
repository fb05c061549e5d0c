package com.yc.pedometer.watchface.eventbus;

/**
 * An event carrying one int eventType, set at construction and changeable later through the
 * setter.
 */
public class EventBusAIWatchStatus {
    private int eventType;

    public EventBusAIWatchStatus(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

}
