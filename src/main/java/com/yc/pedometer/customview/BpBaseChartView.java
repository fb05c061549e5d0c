/*
 * Draws, for each reading of the day, a vertical bar placed across the width by its minute of the
 * day and spanning from its diastolic to its systolic value on a fixed scale. setData replaces the
 * readings, decides whether a tap calls the subclass's onJump, and redraws. Subclasses only supply
 * onJump.
 */
package com.yc.pedometer.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.yc.gloryfit.R;
import com.yc.pedometer.info.BPVOneDayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The day's blood-pressure readings: at each reading's minute a bar from diastolic to systolic
 * (40 to 200 mmHg).
 */
abstract class BpBaseChartView extends View {
    /**
     * Modes for setData: only HOME_VIEW makes the chart clickable; any other value leaves taps
     * unhandled.
     */
    public final int HOME_VIEW = 0;
    public final int HISTORY_VIEW = 1;
    private static final int MIN_BP = 40;
    private static final int MAX_BP = 200;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<BPVOneDayInfo> data = new ArrayList<>();

    BpBaseChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(getResources().getColor(R.color.rate_new_color_jianya));
        // The stroke width is also the inset used in onDraw, which keeps the round caps of bars at
        // the edges inside the view.
        barPaint.setStrokeWidth(ScreenUtils.dp2px(context, 3));
        barPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setData(List<BPVOneDayInfo> list, int mode) {
        // A null list is drawn as an empty chart; the list is kept as given and read again on each
        // draw.
        data = list == null ? new ArrayList<>() : list;
        setOnClickListener(mode == HOME_VIEW ? v -> onJump() : null);
        setClickable(mode == HOME_VIEW);
        invalidate();
    }

    abstract void onJump();

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = barPaint.getStrokeWidth();
        float height = getHeight() - inset * 2;
        for (BPVOneDayInfo info : data) {
            // Minute 720 of 1440 puts the bar in the middle of the drawable width.
            float x = inset + (getWidth() - inset * 2) * info.getBPV_time() / 1440f;
            // 200 maps to the top and 40 to the bottom, so 120 sits halfway down; values outside
            // the scale are pinned to the edges by clamp.
            canvas.drawLine(x, inset + height * (MAX_BP - clamp(info.getBPV_H())) / (MAX_BP - MIN_BP),
                    x, inset + height * (MAX_BP - clamp(info.getBPV_L())) / (MAX_BP - MIN_BP), barPaint);
        }
    }

    private static float clamp(int value) {
        return Math.max(MIN_BP, Math.min(MAX_BP, value));
    }
}
