/*
 * Collects the numbered frames of each split message in an entry keyed by msgId, and re-arms a
 * one-second timer on every frame. Once the set is complete, the entry is removed and the frames
 * are joined in sequence order into one rebuilt message, which is acknowledged and then posted to
 * the distribute handler. If the timer fires first, a missing-frame request goes out and the timer
 * repeats until the message completes or clear is called. Entry state is read and changed under
 * the instance lock, so frame handling and timer callbacks never interleave.
 */
package com.pellanex.sdk.core.device.bt;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pellanex.sdk.common.utils.ByteTools;
import com.pellanex.sdk.core.device.bt.entity.BleData;
import com.pellanex.sdk.core.device.bt.entity.BleHeader;
import com.pellanex.sdk.core.device.bt.entity.BlePayload;
import com.pellanex.sdk.utils.SobLog;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * Joins the frames of a split message from the device. A complete message goes to the distribute
 * handler with what = cmdType and is acknowledged on cmd 255 ("11" + last frame index). When frames
 * are still missing a second after the last one came, cmd 255 carries a bitmap of the frames held
 * ('0' = missing), eight frames a byte, which the device resends.
 */
public class MsgPackageManage {
    private static final String TAG = "MsgPackageManage";
    /**
     * Wait in milliseconds after the latest frame, and between repeated missing-frame requests.
     */
    private static final long MISSING_TIMEOUT = 1000;
    private static volatile MsgPackageManage sInstance;

    private Handler mDistributeHandler;
    /**
     * Partial messages keyed by msgId; an entry leaves only when complete or on clear, so frames
     * with the same msgId arriving meanwhile add to the existing entry.
     */
    private final HashMap<Integer, Pending> pendingMap = new HashMap<>();

    /**
     * cmdType stays -1 until frame 0 arrives, since only that frame's payload is read for it;
     * lastIndex is rewritten from every frame's frame total; frames are sorted by sequence so
     * joining needs no sort; timeout is the runnable currently posted, kept so it can be
     * cancelled.
     */
    private static class Pending {
        BluetoothDeviceBean bean;
        BleHeader header;
        int cmdType = -1;
        int lastIndex;
        final TreeMap<Integer, byte[]> frames = new TreeMap<>();
        Runnable timeout;
    }

    public static MsgPackageManage getInstance() {
        if (sInstance == null) {
            synchronized (MsgPackageManage.class) {
                if (sInstance == null) {
                    sInstance = new MsgPackageManage();
                }
            }
        }
        return sInstance;
    }

    /**
     * Without a handler, frames are still collected and complete messages still acknowledged, but
     * nothing is dispatched and no missing-frame timer is posted.
     */
    public void init(Handler distributeHandler) {
        this.mDistributeHandler = distributeHandler;
    }

    /**
     * Cancels each pending timer and drops all partial messages; frames arriving afterwards start
     * fresh entries.
     */
    public synchronized void clear() {
        for (Pending p : pendingMap.values()) {
            if (p.timeout != null && mDistributeHandler != null) {
                mDistributeHandler.removeCallbacks(p.timeout);
            }
        }
        pendingMap.clear();
    }

    public synchronized void handlePackageMsg(BluetoothDeviceBean bean, BleData bleData) {
        BleHeader header = bleData.getHeader();
        BlePayload payload = bleData.getBlePayload();
        int msgId = header.getMsgId();
        Pending pending = pendingMap.get(msgId);
        if (pending == null) {
            pending = new Pending();
            // The first frame's header is kept for the entry; deliver copies only its version and
            // encrypt fields.
            pending.header = header;
            pendingMap.put(msgId, pending);
        }
        // A null bean keeps the one from an earlier frame, so the acknowledgement still has a
        // target device.
        if (bean != null) {
            pending.bean = bean;
        }
        pending.lastIndex = header.getFrameTotal() - 1;
        int seq = header.getFrameSeq();
        if (seq == 0) {
            pending.cmdType = payload.getCmdType();
        }
        byte[] datas = payload.getDatas() == null ? new byte[0] : payload.getDatas();
        // A repeated sequence number replaces the stored bytes without raising the count.
        pending.frames.put(seq, datas);
        SobLog.d(TAG, "handlePackageMsg msgId=" + msgId + " seq=" + seq + "/" + pending.lastIndex);

        // Cancelling before the completeness check means a finished message leaves no timer behind
        // and an unfinished one never has two.
        if (mDistributeHandler != null && pending.timeout != null) {
            mDistributeHandler.removeCallbacks(pending.timeout);
        }
        // Complete means one stored frame per index and frame 0 seen; a frame total of 3 gives
        // lastIndex 2 and needs three distinct sequence numbers.
        if (pending.frames.size() == pending.lastIndex + 1 && pending.cmdType >= 0) {
            pendingMap.remove(msgId);
            deliver(msgId, pending);
            return;
        }
        final Pending p = pending;
        pending.timeout = () -> requestMissing(msgId, p);
        if (mDistributeHandler != null) {
            mDistributeHandler.postDelayed(pending.timeout, MISSING_TIMEOUT);
        }
    }

    private void deliver(int msgId, Pending pending) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // TreeMap values come out in ascending sequence, so frames 0, 1, 2 are joined in that
        // order whatever order they arrived in.
        for (byte[] frame : pending.frames.values()) {
            out.write(frame, 0, frame.length);
        }
        byte[] datas = out.toByteArray();
        BlePayload payload = new BlePayload();
        payload.setCmdType(pending.cmdType);
        payload.setDatas(datas);
        // The first joined byte, read unsigned, becomes the data type; an empty message gets 0.
        payload.setDataType(datas.length > 0 ? datas[0] & 0xFF : 0);
        BleHeader header = new BleHeader();
        header.setVersion(pending.header.getVersion());
        header.setEncrypt(pending.header.getEncrypt());
        header.setMsgId(msgId);
        header.setMsgSplit(0);
        header.setFrameTotal(pending.lastIndex + 1);
        BleData bleData = new BleData();
        bleData.setHeader(header);
        bleData.setBlePayload(payload);

        // Acknowledged before dispatch: flags 11, then the last index in 14 bits, with no bitmap.
        sendAck(pending, msgId, "11" + bits(pending.lastIndex, 14), new byte[0]);

        if (mDistributeHandler != null) {
            // what is the command type and obj the rebuilt message; the device bean travels in the
            // bundle under the key BluetoothDeviceBean.
            Message message = mDistributeHandler.obtainMessage(pending.cmdType, bleData);
            Bundle bundle = new Bundle();
            bundle.putSerializable("BluetoothDeviceBean", pending.bean);
            message.setData(bundle);
            mDistributeHandler.sendMessage(message);
        }
    }

    private synchronized void requestMissing(int msgId, Pending pending) {
        // A timer left from an entry that has since completed or been cleared finds a different
        // entry or none, and does nothing.
        if (pendingMap.get(msgId) != pending) {
            return;
        }
        // One bitmap byte per eight frames: lastIndex 10 gives 2 groups covering indexes 0 to 15.
        int groups = pending.lastIndex / 8 + 1;
        byte[] bitmap = new byte[groups];
        for (int j = 0; j < groups; j++) {
            StringBuilder group = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                int index = j * 8 + i;
                // Indexes past the last frame count as held; with lastIndex 10 and only frame 3
                // missing, group 0 is "11101111" and group 1 is "11111111", the first character
                // standing for the lowest index.
                group.append(index > pending.lastIndex || pending.frames.containsKey(index) ? '1' : '0');
            }
            bitmap[j] = ByteTools.bitToByte(group.toString());
        }
        SobLog.d(TAG, "requestMissing msgId=" + msgId + " " + ByteTools.byteArrToHex(bitmap));
        sendAck(pending, msgId, "00" + bits(pending.lastIndex, 14), bitmap);
        // Re-armed each time, and the new runnable replaces the stored one so that the next
        // arriving frame cancels the right callback.
        pending.timeout = () -> requestMissing(msgId, pending);
        if (mDistributeHandler != null) {
            mDistributeHandler.postDelayed(pending.timeout, MISSING_TIMEOUT);
        }
    }

    /**
     * cmd 255 payload: cmdType, then the 16 bits group + seq low byte first, then the bitmap.
     */
    private void sendAck(Pending pending, int msgId, String groupSeq, byte[] bitmap) {
        byte[] b = new byte[2];
        // The string's first eight characters go to b[1] and the last eight to b[0], so the low
        // byte goes first; for lastIndex 2 with flags 11, b[0] comes from "00000010" and b[1] from
        // "11000000".
        b[1] = ByteTools.bitToByte(groupSeq.substring(0, 8));
        b[0] = ByteTools.bitToByte(groupSeq.substring(8, 16));
        // A cmdType still at -1, because frame 0 was never seen, is sent as 0.
        byte[] ack = ByteTools.concatAll(new byte[]{(byte) Math.max(pending.cmdType, 0)}, b, bitmap);
        // Sent unencrypted on cmd 255 with the message's own msgId, to the last non-null bean
        // given for it.
        BleMsgManager.getInstance().sendAnswerMsgNoEncryption(pending.bean, 255, msgId, ack);
    }

    private static String bits(int value, int len) {
        // Keeps the low len bits and pads with zeros on the left; bits(5, 14) gives
        // "00000000000101", and values of 2^14 or more lose their high bits.
        StringBuilder sb = new StringBuilder(Integer.toBinaryString(value & ((1 << len) - 1)));
        while (sb.length() < len) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }
}
