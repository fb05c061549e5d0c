/*
 * Reuses the oxygen chart marker but formats its value with one decimal for temperatures.
 */
package com.yc.pedometer.temperature;

import android.content.Context;

import com.yc.pedometer.oxygen.OxygenMarkerView;

/**
 * The same marker with one decimal (°C).
 */
public class TemperatureMarkerView extends OxygenMarkerView {
    public TemperatureMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    @Override
    protected String valueText(float value) {
        // Locale.US keeps a dot as the decimal separator on every device; 36.6 shows as "36.6".
        return String.format(java.util.Locale.US, "%.1f", value);
    }
}
