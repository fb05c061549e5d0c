/*
 * PullToRefreshLayout asks these on release whether a pull may fire.
 */
package com.yc.pedometer.onlinedial;

/**
 * 可在 PullToRefreshLayout 中下拉刷新/上拉加载的视图
 */
public interface Pullable {
    boolean canPullDown();

    boolean canPullUp();
}
