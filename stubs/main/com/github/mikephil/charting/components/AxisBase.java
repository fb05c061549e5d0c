// Stands in for MPAndroidChart (v3.0, JitPack only, not served): written from the calls of this app.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected IAxisValueFormatter mFormatter;
    protected boolean mCustomMin, mCustomMax;
    public float mAxisMinimum = 0f;
    public float mAxisMaximum = 0f;
    protected int mLabelCount = 6;
    protected boolean mForceLabels;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected int mAxisLineColor = Color.GRAY;
    protected int mGridColor = Color.GRAY;
    protected boolean mGridDashed;
    protected float mSpaceMin = 0f;
    protected float mSpaceMax = 0f;

    public void setAxisMinimum(float min) {
        mCustomMin = true;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mCustomMax = true;
        mAxisMaximum = max;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    public boolean hasCustomRange() {
        return mCustomMin && mCustomMax && mAxisMaximum > mAxisMinimum;
    }

    /**
     * Only the lower bound of 2 is applied here; MPAndroidChart also caps the label count at 25.
     */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, count);
        mForceLabels = force;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    /**
     * The lengths and phase are ignored in this stub, which only sets the flag; MPAndroidChart
     * builds a dash effect from them.
     */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        mGridDashed = true;
    }

    public boolean isGridDashedLineEnabled() {
        return mGridDashed;
    }

    public void removeAllLimitLines() {
    }

    /**
     * Ignored in this stub, unlike MPAndroidChart, which stores the flag.
     */
    public void setDrawLimitLinesBehindData(boolean enabled) {
    }

    public void setValueFormatter(IAxisValueFormatter f) {
        mFormatter = f;
    }

    public String getFormattedLabel(float value) {
        if (mFormatter != null) return mFormatter.getFormattedValue(value, this);
        return value == (int) value ? String.valueOf((int) value) : String.format(java.util.Locale.US, "%.1f", value);
    }

    public void setSpaceMin(float space) {
        mSpaceMin = space;
    }

    public float getSpaceMin() {
        return mSpaceMin;
    }

    public float getSpaceMax() {
        return mSpaceMax;
    }
}
