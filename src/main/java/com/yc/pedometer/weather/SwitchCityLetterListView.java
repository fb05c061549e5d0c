/*
 * Draws the 26 letters A to Z top to bottom, each centred across the width, splitting the view's
 * height evenly between them. It only draws and does not handle touch.
 */
package com.yc.pedometer.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The A-Z index strip beside the city list.
 */
public class SwitchCityLetterListView extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SwitchCityLetterListView(Context context) {
        this(context, null);
    }

    public SwitchCityLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text size is 12 times the display density, so it ignores the user's font scale.
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each letter's baseline sits a quarter row above the bottom of its row. With a height of
        // 520, rows are 20 tall, "A" is drawn at 15 and "Z" at 515.
        float rowHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, rowHeight * (i + 1) - rowHeight / 4, paint);
        }
    }
}
