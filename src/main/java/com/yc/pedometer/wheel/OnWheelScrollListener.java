/*
 * Told by WheelView when a touch drag starts, on down, and ends, on up or cancel.
 */
package com.yc.pedometer.wheel;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
