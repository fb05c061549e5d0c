/*
 * Throttles reconnect attempts by remembering when the last one was made.
 */
package com.yc.pedometer.utils.connect;

import android.os.SystemClock;

/**
 * 防止重连过快：5 秒内第二次发起重连时拒绝
 */
public class TimerReconnectUtils {
    private static final long MIN_INTERVAL_MS = 5000L;
    private static TimerReconnectUtils instance;
    private long mLastReconnectTime = 0L;

    public static synchronized TimerReconnectUtils getInstance() {
        if (instance == null) {
            instance = new TimerReconnectUtils();
        }
        return instance;
    }

    /**
     * @param connectState 当前连接状态，已连接(2)时不算重连
     */
    public synchronized boolean isConnectTooFast(int connectState) {
        // The connected state neither counts as an attempt nor updates the stored time.
        if (connectState == 2) {
            return false;
        }
        long now = SystemClock.elapsedRealtime();
        // The first attempt is never too fast; e.g. attempts at 10,000 and 13,000 ms reject the
        // second, and every call, rejected or not, becomes the new reference.
        boolean tooFast = mLastReconnectTime != 0L && now - mLastReconnectTime < MIN_INTERVAL_MS;
        mLastReconnectTime = now;
        return tooFast;
    }
}
