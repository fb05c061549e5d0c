/*
 * Loading and error hooks that a view may override; by default they do nothing.
 */
package com.yc.pedometer.ui.base;

public interface BaseView {
    default void showLoading() {
    }

    default void dismissLoading() {
    }

    default void showError(String msg) {
    }
}
