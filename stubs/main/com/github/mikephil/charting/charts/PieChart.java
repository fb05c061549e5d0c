// Stands in for MPAndroidChart (v3.0, JitPack only, not served): written from the calls of this app.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

/**
 * Draws the slices of the first data set as a ring (or disc when the hole is off).
 */
public class PieChart extends Chart<PieData> {
    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private float mHoleRadiusPercent = 50f;
    private float mRotationAngle = 270f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The percent-value, transparent-circle, slices-under-hole, center-text, entry-label and
     * rotation setters are ignored in this stub, while the library applies each of them.
     */
    public void setUsePercentValues(boolean enabled) {
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public void setTransparentCircleColor(int color) {
    }

    public void setTransparentCircleAlpha(int alpha) {
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setDrawSlicesUnderHole(boolean enabled) {
    }

    public void setDrawCenterText(boolean enabled) {
    }

    public void setDrawEntryLabels(boolean enabled) {
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
    }

    @Override
    protected void drawData(Canvas canvas) {
        // Slices are drawn with no value text here, whereas the library draws values on slices
        // unless that is turned off.
        PieDataSet set = mData.getDataSet();
        float total = 0;
        for (PieEntry e : set.getValues()) total += Math.max(0, e.getValue());
        if (total <= 0) return;
        float size = Math.min(getWidth(), getHeight()) - 2 * mMinOffset;
        RectF oval = new RectF((getWidth() - size) / 2f, (getHeight() - size) / 2f, (getWidth() + size) / 2f, (getHeight() + size) / 2f);
        float angle = mRotationAngle;
        mSlicePaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = Math.max(0, set.getEntryForIndex(i).getValue()) / total * 360f;
            mSlicePaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, mSlicePaint);
            angle += sweep;
        }
        if (mDrawHole) {
            mSlicePaint.setColor(mHoleColor);
            canvas.drawCircle(oval.centerX(), oval.centerY(), size / 2f * mHoleRadiusPercent / 100f, mSlicePaint);
        }
    }
}
