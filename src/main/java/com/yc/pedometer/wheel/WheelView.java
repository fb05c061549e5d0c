/*
 * Draws five rows around currentItem, fading the rows that are not in the middle. The adapter
 * supplies the text and the optional unit is appended to it. Dragging adds to dragOffset, and each
 * whole itemHeight of drag moves currentItem one step through setCurrentItem. That method clamps
 * the index, or wraps it when cyclic, and notifies the changing listeners. On release, a leftover
 * of more than half a row moves one more step. Scroll listeners are told when a drag starts and
 * ends.
 */
package com.yc.pedometer.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the item in the middle row is the current one; dragging moves it by rows.
 */
public class WheelView extends View {
    /**
     * Odd, so the loop in onDraw runs from -2 to 2 around the current row.
     */
    private static final int VISIBLE_ITEMS = 5;
    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private String unit = "";
    private boolean unitOnCurrentOnly;
    private int valueTextColor = Color.BLACK;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 40 times the density, reset by setCurrentPixel. It drives both the row spacing and the
     * measured height.
     */
    private float itemHeight;
    private float lastY;
    /**
     * Drag distance not yet turned into row steps. After each move event it stays within one
     * itemHeight of zero.
     */
    private float dragOffset;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        itemHeight = 40 * density;
        paint.setTextSize(18 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /**
     * With count 12 and index -1, cyclic mode wraps it to ((-1 % 12) + 12) % 12 = 11, while plain
     * mode clamps it to 0. Listeners and a redraw happen only when the result differs from
     * currentItem.
     */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) return;
        int count = adapter.getItemsCount();
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(index, count - 1));
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener l : changingListeners) l.onChanged(this, old, currentItem);
            invalidate();
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Neither redraws nor re-wraps currentItem; the new mode takes effect on the next draw or
     * setCurrentItem.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setInterpolator(Interpolator interpolator) {
    }

    public void setWheelBackgroundResource(int resId) {
        setBackgroundResource(resId);
    }

    /**
     * Calls requestLayout because the measured height is derived from itemHeight.
     */
    public void setCurrentPixel(DisplayMetrics dm) {
        itemHeight = 40 * dm.density;
        paint.setTextSize(18 * dm.density);
        requestLayout();
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
        invalidate();
    }

    /**
     * A unit shown after the values; only after the current one when onlyCurrent.
     */
    public void SetTimeUnit(String unit, boolean onlyCurrent) {
        this.unit = unit == null ? "" : unit;
        this.unitOnCurrentOnly = onlyCurrent;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Asks for five rows of height, and resolveSize lets an exact or at-most parent spec
        // override it. The width always takes the spec size.
        int height = resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || adapter.getItemsCount() == 0) return;
        int count = adapter.getItemsCount();
        float centerY = getHeight() / 2f;
        for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
            int index = currentItem + i;
            // Without cyclic, indices beyond either end are skipped, so near the edges fewer than
            // five rows are drawn.
            if (cyclic) index = ((index % count) + count) % count;
            if (index < 0 || index >= count) continue;
            String text = adapter.getItem(index);
            if (i == 0 || !unitOnCurrentOnly) text = text + unit;
            paint.setColor(valueTextColor);
            // Alpha is applied after setColor because setColor also replaces the alpha with the
            // colour's own.
            paint.setAlpha(i == 0 ? 255 : 110);
            // Subtracting half of descent plus ascent centres the text vertically on each row's
            // midline.
            float y = centerY + i * itemHeight + dragOffset - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no adapter, touches are not consumed.
        if (adapter == null) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragOffset = 0;
                for (OnWheelScrollListener l : scrollingListeners) l.onScrollingStarted(this);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                // With itemHeight 120 and an offset of 250, rows is 2, the offset becomes 10 and
                // currentItem drops by 2. Dragging down shows earlier items. The cast truncates
                // toward zero, so upward drags step the same way.
                int rows = (int) (dragOffset / itemHeight);
                if (rows != 0) {
                    dragOffset -= rows * itemHeight;
                    setCurrentItem(currentItem - rows);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // For example, with itemHeight 120, a leftover of -70 moves to the next item and
                // +50 keeps the current one.
                if (Math.abs(dragOffset) > itemHeight / 2) setCurrentItem(currentItem - (dragOffset > 0 ? 1 : -1));
                dragOffset = 0;
                invalidate();
                for (OnWheelScrollListener l : scrollingListeners) l.onScrollingFinished(this);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
