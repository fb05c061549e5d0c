/*
 * Provides the values minValue + index * scale for a WheelView. With min 0, max 10 and scale 3
 * there are 10 / 3 + 1 = 4 items: 0, 3, 6 and 9. The last item reaches maxValue only when the
 * range is a multiple of scale.
 */
package com.yc.pedometer.wheel;

/**
 * The numbers min, min+scale, ... max.
 */
public class NumericWheelAdapter implements WheelAdapter {
    private final int minValue;
    private final int maxValue;
    private final int scale;

    public NumericWheelAdapter(int minValue, int maxValue, int scale) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        // A scale of zero or less becomes 1, so getItemsCount never divides by zero.
        this.scale = scale <= 0 ? 1 : scale;
    }

    @Override
    public int getItemsCount() {
        return (maxValue - minValue) / scale + 1;
    }

    @Override
    public String getItem(int index) {
        // An index outside the count returns null instead of a number.
        if (index < 0 || index >= getItemsCount()) return null;
        return String.valueOf(minValue + index * scale);
    }
}
