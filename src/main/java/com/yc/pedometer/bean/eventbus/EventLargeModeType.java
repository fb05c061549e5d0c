/*
 * Wraps one int largeMode value, set when constructed and replaceable through the setter.
 */
package com.yc.pedometer.bean.eventbus;

public class EventLargeModeType {
    private int largeMode;

    public EventLargeModeType(int largeMode) {
        this.largeMode = largeMode;
    }

    public int getLargeMode() {
        return largeMode;
    }

    public void setLargeMode(int largeMode) {
        this.largeMode = largeMode;
    }
}
