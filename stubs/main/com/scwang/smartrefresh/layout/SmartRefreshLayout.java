// Stands in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): a container of one
// scrolling content view that asks for more when the content is pulled up past its end. Only the
// members the app calls; refresh (pull down) is kept as a switch only.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SmartRefreshLayout extends FrameLayout {

    public interface OnLoadMoreListener {
        void onLoadMore(SmartRefreshLayout refreshLayout);
    }

    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean loadMoreWhenContentNotFull = false;
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    private final int touchSlop;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        loadMoreWhenContentNotFull = enabled;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    /** The content has reached its end and may ask for more. */
    private boolean canLoadMore() {
        if (!enableLoadMore || loading || onLoadMoreListener == null || getChildCount() == 0) {
            return false;
        }
        View content = getChildAt(0);
        if (content.canScrollVertically(1)) {
            return false;
        }
        // A content that can't scroll either way doesn't fill the layout.
        return loadMoreWhenContentNotFull || content.canScrollVertically(-1);
    }

    private void loadMore() {
        loading = true;
        onLoadMoreListener.onLoadMore(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY - ev.getY() > touchSlop && canLoadMore()) {
                    if (enableAutoLoadMore) {
                        loadMore();
                        return false;
                    }
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                if (downY - ev.getY() > touchSlop && canLoadMore()) {
                    loadMore();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
