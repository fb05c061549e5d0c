/*
 * Keeps all of OxygenMarkerView's behaviour and overrides only valueText, so a value of 7.04 is
 * shown as "7.0" with a dot in any locale.
 */
package com.yc.pedometer.bloodsugar;

import android.content.Context;

import com.yc.pedometer.oxygen.OxygenMarkerView;

/**
 * The same marker with one decimal (mmol/L).
 */
public class BloodSugarMarkerView extends OxygenMarkerView {
    public BloodSugarMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    @Override
    protected String valueText(float value) {
        return String.format(java.util.Locale.US, "%.1f", value);
    }
}
