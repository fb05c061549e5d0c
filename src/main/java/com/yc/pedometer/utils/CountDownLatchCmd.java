/*
 * Lets one thread block for up to three seconds until another thread signals it, using a single
 * latch that each new wait replaces.
 */
package com.yc.pedometer.utils;

import android.os.Looper;

import com.yc.pedometer.log.LogUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CountDownLatchCmd {
    private CountDownLatch countDownLatch;
    private static CountDownLatchCmd instance;

    public static synchronized CountDownLatchCmd getInstance() {
        if (instance == null)
            instance = new CountDownLatchCmd();
        return instance;
    }

    /**
     * Synchronized and awaiting while holding the monitor, so a second waiter blocks until the
     * first returns. A signal sent before this creates its latch reaches the old latch and is
     * lost.
     */
    public synchronized void myCmdWait() {
        try {
            countDownLatch = new CountDownLatch(1);
            countDownLatch.await(3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void myCmdCountDown() {
        if (countDownLatch != null)
            countDownLatch.countDown();
    }

    public int getCountDown() {
        int count =0;
        if (countDownLatch != null){
            count = (int) countDownLatch.getCount();
        }
        LogUtils.i("countDownLatch count ="+count);
        return count;
    }

    public boolean isOnMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public void releaseLock() {
        // Counts down only while a latch is still pending; with no latch, getCountDown reports 0
        // and nothing happens.
        if (CountDownLatchCmd.getInstance().getCountDown() > 0)
            CountDownLatchCmd.getInstance().myCmdCountDown();

    }

}
