/*
 * Tracks one throughput test on the receiving side. The first data frame after the receiver is
 * stopped starts a new byte count and clock and marks the test as running; each later frame adds
 * its length and records its msgId. The rate is the bytes counted divided by the elapsed
 * milliseconds, scaled to one second. Closing the test clears the running flag and the
 * split-message map, which is reached through its getter.
 */
package com.pellanex.sdk.core.device.bt.http;

import com.pellanex.sdk.core.device.bt.BleMsgManager;
import com.pellanex.sdk.core.device.bt.ConnectedDeviceManager;
import com.pellanex.sdk.utils.SobLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Throughput ("strip width") test on cmd 127: the device sends data frames (dataType 1) that are
 * counted here, and control frames (dataType 0) that move the test on or end it.
 */
public class StripWidthTestManage {
    private static final String TAG = "StripWidthTestManage";
    private static volatile StripWidthTestManage sInstance;

    /**
     * Set by the first data frame and cleared by closeStripWidth; next sends nothing while it is
     * false.
     */
    public boolean isStripWidthTestStart = false;
    private final HashMap<Integer, ArrayList<byte[]>> msgSplitNextMap = new HashMap<>();
    /**
     * msgId of the most recent data frame.
     */
    private int nextId = 0;
    private int round = 0;
    private long receivedBytes = 0;
    private long receiveStartTime = 0;
    private boolean receiving = false;
    private boolean sending = false;

    public static StripWidthTestManage getInstance() {
        if (sInstance == null) {
            synchronized (StripWidthTestManage.class) {
                if (sInstance == null) {
                    sInstance = new StripWidthTestManage();
                }
            }
        }
        return sInstance;
    }

    public HashMap<Integer, ArrayList<byte[]>> getMsgSplitNextMap() {
        return msgSplitNextMap;
    }

    public int getNextId() {
        return nextId;
    }

    /**
     * The next round's pages are on their way.
     */
    public void readyNext() {
        round++;
        SobLog.d(TAG, "readyNext round " + round);
    }

    /**
     * The device asks for the next round: it is answered with dataType 0, 5.
     */
    public void next() {
        if (!isStripWidthTestStart) {
            return;
        }
        // Sent as a request on cmd 127 to the master device, with msgId 0 and the single byte 5.
        BleMsgManager.getInstance().sendRequestMsgNoEncryption(ConnectedDeviceManager.getInstance().getMasterDevice(),
                127, 0, new byte[]{5});
    }

    public void stopReceiver() {
        receiving = false;
        SobLog.d(TAG, "stopReceiver bytes=" + receivedBytes + " rate=" + getReceiveRate() + "B/s");
    }

    public void stopSend() {
        sending = false;
        SobLog.d(TAG, "stopSend");
    }

    public void closeStripWidth() {
        isStripWidthTestStart = false;
        receiving = false;
        sending = false;
        msgSplitNextMap.clear();
        SobLog.d(TAG, "closeStripWidth bytes=" + receivedBytes);
    }

    public void reciverData(int msgId, byte[] data) {
        // The start time is reset here, so the rate covers only this run; the count is zeroed here
        // too, not at stop, so stopReceiver can still log the total.
        if (!receiving) {
            receiving = true;
            isStripWidthTestStart = true;
            receivedBytes = 0;
            receiveStartTime = System.currentTimeMillis();
        }
        nextId = msgId;
        // A null frame counts as zero bytes.
        receivedBytes += data == null ? 0 : data.length;
    }

    public long getReceiveRate() {
        long time = System.currentTimeMillis() - receiveStartTime;
        // 50,000 bytes over 2,000 ms gives 50,000 * 1000 / 2000 = 25,000 B/s; an elapsed time of
        // zero or less returns the raw count instead of dividing by it.
        return time <= 0 ? receivedBytes : receivedBytes * 1000 / time;
    }
}
