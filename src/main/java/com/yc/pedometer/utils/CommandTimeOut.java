/*
 * Keeps at most one pending timeout callback, run on the main thread. Starting a new timeout first
 * cancels the previous one, and calling cancel after a reply stops it from firing.
 */
package com.yc.pedometer.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 指令超时：手表在限定时间内没有应答就执行超时回调
 */
public class CommandTimeOut {
    private static CommandTimeOut instance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mTimeOutRunnable;

    public static synchronized CommandTimeOut getInstance() {
        if (instance == null) {
            instance = new CommandTimeOut();
        }
        return instance;
    }

    public void startCommandTimeOut(Runnable onTimeOut, long delayMillis) {
        // Removing the old runnable first keeps a stale timeout from firing for a command that has
        // been superseded.
        cancelCommandTimeOut();
        mTimeOutRunnable = onTimeOut;
        mHandler.postDelayed(mTimeOutRunnable, delayMillis);
    }

    public void cancelCommandTimeOut() {
        if (mTimeOutRunnable != null) {
            mHandler.removeCallbacks(mTimeOutRunnable);
            // The reference is not cleared when the callback fires, so a later cancel just calls
            // removeCallbacks with nothing left to remove.
            mTimeOutRunnable = null;
        }
    }
}
