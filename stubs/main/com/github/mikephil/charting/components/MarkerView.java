// Stands in for MPAndroidChart (v3.0, JitPack only, not served): written from the calls of this app.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * A layout drawn above the selected value of a chart; subclasses fill it in refreshContent.
 */
public class MarkerView extends RelativeLayout {
    private Chart<?> mChart;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        View inflated = LayoutInflater.from(context).inflate(layoutResource, this);
        inflated.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setChartView(Chart<?> chart) {
        mChart = chart;
    }

    public Chart<?> getChartView() {
        return mChart;
    }

    public void refreshContent(Entry e, Highlight highlight) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * Draws the marker centred above (x, y), kept inside the chart.
     */
    public void draw(Canvas canvas, float x, float y) {
        float left = x - getWidth() / 2f;
        float top = y - getHeight();
        if (mChart != null) {
            left = Math.max(0, Math.min(left, mChart.getWidth() - getWidth()));
        }
        top = Math.max(0, top);
        int save = canvas.save();
        canvas.translate(left, top);
        draw(canvas);
        canvas.restoreToCount(save);
    }
}
