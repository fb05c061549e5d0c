/*
 * Draws one exercise's samples as a polyline, with "00:00" at the bottom left and the duration as
 * mm:ss at the bottom right. The setters store the data and call invalidate(), and onDraw reads it
 * back. Value i is plotted at horizontal position xs[i], scaled so that the largest xs fills the
 * width. Values are scaled to 0..max, where max is the fixed top set by setMAXVALUE, or the
 * largest value when that top is 0 or less. A subclass that returns true from fill() also gets the
 * area under the line shaded in the line's colour.
 */
package com.yc.pedometer.sports.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Line chart of one exercise's samples (speed or heart rate) against sample index; the bottom axis
 * shows the exercise time from 0 to its duration.
 */
public class PolyLineFloatDetailChartBak extends View {
    /**
     * Sample values, paired by index with xs; only the first min(values.size(), xs.size()) pairs
     * are drawn.
     */
    protected List<Float> values = new ArrayList<>();
    /**
     * Horizontal positions of the samples, in any unit; they are scaled against the largest of
     * them, which is at least 1.
     */
    protected List<Integer> xs = new ArrayList<>();
    /**
     * Total seconds, shown only as the right-hand bottom label; it does not scale the x axis.
     */
    protected int durationSec;
    /**
     * Fixed top of the y axis; 0 or less means onDraw uses the largest value instead.
     */
    protected int maxValue;
    protected final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PolyLineFloatDetailChartBak(Context context) {
        super(context);
        init();
    }

    public PolyLineFloatDetailChartBak(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Stroke width and text size are given in dp and converted with the screen density, so 2
        // dp is 4 px at density 2.
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.rgb(60, 194, 154));
        linePaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(10 * density);
    }

    public void setBottomText(int durationSec) {
        this.durationSec = durationSec;
        invalidate();
    }

    public void setDailyList(List<Float> values, List<Integer> xs) {
        // Null becomes an empty list, so onDraw never meets null and draws only the time labels.
        this.values = values == null ? new ArrayList<>() : values;
        this.xs = xs == null ? new ArrayList<>() : xs;
        invalidate();
    }

    /**
     * The top of the y axis; 0 = the largest value.
     */
    public void setMAXVALUE(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    /**
     * Hook for subclasses: true shades the area between the line and the bottom of the plot.
     */
    protected boolean fill() {
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textSize = textPaint.getTextSize();
        // The plot runs from one text height below the top down to 1.5 text heights above the
        // bottom, which leaves a band for the time labels.
        float left = 0, top = textSize, right = getWidth(), bottom = getHeight() - textSize * 1.5f;
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("00:00", left, getHeight() - textSize / 3, textPaint);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        // Minutes and seconds of the duration; for example 125 s gives 125 / 60 = 2 and 125 % 60 =
        // 5, so "02:05". Locale.US keeps the digits ASCII.
        canvas.drawText(String.format(Locale.US, "%02d:%02d", durationSec / 60, durationSec % 60), right, getHeight() - textSize / 3, textPaint);
        int n = Math.min(values.size(), xs.size());
        // With no samples only the two labels are drawn.
        if (n == 0) return;
        float max = maxValue;
        float min = 0;
        int xMax = 1;
        for (int i = 0; i < n; i++) {
            // max starts at maxValue and grows only when no fixed top is set; xMax always grows,
            // starting from 1 so the division below never divides by zero.
            if (maxValue <= 0) max = Math.max(max, values.get(i));
            xMax = Math.max(xMax, xs.get(i));
        }
        // Keeps the y scale's divisor positive, for example when every value is 0.
        if (max <= min) max = min + 1;
        Path path = new Path();
        for (int i = 0; i < n; i++) {
            // Example: width 300, xMax 10, xs 5 gives x = 150.
            float x = left + (right - left) * xs.get(i) / xMax;
            // Values above max are clamped to the top. For example, with bottom 200, top 20, max
            // 100 and value 50, y = 200 - 180 * 0.5 = 110.
            float y = bottom - (bottom - top) * (Math.min(values.get(i), max) - min) / (max - min);
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        if (fill()) {
            Path area = new Path(path);
            // Closes the shaded area down to the bottom edge under the last and the first points.
            area.lineTo(left + (right - left) * xs.get(n - 1) / xMax, bottom);
            area.lineTo(left + (right - left) * xs.get(0) / xMax, bottom);
            area.close();
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setAlpha(90);
            canvas.drawPath(area, linePaint);
            // The paint is shared with the line, so its full alpha is restored here and its style
            // is reset to STROKE below.
            linePaint.setAlpha(255);
        }
        linePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, linePaint);
    }
}
