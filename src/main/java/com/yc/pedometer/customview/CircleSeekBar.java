/*
 * Draws a light gray full ring, then a red arc from the top running clockwise for the share of the
 * progress out of 60. setProgerss clamps the value and requests a redraw; no touch handling is
 * shown here.
 */
package com.yc.pedometer.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise by progress out of 60 (one step a second while measuring).
 */
public class CircleSeekBar extends View {
    private static final int MAX = 60;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleSeekBar(Context context) {
        this(context, null);
    }

    public CircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both paints share one stroke width so that the arc exactly covers the ring beneath it.
        float stroke = ScreenUtils.dp2px(context, 6);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.rgb(0xF2, 0x4B, 0x4B));
    }

    public void setProgerss(int progress) {
        // Values are clamped to 0..60: -5 draws nothing and 75 draws a full circle.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the ring inside the view bounds.
        float inset = ringPaint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // An angle of -90 starts the arc at 12 o'clock; progress 15 sweeps 90 degrees, a quarter
        // turn.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, progressPaint);
    }
}
