/*
 * Draws a ruler of integer ticks centred on the current value, and moves that value by one for
 * each tick width a horizontal drag covers. setCountScale() sets the range, the value and the
 * label digits. Between moves, the touch handler keeps whatever drag is left over below one tick,
 * and it calls the listener only when the clamped value changes.
 */
package com.yc.pedometer.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal ruler dragged under a fixed centre mark. Each tick is one unit of the scale; a
 * long tick with its label every ten ticks, the label showing the scale over 10^(digits-1).
 */
public class ScaleViewHorizontalFloat extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel distance between neighbouring ticks, 8 dp.
     */
    private final float tickSpace;
    private int scale;
    private int min;
    private int max = 100;
    private int digits = 1;
    private float lastX;
    private float dragOffset;
    private OnScrollListener onScrollListener;

    public interface OnScrollListener {
        void onScaleScroll(int scale);
    }

    public ScaleViewHorizontalFloat(Context context) {
        this(context, null);
    }

    public ScaleViewHorizontalFloat(Context context, AttributeSet attrs) {
        super(context, attrs);
        tickSpace = ScreenUtils.dp2px(context, 8);
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(ScreenUtils.dp2px(context, 1));
        linePaint.setTextSize(ScreenUtils.dp2px(context, 12));
        linePaint.setTextAlign(Paint.Align.CENTER);
        markPaint.setColor(Color.rgb(0x1E, 0x90, 0xFF));
        markPaint.setStrokeWidth(ScreenUtils.dp2px(context, 3));
    }

    public void setCountScale(int scale, int min, int max, int digits) {
        this.min = min;
        this.max = max;
        this.digits = digits;
        // The value is clamped into min..max, so a value outside the range lands on its nearest
        // end.
        this.scale = Math.max(min, Math.min(max, scale));
        invalidate();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = getWidth() / 2f;
        float height = getHeight();
        // The number of ticks that fit in half the width, plus one so the edge tick is drawn; the
        // loop also stays within min..max.
        int visible = (int) (centre / tickSpace) + 1;
        double divisor = Math.pow(10, digits - 1);
        for (int i = Math.max(min, scale - visible); i <= Math.min(max, scale + visible); i++) {
            float x = centre + (i - scale) * tickSpace;
            // A long tick falls on every multiple of ten counted from zero, not from min: with min
            // 5, the long ticks are at 10, 20 and so on.
            boolean longTick = i % 10 == 0;
            canvas.drawLine(x, 0, x, height * (longTick ? 0.5f : 0.3f), linePaint);
            if (longTick) {
                // With digits 1 the label is the integer itself; otherwise it is a float, so
                // digits 3 and tick 1250 give 12.5.
                String label = divisor == 1 ? String.valueOf(i) : String.valueOf((float) (i / divisor));
                canvas.drawText(label, x, height * 0.85f, linePaint);
            }
        }
        canvas.drawLine(centre, 0, centre, height * 0.6f, markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                dragOffset = 0;
                // Stops parents such as a scrolling page from taking over a drag that started on
                // the ruler.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging left gives a positive offset and so a larger value, because the ruler
                // moves under the fixed mark.
                dragOffset += lastX - event.getX();
                lastX = event.getX();
                // Example: with 20 px ticks, an offset of 47 gives 2 steps and leaves 7 px for the
                // next move. The cast truncates toward zero, so drags in either direction behave
                // alike.
                int steps = (int) (dragOffset / tickSpace);
                if (steps != 0) {
                    dragOffset -= steps * tickSpace;
                    int newScale = Math.max(min, Math.min(max, scale + steps));
                    // At the range ends the value stays put and the listener is not called, though
                    // the offset is still used up.
                    if (newScale != scale) {
                        scale = newScale;
                        invalidate();
                        if (onScrollListener != null) onScrollListener.onScaleScroll(scale);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
