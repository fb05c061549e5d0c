/*
 * A grid view that tells PullToRefreshLayout whether it is scrolled to its very top or very
 * bottom, judged from the visible child views.
 */
package com.yc.pedometer.onlinedial;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullableGridView extends GridView implements Pullable {

    public PullableGridView(Context context) {
        super(context);
    }

    public PullableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        // 没有数据或第一项在顶部
        return getCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0) != null && getChildAt(0).getTop() >= 0);
    }

    @Override
    public boolean canPullUp() {
        // 没有数据或最后一项在底部
        if (getCount() == 0) {
            return true;
        }
        if (getLastVisiblePosition() == getCount() - 1) {
            // Child indices count only visible items, so the last item's view sits at lastVisible
            // - firstVisible. For example, with items 12 to 17 visible, item 17 is child 5.
            android.view.View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
            // A bottom within the measured height means the last item is fully shown.
            return last != null && last.getBottom() <= getMeasuredHeight();
        }
        return false;
    }
}
