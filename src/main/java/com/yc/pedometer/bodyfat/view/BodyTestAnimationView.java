/*
 * Draws a single green circle outline, centred in the view, with a stroke four density-independent
 * pixels wide. Nothing in the view animates by itself.
 */
package com.yc.pedometer.bodyfat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring shown while a body test runs.
 */
public class BodyTestAnimationView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BodyTestAnimationView(Context context) {
        this(context, null);
    }

    public BodyTestAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(60, 194, 154));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side minus the stroke width, clamped at zero. For
        // example, a 200 by 300 view with an 8 px stroke gets a radius of 92.
        float r = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth();
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.max(0, r), paint);
    }
}
