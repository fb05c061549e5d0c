// Stands in for MPAndroidChart's LineChart (v3.0, JitPack only, not served): written from the calls
// of this app. Draws the y grid and labels, the x labels, each data set's line (and dots, fill),
// and the marker of the entry touched.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineChart extends Chart<LineData> {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    /**
     * The right axis is only held and never drawn here, while the library draws it when it is
     * enabled.
     */
    private final YAxis mAxisRight = new YAxis();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float xMin, xMax, yMin, yMax;
    private float left, top, right, bottom;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /**
     * The drag, scale, pinch-zoom and grid-background setters are ignored in this stub, while the
     * library supports panning, zooming and a grid background.
     */
    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    private void computeRange() {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getValues()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (mXAxis.hasCustomRange()) {
            xMin = mXAxis.getAxisMinimum();
            xMax = mXAxis.getAxisMaximum();
        }
        // Only the left axis's custom range scales y in this stub, while the library keeps
        // separate y ranges for the left and right axes.
        if (mAxisLeft.hasCustomRange()) {
            yMin = mAxisLeft.getAxisMinimum();
            yMax = mAxisLeft.getAxisMaximum();
        }
        if (xMin > xMax) {
            xMin = 0;
            xMax = 1;
        }
        if (yMin > yMax) {
            yMin = 0;
            yMax = 1;
        }
        if (xMax == xMin) xMax = xMin + 1;
        if (yMax == yMin) yMax = yMin + 1;
    }

    private float px(float x) {
        return left + (x - xMin) / (xMax - xMin) * (right - left);
    }

    private float py(float y) {
        return bottom - (y - yMin) / (yMax - yMin) * (bottom - top);
    }

    @Override
    protected void drawData(Canvas canvas) {
        computeRange();
        float textSize = mTextPaint.getTextSize();
        left = mAxisLeft.isEnabled() ? mTextPaint.measureText(mAxisLeft.getFormattedLabel(yMax)) + textSize : mMinOffset;
        top = textSize;
        right = getWidth() - (mXAxis.isEnabled() ? Math.max(textSize, mTextPaint.measureText(mXAxis.getFormattedLabel(xMax)) / 2) : textSize);
        bottom = getHeight() - (mXAxis.isEnabled() ? textSize * 2 : textSize);

        if (mAxisLeft.isEnabled()) {
            mGridPaint.setColor(mAxisLeft.getGridColor());
            mGridPaint.setStrokeWidth(1f);
            mGridPaint.setPathEffect(mAxisLeft.isGridDashedLineEnabled() ? new DashPathEffect(new float[]{10f, 10f}, 0f) : null);
            mTextPaint.setColor(mAxisLeft.getTextColor());
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            int count = mAxisLeft.getLabelCount();
            for (int i = 0; i < count; i++) {
                float v = yMin + (yMax - yMin) * i / (count - 1);
                float y = py(v);
                if (mAxisLeft.isDrawGridLinesEnabled()) canvas.drawLine(left, y, right, y, mGridPaint);
                canvas.drawText(mAxisLeft.getFormattedLabel(v), left - textSize / 3, y + textSize / 3, mTextPaint);
            }
        }
        if (mXAxis.isEnabled()) {
            mGridPaint.setPathEffect(null);
            mGridPaint.setColor(mXAxis.getAxisLineColor());
            canvas.drawLine(left, bottom, right, bottom, mGridPaint);
            mTextPaint.setColor(mXAxis.getTextColor());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            int count = mXAxis.getLabelCount();
            for (int i = 0; i < count; i++) {
                float v = xMin + (xMax - xMin) * i / (count - 1);
                canvas.drawText(mXAxis.getFormattedLabel(v), px(v), bottom + textSize * 1.5f, mTextPaint);
            }
        }
        float density = getResources().getDisplayMetrics().density;
        for (ILineDataSet set : mData.getDataSets()) {
            List<Entry> values = set.getValues();
            if (values.isEmpty()) continue;
            Path path = new Path();
            for (int i = 0; i < values.size(); i++) {
                Entry e = values.get(i);
                if (i == 0) path.moveTo(px(e.getX()), py(e.getY()));
                else path.lineTo(px(e.getX()), py(e.getY()));
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(px(values.get(values.size() - 1).getX()), bottom);
                fill.lineTo(px(values.get(0).getX()), bottom);
                fill.close();
                mLinePaint.setStyle(Paint.Style.FILL);
                mLinePaint.setColor(set.getFillColor());
                mLinePaint.setAlpha(85);
                canvas.drawPath(fill, mLinePaint);
                mLinePaint.setAlpha(255);
            }
            mLinePaint.setStyle(Paint.Style.STROKE);
            mLinePaint.setStrokeWidth(set.getLineWidth() * density);
            mLinePaint.setColor(set.getColor());
            canvas.drawPath(path, mLinePaint);
            if (set.isDrawCirclesEnabled() || values.size() == 1) {
                mLinePaint.setStyle(Paint.Style.FILL);
                mLinePaint.setColor(set.getCircleColor());
                for (Entry e : values) {
                    canvas.drawCircle(px(e.getX()), py(e.getY()), set.getCircleRadius() * density, mLinePaint);
                }
            }
        }
        if (mHighlighted != null && mMarker != null) {
            mMarker.draw(canvas, px(mHighlighted.getX()), py(mHighlighted.getY()));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Selection here ignores the highlight-per-tap flag and follows the finger on down and
        // move to the entry nearest in x. The library highlights on tap only when that flag is on,
        // and on drag only when highlight-per-drag is on.
        if (!mTouchEnabled || isEmpty() || right <= left) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = xMin + (event.getX() - left) / (right - left) * (xMax - xMin);
            Entry nearest = null;
            int nearestSet = 0;
            List<ILineDataSet> sets = mData.getDataSets();
            for (int s = 0; s < sets.size(); s++) {
                for (Entry e : sets.get(s).getValues()) {
                    if (nearest == null || Math.abs(e.getX() - x) < Math.abs(nearest.getX() - x)) {
                        nearest = e;
                        nearestSet = s;
                    }
                }
            }
            if (nearest != mHighlighted) selectEntry(nearest, nearestSet);
            return true;
        }
        return true;
    }
}
