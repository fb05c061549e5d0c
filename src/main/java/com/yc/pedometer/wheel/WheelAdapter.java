/*
 * Supplies a wheel's row count and the text for each index.
 */
package com.yc.pedometer.wheel;

public interface WheelAdapter {
    int getItemsCount();

    String getItem(int index);
}
