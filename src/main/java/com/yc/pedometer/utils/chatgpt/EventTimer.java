/*
 * Throttles events: a call returns false and records its time only when more than the given
 * milliseconds have passed since the last accepted call; otherwise it returns true.
 */
package com.yc.pedometer.utils.chatgpt;

/**
 * 事件定时器, 不做到准时触发,时间间隔内只允许触发一次
 */
public class EventTimer {
    /**
     * Static, so every caller shares one window; starting at 0 lets the first call through.
     */
    private static long lastTime = 0;

    public static boolean timerNotTimeMillis(int timeMillis) {
        boolean tooFast = false;
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastTime > timeMillis) {
            lastTime = currentTimeMillis;
        } else {
            tooFast = true;
        }
        return tooFast;
    }
}
