/*
 * Draws a list of integer samples as one stroked polyline, scaled between that list's own minimum
 * and maximum. setData stores the list and the spacing mode and then invalidates. onDraw
 * recomputes the minimum, maximum and step from scratch on every draw, so nothing is cached
 * between frames.
 */
package com.yc.pedometer.ecg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The ECG waveform of the home card: the samples scaled to the view's height.
 */
public class ECGViewHome extends View {
    protected List<Integer> data = new ArrayList<>();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean fit;

    public ECGViewHome(Context context) {
        this(context, null);
    }

    public ECGViewHome(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(229, 57, 53));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /**
     * fitWidth: spread all samples over the width; otherwise one sample a pixel.
     */
    public void setData(List<Integer> data, boolean fitWidth) {
        this.data = data == null ? new ArrayList<>() : data;
        this.fit = fitWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A path needs at least two points, so with zero or one sample nothing is drawn.
        if (data.size() < 2) return;
        int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
        for (int v : data) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        // A flat signal would divide by zero below; widening the range by one puts every point on
        // the bottom edge instead.
        if (max == min) max = min + 1;
        // With fit on, 101 samples on a 500-pixel view give a step of 5. Otherwise samples sit one
        // pixel apart, and those past the right edge are dropped by the break below.
        float step = fit ? getWidth() / (float) (data.size() - 1) : 1f;
        Path path = new Path();
        for (int i = 0; i < data.size(); i++) {
            float x = i * step;
            if (x > getWidth()) break;
            // The minimum maps to y = height (the bottom) and the maximum to y = 0 (the top),
            // because canvas y grows downward.
            float y = getHeight() - (data.get(i) - min) * getHeight() / (float) (max - min);
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        canvas.drawPath(path, paint);
    }
}
