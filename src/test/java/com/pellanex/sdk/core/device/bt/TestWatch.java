package com.pellanex.sdk.core.device.bt;

import com.pellanex.sdk.common.utils.ByteTools;
import com.pellanex.sdk.core.device.bt.api.IBtMsgCallback;
import com.pellanex.sdk.core.device.bt.api.IBtReceiverCallback;
import com.pellanex.sdk.core.device.bt.entity.BleData;
import com.pellanex.sdk.utils.BleDataTool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Function;

/**
 * The watch end of the BLE message link in tests: frames from the phone are parsed with the link's
 * own BleDataTool and queued; the test answers with frames built the same way.
 */
class TestWatch implements IBtMsgCallback {
    final BlockingQueue<BleData> received = new LinkedBlockingQueue<>();
    IBtReceiverCallback receiver;
    BluetoothDeviceBean bean;
    int msgId = 0x100;
    /** Answers init and link frames by itself when set. */
    Function<BleData, byte[][]> autoAnswer;

    @Override
    public void toSend(BluetoothDeviceBean bluetoothDeviceBean, byte[] bytes) {
        BleData data = BleDataTool.byte2BleData(bytes);
        received.add(data);
        if (autoAnswer != null) {
            byte[][] answers = autoAnswer.apply(data);
            if (answers != null) {
                for (byte[] answer : answers) receiver.onReceicerData(bean, answer);
            }
        }
    }

    @Override
    public void setReceivedCallBack(IBtReceiverCallback iBtReceiverCallback) {
        receiver = iBtReceiverCallback;
    }

    byte[] frame(int cmd, byte[] payload) {
        byte[] head = ByteTools.hexToByteArr(BleDataTool.getMsgHeader(++msgId, false, false).toString());
        return ByteTools.concatAll(head, new byte[]{(byte) cmd}, payload);
    }

    /** One frame of a split message: last frame index, this index, cmdType in the first only. */
    byte[] splitFrame(int id, int lastIndex, int index, int cmd, byte[] part) {
        byte[] head = ByteTools.hexToByteArr(BleDataTool.getMsgHeader(id, false, true).toString());
        byte[] cmdByte = index == 0 ? new byte[]{(byte) cmd} : new byte[0];
        return ByteTools.concatAll(head, new byte[]{(byte) lastIndex, (byte) index}, cmdByte, part);
    }

    void send(byte[] frame) {
        receiver.onReceicerData(bean, frame);
    }
}
