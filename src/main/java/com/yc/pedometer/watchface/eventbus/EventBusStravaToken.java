package com.yc.pedometer.watchface.eventbus;

/**
 * An event carrying one token string, set at construction; it has no setter.
 */
public class EventBusStravaToken {
    private String token;

    public EventBusStravaToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
