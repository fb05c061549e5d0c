/*
 * Draws one sleep record as a bar split in proportion to each segment's duration, with the first
 * segment's start and the last end point printed below as HH:mm. update() keeps the caller's
 * arrays and schedules a redraw, and onDraw reads them directly, so later changes to those arrays
 * show at the next draw.
 */
package com.yc.pedometer.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.yc.gloryfit.R;

import java.util.Locale;

/**
 * The night's sleep as one bar: each segment as wide as its share of the total, coloured by its
 * stage (0 deep, 1 light, 2 awake, 3 REM), with the start and end times under it.
 */
public class DaySleepPanelBarMainCywee extends View {
    /**
     * Indexed by stage number; stagePaints holds one paint per entry, in the same order.
     */
    private final int[] colors = {R.color.sleep_deep_color, R.color.sleep_light_color,
            R.color.sleep_awake_color, R.color.sleep_rem_color};
    private final Paint[] stagePaints = new Paint[colors.length];
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int total;
    private int[] durations;
    private int[] stages;
    private int[] endPoints;

    public DaySleepPanelBarMainCywee(Context context) {
        this(context, null);
    }

    public DaySleepPanelBarMainCywee(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < colors.length; i++) {
            stagePaints[i] = new Paint();
            stagePaints[i].setColor(getResources().getColor(colors[i]));
        }
        textPaint.setColor(getResources().getColor(R.color.text_gray));
        textPaint.setTextSize(ScreenUtils.dp2px(context, 11));
    }

    /**
     * total in minutes; durations, stages and end points (minute of the day) in step. Nulls or a
     * total of 0 clear the bar.
     */
    public void update(int total, int[] durations, int[] stages, int[] endPoints) {
        this.total = total;
        this.durations = durations;
        this.stages = stages;
        this.endPoints = endPoints;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An empty or cleared record draws nothing, which also keeps the division by total away
        // from zero.
        if (total <= 0 || durations == null || stages == null || durations.length == 0) return;
        // One and a half text sizes at the bottom are kept for the time labels, and the bar fills
        // the height above them.
        float textHeight = textPaint.getTextSize() * 1.5f;
        float barBottom = getHeight() - textHeight;
        float x = 0;
        for (int i = 0; i < durations.length && i < stages.length; i++) {
            // Example: a width of 300 px, a total of 480 and a 120-minute segment give 75 px.
            // Float division keeps the remainders, so the segments reach the full width when the
            // durations add up to total.
            float width = getWidth() * durations[i] / (float) total;
            // Stage numbers outside 0..3 are clamped to the nearest colour instead of indexing out
            // of range.
            int stage = Math.max(0, Math.min(stagePaints.length - 1, stages[i]));
            canvas.drawRect(x, 0, x + width, barBottom, stagePaints[stage]);
            x += width;
        }
        // The times are drawn only when there is one end point per segment; the start is the first
        // end point minus its duration.
        if (endPoints != null && endPoints.length == durations.length) {
            String start = time(endPoints[0] - durations[0]);
            String end = time(endPoints[endPoints.length - 1]);
            canvas.drawText(start, 0, getHeight() - textHeight / 4, textPaint);
            canvas.drawText(end, getWidth() - textPaint.measureText(end), getHeight() - textHeight / 4, textPaint);
        }
    }

    private static String time(int minuteOfDay) {
        // Wraps into 0..1439 even for negative input: -30 becomes 1410 and is shown as 23:30.
        int minute = ((minuteOfDay % 1440) + 1440) % 1440;
        return String.format(Locale.US, "%02d:%02d", minute / 60, minute % 60);
    }
}
