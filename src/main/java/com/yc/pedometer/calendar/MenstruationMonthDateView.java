/*
 * Measures itself six rows high for seven columns of the given width, then on each draw reads
 * today's date and draws every day of the current month. Day 1 goes in the column of its weekday,
 * and the following days fill the grid row by row. Today's number is drawn in white on a filled
 * circle and the other days in dark gray.
 */
package com.yc.pedometer.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

/**
 * The days of the current month in a seven-column grid, today marked.
 */
public class MenstruationMonthDateView extends View {
    /**
     * One paint is shared by circle and text; its color is set again for each day, so the order of
     * the setColor calls matters.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MenstruationMonthDateView(Context context) {
        this(context, null);
    }

    public MenstruationMonthDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Six rows of seven cells make the height 6/7 of the width, e.g. 700 wide asks for 600
        // high, unless the height spec forces another size.
        setMeasuredDimension(width, resolveSize(width * 6 / 7, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The date is read at every draw, so the grid follows the clock without any setter.
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK counts Sunday as 1, so column 0 is Sunday: a month that starts on a
        // Wednesday (4) gets an offset of 3.
        int offset = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        float cell = getWidth() / 7f;
        float rowHeight = getHeight() / 6f;
        for (int day = 1; day <= days; day++) {
            // With offset 3, day 1 lands in column 3 of row 0 and day 5 in column 0 of row 1.
            int index = offset + day - 1;
            float x = (index % 7 + 0.5f) * cell;
            float y = (index / 7 + 0.5f) * rowHeight;
            if (day == today) {
                paint.setColor(Color.rgb(240, 98, 146));
                // The radius uses the smaller cell side so the circle fits whatever the aspect
                // ratio.
                canvas.drawCircle(x, y, Math.min(cell, rowHeight) / 2.5f, paint);
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(Color.DKGRAY);
            }
            // Shifting the baseline by half of (ascent + descent) centres the digits vertically on
            // y.
            canvas.drawText(String.valueOf(day), x, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
