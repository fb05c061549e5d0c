/*
 * Serializes outgoing BLE writes through one queue that is drained on a dedicated HandlerThread.
 * Each public send method wraps its payload in a SubPackageInfo and posts a message; the handler
 * appends the item to subPackageInfoList and calls executionQueue. Each item is either written
 * whole through NotifyUtils, or split into indexed packets with a 5-byte header and closed by a
 * 6-byte 0xFD trailer that carries an XOR checksum. Between packets the sender polls
 * DeviceBusyLockUtils. The instance fields hold the item currently being sent, and isSendFinish
 * stops a second item from starting before the current one ends.
 */
package com.yc.pedometer.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.yc.pedometer.bean.SubPackageInfo;
import com.yc.pedometer.log.LogUtils;

import java.util.ArrayList;

/**
 * Description: 这个类由下指令的顺序和下指令的间隔来控制.从0开始递增 <br>
 */
public class SubPackageUtil {
    private static final String TAG = "SubPackageUtil--";
    private static final int SEND_SUB_DATA_MSG = 2;
    private static final int SEND_NO_SUB_DATA_MSG = 1;
    /**
     * Payload of the segmented item being sent now, read by the private sendDataSegments.
     */
    private byte[] mAllSendData = null;
    /**
     * Payload of the whole-write item being sent now, read by the private sendDataNoSub.
     */
    private byte[] mNoSubData = null;
    /**
     * Set to false when executionQueue takes an item, and set back to true only after that item's
     * last write; while it is false, executionQueue returns without taking another item.
     */
    private boolean isSendFinish = true;
    /**
     * Running XOR of every byte of every packet of the current segmented item, header bytes
     * included; reset to 0 when an item starts and again after the trailer is written.
     */
    private int mAppCrc = 0;
    /**
     * Together with flag, written big-endian into bytes 0 to 3 of every packet and of the trailer.
     */
    private int cmdHead;
    private int flag;
    private static SubPackageUtil instance;
    private Handler mHandler;
    /**
     * Only the value 1 selects the two-argument writeCharaBle5 call on the whole-write path.
     */
    private int uuidType;
    /**
     * Pending items in posting order; added to and removed from only on the handler thread.
     */
    private ArrayList<SubPackageInfo> subPackageInfoList = new ArrayList<>();

    private SubPackageUtil() {
        initHandler();
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances, each with its own
     * handler thread.
     */
    public static synchronized SubPackageUtil getInstance() {
        if (instance == null) {
            instance = new SubPackageUtil();
        }
        return instance;
    }

    /**
     * Runs all queue work, including the sleeping wait loops, off the caller's thread; messages
     * are handled one at a time, so items enter the list in the order they were posted.
     */
    private void initHandler() {
        HandlerThread handlerThread = new HandlerThread("HandlerThread");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SEND_SUB_DATA_MSG:
                        SubPackageInfo splitInfo1 = (SubPackageInfo) msg.obj;
                        subPackageInfoList.add(splitInfo1);
                        // The boolean passed here does not decide how the item is sent;
                        // executionQueue decides that from the item's cmdHead and flag.
                        executionQueue(true);
                        break;
                    case SEND_NO_SUB_DATA_MSG:
                        SubPackageInfo splitInfo = (SubPackageInfo) msg.obj;
                        subPackageInfoList.add(splitInfo);
                        executionQueue(false);
                        break;
                }
            }
        };
    }


    /**
     * 不分包，直接将数据放入一个队列中，等待发送。
     *
     * @param allData
     */
    public void sendDataNoSub(String allData) {
        // The hex string is converted to bytes before queuing, and uuidType is left as the
        // SubPackageInfo constructor sets it.
        byte[] data = GBUtils.getInstance().hexStringToBytes(allData);
        SubPackageInfo noSplitInfo = new SubPackageInfo(data);
        Message message = new Message();
        message.what = SEND_NO_SUB_DATA_MSG;
        message.obj = noSplitInfo;
        mHandler.sendMessage(message);
    }

    public void sendDataNoSub(byte[] data) {
        // Delegates with uuidType 0, so the write uses the single-argument writeCharaBle5.
        sendDataNoSub(data, 0);
    }

    public void sendDataNoSub(byte[] data, int uuidType) {
        LogUtils.i(TAG, "不分包的数据=" + GBUtils.getInstance().bytes2HexString(data));
        SubPackageInfo noSplitInfo = new SubPackageInfo(data);
        noSplitInfo.setUuidType(uuidType);

        Message message = new Message();
        message.what = SEND_NO_SUB_DATA_MSG;
        message.obj = noSplitInfo;
        mHandler.sendMessage(message);

    }

    /**
     * 分包，直接将数据放入一个队列中，等待发送。
     *
     * @param data
     */
    public void sendDataSegments(int cmdHead, int flag, byte[] data) {
        LogUtils.i(TAG, "要分包的数据=" + Integer.toHexString(cmdHead) + "," + Integer.toHexString(flag) + "," + data.length + "," + GBUtils.getInstance().bytes2HexString(data));
        // If cmdHead or flag is 0, executionQueue writes this payload whole instead of in
        // segments.
        SubPackageInfo splitInfo = new SubPackageInfo(cmdHead, flag, data);
        Message message = new Message();
        message.what = SEND_SUB_DATA_MSG;
        message.obj = splitInfo;
        mHandler.sendMessage(message);
    }


    /**
     * 执行队列(不分包的数据和分包的数据，都放在一个队列里，控制发送的先后顺序)
     *
     * @param isFD
     */
    private synchronized void executionQueue(boolean isFD) {
        // Called for each new message and again after every finished item, so the list drains item
        // by item until it is empty.
        if (subPackageInfoList == null || subPackageInfoList.size() <= 0) {
            return;
        }
        if (!isSendFinish) {
            return;
        }
        // Claimed before sending; each send path sets it back to true and then calls
        // executionQueue again for the next item.
        isSendFinish = false;
        // 每次取出第一个发送的数据
        SubPackageInfo subPackageInfo = subPackageInfoList.get(0);
        int cmdHead = subPackageInfo.getCmdHead();
        int flag = subPackageInfo.getFlag();
        // A zero in either header field marks the item for one unframed write; otherwise the
        // payload is split into packets.
        if (cmdHead == 0 || flag == 0) {
            mNoSubData = subPackageInfo.getmAllSendData();
            uuidType = subPackageInfo.getUuidType();
            // 移除刚刚拿到的，开始要发送的数据
            subPackageInfoList.remove(0);
            // The head item is removed before the write, so the re-entrant executionQueue call at
            // the end of the send sees the next item.
            sendDataNoSub();
        } else {
            // 开始发送
            mAppCrc = 0;
            // 保存当前要发送的数据
            mAllSendData = subPackageInfo.getmAllSendData();
            this.cmdHead = subPackageInfo.getCmdHead();
            this.flag = subPackageInfo.getFlag();
            uuidType = subPackageInfo.getUuidType();
            // 移除刚刚拿到的，开始要发送的数据
            subPackageInfoList.remove(0);
            sendDataSegments();
        }
    }


    /**
     * 不分包的数据
     */
    private synchronized void sendDataNoSub() {
        if (uuidType == 1) {
            NotifyUtils.getInstance().writeCharaBle5(mNoSubData, uuidType);
        } else {
            NotifyUtils.getInstance().writeCharaBle5(mNoSubData);
        }
        // Set only after the write call has returned; the next item starts in the same call chain.
        isSendFinish = true;
        executionQueue(false);
    }

    /**
     * 分包
     */
    private synchronized void sendDataSegments() {
        if (mAllSendData == null) {
            return;
        }
        int max = SPUtil.getInstance().getMaxCommunicationLength();
        // Five bytes of each packet go to the header, so the payload per packet is the configured
        // maximum minus 5, and never less than 1.
        max = max - 5;
        max = max <= 0 ? 1 : max;
        int length = mAllSendData.length;
        int parNum = length / max;
        int parRemain = length % max;
        // Example: a maximum of 20 gives 15 payload bytes, so a 40-byte payload gives parNum 2,
        // parRemain 10 and totalCount 3, that is packets of 20, 20 and 15 bytes. An empty payload
        // gives totalCount 0, and only the trailer is written.
        int totalCount = parNum + (parRemain == 0 ? 0 : 1);

        LogUtils.debug(TAG, "max=" + max + ",length=" + length + ",sendCount=" + parNum + ",lastCount=" + parRemain + ",totalCount=" + totalCount + ",ThreadId=" + Thread.currentThread().getId());
        for (int i = 0; i < totalCount; i++) {
            // Full-size chunks up to parNum, then the shorter remainder.
            int isFd2 = i < parNum ? max : parRemain;
            byte[] bytes = new byte[isFd2 + 5];

            bytes[0] = (byte) ((cmdHead >> 8) & 0xFF);
            bytes[1] = (byte) (cmdHead & 0xFF);
            bytes[2] = (byte) ((flag >> 8) & 0xFF);
            bytes[3] = (byte) (flag & 0xFF);
            // The packet index keeps only its low 8 bits, so index 256 is written as 0.
            bytes[4] = (byte) i;
            // Chunk i starts at offset max * i in the payload.
            System.arraycopy(mAllSendData, max * i, bytes, 5, isFd2);
            // mAppCrc校验
            for (byte aByte : bytes) {
                // The XOR covers the header bytes as well, so the checksum spans everything
                // written before the trailer.
                mAppCrc ^= aByte;
            }
            // Waits up to 3 s for the busy flag to clear before the write. After the write it
            // waits up to 0.5 s for the flag to be set, which shows the packet was picked up.
            waitDeviceIdle();
            LogUtils.debug(TAG, "分包写的指令 =" + showLog(bytes));
            NotifyUtils.getInstance().writeCharaBle5(bytes);
            waitDeviceWriteStart();//等待这包数据写出去
        }

        // One more idle wait, so the trailer is not written while the last packet is still being
        // handled.
        waitDeviceIdle();
        sendDataFD(mAppCrc);
    }

    /**
     * 等待设备空闲，设备正在处理中，不能发送指令
     */
    private void waitDeviceIdle() {
        // Polls every 10 ms and returns as soon as the device is not busy. It gives up after 3000
        // ms, or on interrupt after restoring the interrupt flag; the caller goes on in every
        // case, because nothing is returned.
        long startTime = System.currentTimeMillis();
        while (true) {
            if (System.currentTimeMillis() - startTime < 3000) {
                if (!DeviceBusyLockUtils.getInstance().getDeviceBusy()) {
                    return;
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            } else {
                break;
            }
        }
    }

    /**
     * 等待开始写数据到数据
     */
    private void waitDeviceWriteStart() {
        // Opposite condition to waitDeviceIdle: it returns once busy is seen, polls every 5 ms and
        // gives up after 500 ms.
        long startTime = System.currentTimeMillis();
        while (true) {
            if (System.currentTimeMillis() - startTime < 500) {
                if (DeviceBusyLockUtils.getInstance().getDeviceBusy()) {
                    return;
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            } else {
                break;
            }
        }
    }


    /**
     * fd结尾的分包指令
     *
     * @param appCrc
     */
    private void sendDataFD(int appCrc) {
        // Trailer layout: the same four header bytes, then 0xFD where the packet index would be,
        // then the low 8 bits of the XOR.
        byte[] fdSend = new byte[6];
        fdSend[0] = (byte) ((cmdHead >> 8) & 0xFF);
        fdSend[1] = (byte) (cmdHead & 0xFF);
        fdSend[2] = (byte) ((flag >> 8) & 0xFF);
        fdSend[3] = (byte) (flag & 0xFF);
        fdSend[4] = (byte) 0xFD;
        fdSend[5] = (byte) (appCrc & 0xFF);

        LogUtils.debug("SubPackageUtil--", "sendDataFD mAppCrc =" + (appCrc & 0xff));
        LogUtils.debug(TAG, "分包写的指令 3=" + showLog(fdSend));

        NotifyUtils.getInstance().writeCharaBle5(fdSend);
        // Resets the per-item state before the next item starts, because executionQueue may set up
        // a new segmented item straight away.
        isSendFinish = true;
        mAppCrc = 0;
        executionQueue(true);
    }


    /**
     * 以下指令，是当前写出去后，要等待一段时间，才能发送下一个指令。
     *
     * @param data
     * @return
     */
    public boolean isReleaseLock(String data) {
        // Because && binds tighter than ||, each pair in the first group reads "starts with the
        // prefix and does not contain the prefix followed by FD (or FDFD)". The later entries
        // match on the prefix alone. The matching is case-sensitive, so data must use the
        // upper-case hex letters shown.
        return (data.startsWith("01E1AA02")) && (!data.contains("01E1AA02FD")) || (data.startsWith("01C6AA04")) && (!data.contains("01C6AA04FDFD")) ||
                (data.startsWith("01C7AAAA")) && (!data.contains("01C7AAAAFD")) || (data.startsWith("01A4AAAA")) && (!data.contains("01A4AAAAFD")) ||
                (data.startsWith("01A5AA01")) && (!data.contains("01A5AA01FD")) || (data.startsWith("01C3AAAA")) && (!data.contains("01C3AAAAFD")) ||
                (data.startsWith("01C6AA01")) && (!data.contains("01C6AA01FD")) || (data.startsWith("01C6AA02")) && (!data.contains("01C6AA02FD")) ||
                (data.startsWith("01C6AA03")) && (!data.contains("01C6AA03FD")) ||

                (data.startsWith("01E1AA01")) && (!data.contains("01E1AA01FDFD")) ||
                (data.startsWith("01B1AAAA")) && (!data.contains("01B1AAAAFD")) ||

                (data.startsWith("01E8AA01")) && (!data.contains("01E8AA01FDFD")) ||
                (data.startsWith("01E8AA02")) && (!data.contains("01E8AA02FDFD")) ||
                (data.startsWith("01E8AA03")) && (!data.contains("01E8AA03FDFD")) ||
                (data.startsWith("01E3AAAA")) && (!data.contains("01E3AAAAFD")) ||

                (data.startsWith("01C5ACAC")) ||
                (data.startsWith("01E2AC01")) ||
                (data.startsWith("01E2AC03")) ||
                (data.startsWith("01E2ACAC")) ||
                (data.startsWith("01C0ACAC")) ||
                (data.startsWith("01C0AC01")) ||
                (data.startsWith("01C0AC02")) ||
                (data.startsWith("01C0AC03")) ||
                (data.startsWith("01A4AC01")) ||
                (data.startsWith("01A5AC01")) ||
                (data.startsWith("01A5AC02")) ||
                (data.startsWith("01A5AC03")) ||
                (data.startsWith("01A5AC04")) ||
                (data.startsWith("01A5AC05")) ||
                (data.startsWith("01E1AC03")) ||
                (data.startsWith("01E1AC04")) ||
                (data.startsWith("01E7AC01")) ||
                (data.startsWith("01E7AC02")) ||
                (data.startsWith("01C8AC01")) ||
                (data.startsWith("01D1AC01")) ||
                (data.startsWith("01E6AC01")) ||
                (data.startsWith("01E6AC02")) ||
                (data.startsWith("01A2AC01")) ||
                (data.startsWith("01E3AC01")) ||
                (data.startsWith("01E4AC01")) ||
                (data.startsWith("01E0AC01")) ||
                (data.startsWith("01E0AC02")) ||
                (data.startsWith("01E5ACAC")) ||
                (data.startsWith("01E8AC01")) ||
                (data.startsWith("01E8AC02")) ||
                (data.startsWith("01E9AC01")) ||
                (data.startsWith("01E9AC02")) ||
                (data.startsWith("01E9AC03")) ||
                (data.startsWith("01E9AC04")) ||

                (data.startsWith("01EAAC01")) ||
                (data.startsWith("01EBAC")) ||
                (data.startsWith("01ECAC")) ||
                (data.startsWith("01EDAC")) ||
                (data.startsWith("01EEAC")) ||
                (data.startsWith("01EFAC")) ||
                (data.startsWith("01F0AC")) ||
                (data.startsWith("01C9AC")) ||
                (data.startsWith("01FCAC"));

    }

    public boolean isSetWatchFaceCmd(byte[] value){
        // Packs the first four bytes big-endian, masking each with 0xFF to stop sign extension;
        // value must hold at least 4 bytes, or indexing throws.
        int mBytesToInt = (value[0] & 0xFF) << 24 |
                (value[1] & 0xFF) << 16 |
                (value[2] & 0xFF) << 8 |
                (value[3] & 0xFF);
        // True only for these five fixed 32-bit command values.
        return mBytesToInt == 0x01E3AB03 || mBytesToInt == 0x01E3AB04 || mBytesToInt == 0x01E4AB01
                || mBytesToInt == 0x01E4AB02 || mBytesToInt == 0x01E4AA02;
    }

    private String showLog(byte[] data) {
        String str = GBUtils.getInstance().bytes2HexString(data);
        // Keeps only the first 10 characters so that packet logs stay short.
        if (str.length() > 10) {
            return str.substring(0, 10);
        } else {
            return str;
        }
    }
}
