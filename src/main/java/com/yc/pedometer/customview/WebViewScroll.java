/*
 * A WebView that claims touch gestures from its parents at each press, and gives them back when a
 * scroll reaches the top or bottom edge.
 */
package com.yc.pedometer.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A WebView that keeps the drag for itself while the page can still scroll.
 */
public class WebViewScroll extends WebView {

    public WebViewScroll(Context context) {
        super(context);
    }

    public WebViewScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // This is asked at every press, so each new gesture starts out owned by the web page.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (clampedY) {
            // clampedY means the vertical scroll has reached an end; parents such as a refresh
            // layout may then take over.
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }
}
