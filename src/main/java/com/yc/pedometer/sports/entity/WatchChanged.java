package com.yc.pedometer.sports.entity;

/**
 * EventBus event: the watch connected or disconnected.
 */
public class WatchChanged {
    public static final int disconnected = 0;
    public static final int connected = 1;
    public int changePos;

    public WatchChanged(int changePos) {
        this.changePos = changePos;
    }
}
