/*
 * Lays its items out in one horizontal row, each 1/itemCount of its width, with side padding that
 * lets the first and last item reach the middle. A snap helper settles every scroll on the item
 * nearest the middle; when scrolling stops, that item is selected, highlighted and reported to the
 * listener. At the first layout with an adapter the list jumps to initPos and selects it, and
 * setting a new adapter reports the current selection again. setItemCount and setInitPos take
 * effect only at a layout where the size changes, so they must be called before the view is laid
 * out.
 */
package com.yc.pedometer.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.gloryfit.R;

/**
 * A horizontal list showing itemCount items at a time that settles with one item in the
 * middle; that item is the selected one.
 */
public class AutoLocateHorizontalView extends RecyclerView {
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    /**
     * Items visible at once; it must not be 0, as the widths divide by it.
     */
    private int itemCount = 7;
    private int initPos;
    /**
     * -1 until the first selection; later it holds the adapter position last selected.
     */
    private int selectedPos = -1;
    private boolean bgColor = true;
    private OnSelectedPositionChangedListener listener;

    public interface OnSelectedPositionChangedListener {
        void selectedPositionChanged(int pos);
    }

    public AutoLocateHorizontalView(@NonNull Context context) {
        this(context, null);
    }

    public AutoLocateHorizontalView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Makes the list come to rest with one item centred after a drag or fling.
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    // Once idle, the snap helper's centred view is the one chosen.
                    View centre = snapHelper.findSnapView(getLayoutManager());
                    if (centre != null) select(getChildAdapterPosition(centre));
                }
            }
        });
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setInitPos(int initPos) {
        this.initPos = initPos;
    }

    /** true: the selected item gets a highlight behind it */
    public void setBgColor(boolean bgColor) {
        this.bgColor = bgColor;
    }

    public void setOnSelectedPositionChangedListener(OnSelectedPositionChangedListener listener) {
        this.listener = listener;
    }

    /** A new adapter (new data) shows the selected item's values again. */
    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // Nothing is reported before the first selection.
        if (selectedPos >= 0 && listener != null) listener.selectedPositionChanged(selectedPos);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // The item width and side padding are set only when the size changes: 700 px with 7
            // items gives items of 100 px and 300 px of padding on each side.
            int itemWidth = (r - l) / itemCount;
            int side = (r - l - itemWidth) / 2;
            setPadding(side, getPaddingTop(), side, getPaddingBottom());
            // Lets items scroll through the padding area instead of being cut off at it.
            setClipToPadding(false);
            for (int i = 0; i < getChildCount(); i++) {
                // Children attached before this layout are resized here; later ones are resized in
                // onChildAttachedToWindow.
                getChildAt(i).getLayoutParams().width = itemWidth;
            }
            // Runs once, while nothing is selected, and only when initPos is inside the adapter's
            // range.
            if (selectedPos < 0 && getAdapter() != null && initPos < getAdapter().getItemCount()) {
                ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(initPos, 0);
                select(initPos);
            }
        }
    }

    @Override
    public void onChildAttachedToWindow(@NonNull View child) {
        super.onChildAttachedToWindow(child);
        // Before the first layout the width is 0 and the child is resized later in onLayout.
        if (getWidth() > 0) child.getLayoutParams().width = getWidth() / itemCount;
    }

    private void select(int pos) {
        // Ignoring NO_POSITION and the current item means the listener fires only on a real
        // change.
        if (pos == NO_POSITION || pos == selectedPos) return;
        // The old highlight can only be cleared while that item still has a holder on screen.
        View old = findViewHolderForAdapterPosition(selectedPos) == null ? null : findViewHolderForAdapterPosition(selectedPos).itemView;
        if (old != null) old.setBackgroundResource(0);
        selectedPos = pos;
        ViewHolder holder = findViewHolderForAdapterPosition(pos);
        // An item with no holder at that moment is reported but not highlighted.
        if (bgColor && holder != null) holder.itemView.setBackgroundResource(R.color.black_trans_10);
        if (listener != null) listener.selectedPositionChanged(pos);
    }
}
