package com.yc.pedometer.sports.entity;

/**
 * EventBus event: the list of supported sports changed.
 */
public class SportItemChanged {
    public int type;

    public SportItemChanged(int type) {
        this.type = type;
    }
}
