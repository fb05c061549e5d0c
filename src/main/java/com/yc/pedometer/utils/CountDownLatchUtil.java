/*
 * Blocks a calling thread until a matching signal or a timeout, in two styles: one shared latch
 * used by myWait() and mySignal(), and per-call latches queued in a list the caller supplies. Each
 * list wait appends a new latch both to that list and to latchListAll. mySignal(list) releases the
 * head of the list and then asks SyncParameterUtils to write its next command.
 * removeCountDownLatch drops the head after a wait, and removeAllLatch releases every latch still
 * pending.
 */
package com.yc.pedometer.utils;

import android.os.Looper;

import com.yc.pedometer.MyApplication;
import com.yc.pedometer.log.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CountDownLatchUtil {
    private CountDownLatch countDownLatch;
    private static CountDownLatchUtil instance;
    /**
     * Number of list waits not yet removed; it lengthens each new timeout, so waits queued later
     * wait longer.
     */
    private int timeoutIndex = 0;
    private static final String TAG = "CountDownLatchUtil--";
    private int delayTime = 2;
    private List<CountDownLatch> latchListAll;

    public CountDownLatchUtil() {
        LogUtils.i(TAG, "初始化");
        latchListAll = new ArrayList<>();
    }

    public static synchronized CountDownLatchUtil getInstance() {
        if (instance == null)
            instance = new CountDownLatchUtil();
        return instance;
    }

    /**
     * Holds the monitor while awaiting, so concurrent callers run one after another. The returned
     * latch has count 0 if it was signalled, and 1 on timeout or interruption.
     */
    public synchronized CountDownLatch myWait() {
        try {
            countDownLatch = new CountDownLatch(1);
            LogUtils.i(TAG, "开始 等待 isOnMainThread = " + isOnMainThread() + ",threadId =" + Thread.currentThread().getId() + "," + countDownLatch);
            countDownLatch.await(3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return countDownLatch;

    }

    /**
     * 等待，超时时长为 timeoutIndex + delayTime 秒
     */
    public void myWait(List<CountDownLatch> latchList) {
        try {
            CountDownLatch latch = new CountDownLatch(1);
            latchList.add(latch);
            latchListAll.add(latch);
            LogUtils.i(TAG, "开始 等待 isOnMainThread = " + isOnMainThread() + ",threadId =" + Thread.currentThread().getId() + ",timeoutIndex=" + timeoutIndex + ",dt=" + delayTime);
            // A negative count left by extra removals is reset to 0 before the increment. So the
            // first wait uses 1 + 2 = 3 seconds, and a second wait queued before any removal uses
            // 4.
            timeoutIndex = Math.max(timeoutIndex, 0);
            timeoutIndex++;
            int delaySecond = timeoutIndex + delayTime;
            latch.await(delaySecond, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void myWait(List<CountDownLatch> latchList, int mDelayTime) {
        try {
            CountDownLatch latch = new CountDownLatch(1);
            latchList.add(latch);
            latchListAll.add(latch);
            LogUtils.i(TAG, "开始 等待 isOnMainThread = " + isOnMainThread() + ",threadId =" + Thread.currentThread().getId() + ",timeoutIndex=" + timeoutIndex + ",mDelayTime=" + mDelayTime);
            timeoutIndex = Math.max(timeoutIndex, 0);
            timeoutIndex++;
            // Same as above but with the caller's delay: mDelayTime 5 with no other pending wait
            // gives 6 seconds.
            int delaySecond = timeoutIndex +mDelayTime;
            latch.await(delaySecond, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void myWaitGps(List<CountDownLatch> latchList) {
        try {
            CountDownLatch latch = new CountDownLatch(1);
            latchList.add(latch);
            latchListAll.add(latch);
            LogUtils.i(TAG, "开始 等待 GPS isOnMainThread = " + isOnMainThread() + ",threadId =" + Thread.currentThread().getId() + ",timeoutIndex=" + timeoutIndex + ",dt=" + delayTime);
            // GPS waits use a fixed 480 seconds and leave timeoutIndex unchanged.
            latch.await(480, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void mySignal(List<CountDownLatch> latchList) {
        // Only the oldest latch in the list is released, so signals pair with waits in first-in,
        // first-out order.
        CountDownLatch countDownLatch = getCountDownLatch(latchList);
        if (countDownLatch != null) {
            LogUtils.i(TAG, "结束 等待 " + Thread.currentThread().getId() + "," + countDownLatch);
            countDownLatch.countDown();
        } else {
            LogUtils.i(TAG, "传入latch为空 " + Thread.currentThread().getId() + "," + countDownLatch);
        }
        // Runs even when the list was null or empty, so the next command is written whether or not
        // a wait was released.
        SyncParameterUtils.getInstance(MyApplication.getContext()).writeNextCommand();
    }

    public void mySignal() {
        if (countDownLatch != null) {
            LogUtils.i(TAG, "结束 等待 n " + Thread.currentThread().getId() + "," + countDownLatch);
            countDownLatch.countDown();
        }
    }


    private CountDownLatch getCountDownLatch(List<CountDownLatch> latchList) {
        if (latchList != null && latchList.size() > 0) {
            return latchList.get(0);
        }
        return null;
    }

    public synchronized void removeCountDownLatch(List<CountDownLatch> latchList) {
        // Decremented even when nothing is removed; the wait methods clamp a negative value back
        // to 0.
        timeoutIndex--;
        if (latchList != null && latchList.size() > 0) {
            if (latchListAll != null && latchListAll.size() > 0) {
                // The head leaves the caller's list only while latchListAll is non-empty; after
                // removeAllLatch has cleared it, the caller's list keeps its head.
                if ((latchListAll.contains(latchList.get(0))))
                    latchListAll.remove(latchList.get(0));
                latchList.remove(0);
            }
        }
    }

    public void removeAllLatch() {
        LogUtils.i(TAG, "removeAllLatch latchListAll=" + latchListAll);
        if (latchListAll != null && latchListAll.size() > 0) {
            for (int index = 0; index < latchListAll.size(); index++) {
                CountDownLatch countDownLatch = latchListAll.get(index);
                long count = countDownLatch.getCount();
                // Latches already at 0 are skipped; each pending one is counted down, so its
                // waiter returns early.
                if (count != 0)
                    countDownLatch.countDown();
            }
            // Empties latchListAll only; caller lists still hold their latches, now all at count
            // 0.
            latchListAll.removeAll(latchListAll);
        }
        LogUtils.i(TAG, "removeAllLatch latchListAll2=" + latchListAll);
    }

    public boolean isOnMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
