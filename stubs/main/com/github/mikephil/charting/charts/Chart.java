// Stands in for MPAndroidChart (v3.0, JitPack only, not served): written from the calls of this app.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Base of the charts: holds the data and the parts set on it, draws "no data" text when empty.
 */
public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    /**
     * The description and legend are only held for setup, and this stub never draws them, while
     * the library draws both when they are enabled.
     */
    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected MarkerView mMarker;
    protected OnChartValueSelectedListener mSelectionListener;
    protected String mNoDataText = "No chart data available.";
    protected boolean mTouchEnabled = true;
    protected boolean mHighlightPerTap = true;
    protected Entry mHighlighted;
    protected float mMinOffset = 15f;
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mTextPaint.setColor(Color.GRAY);
        mTextPaint.setTextSize(10 * getResources().getDisplayMetrics().density);
    }

    public void setData(T data) {
        mData = data;
        mHighlighted = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public MarkerView getMarker() {
        return mMarker;
    }

    public boolean isDrawMarkersEnabled() {
        return true;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTap = enabled;
    }

    /**
     * Ignored in this stub, while the library uses this coefficient to slow the fling after a
     * drag.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setMinOffset(float offset) {
        mMinOffset = offset;
    }

    /**
     * No animation runs in this stub: all three animate calls only redraw at once, while
     * MPAndroidChart animates over the given duration.
     */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    protected boolean isEmpty() {
        return mData == null || mData.getDataSetCount() == 0;
    }

    protected void selectEntry(Entry e, int dataSetIndex) {
        mHighlighted = e;
        if (mSelectionListener != null) {
            if (e != null) mSelectionListener.onValueSelected(e, new Highlight(e.getX(), e.getY(), dataSetIndex));
            else mSelectionListener.onNothingSelected();
        }
        if (e != null && mMarker != null) mMarker.refreshContent(e, new Highlight(e.getX(), e.getY(), dataSetIndex));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isEmpty()) {
            if (mNoDataText != null && mNoDataText.length() > 0) {
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }
        drawData(canvas);
    }

    protected abstract void drawData(Canvas canvas);
}
