/*
 * A layout that turns a finished vertical swipe into a refresh or a load-more call.
 * dispatchTouchEvent records where a touch went down. On release it compares the distance with a
 * 60 dp threshold and asks the first Pullable child whether it is at its top or bottom. A fired
 * call puts the layout in a busy state that ignores further swipes until refreshFinish or
 * loadmoreFinish returns it to INIT.
 */
package com.yc.pedometer.onlinedial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 下拉刷新、上拉加载更多：内容视图（Pullable）到顶时下拉或到底时上拉超过阈值，回调监听
 */
public class PullToRefreshLayout extends RelativeLayout {
    /**
     * Result codes that callers pass to refreshFinish or loadmoreFinish.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;
    /**
     * INIT is the only state in which a release can fire a callback.
     */
    private static final int INIT = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private OnRefreshListener mListener;
    private int state = INIT;
    private float downY;
    private final float pullDistance;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 60 dp in pixels, e.g. 180 px at density 3.
        pullDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only the down position is stored, and movement in between is not tracked, so a
                // swipe counts by where it starts and ends.
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A positive dy means the finger moved down. For example, down at y=100 and up at
                // y=400 gives dy=300, past a 180 px threshold, so a Pullable at its top triggers
                // onRefresh.
                float dy = ev.getY() - downY;
                Pullable content = pullableChild();
                if (state == INIT && mListener != null && content != null) {
                    if (dy > pullDistance && content.canPullDown()) {
                        state = REFRESHING;
                        mListener.onRefresh(this);
                    } else if (-dy > pullDistance && content.canPullUp()) {
                        state = LOADING;
                        mListener.onLoadMore(this);
                    }
                }
                break;
        }
        // The event is always passed on, so children still scroll and receive taps.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Only direct children are searched, and the first Pullable wins; null means no callback can
     * fire.
     */
    private Pullable pullableChild() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Pullable) {
                return (Pullable) child;
            }
        }
        return null;
    }

    /**
     * 刷新完成
     * @param refreshResult SUCCEED 或 FAIL
     */
    public void refreshFinish(int refreshResult) {
        // Returns to INIT so the next release can fire again.
        state = INIT;
    }

    /**
     * 加载完成
     * @param refreshResult SUCCEED 或 FAIL
     */
    public void loadmoreFinish(int refreshResult) {
        state = INIT;
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
