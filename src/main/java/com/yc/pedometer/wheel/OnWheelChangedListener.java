/*
 * Called by WheelView.setCurrentItem with the old and new index, only after the index actually
 * changes.
 */
package com.yc.pedometer.wheel;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
