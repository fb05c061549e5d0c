package com.pellanex.sdk.core.device.bt;

import com.pellanex.sdk.common.utils.ByteTools;
import com.pellanex.sdk.core.AiAgentSdk;
import com.pellanex.sdk.core.device.bt.api.IOnBtInitStateListener;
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
public class TestWatch implements IBtMsgCallback {
    public final BlockingQueue<BleData> received = new LinkedBlockingQueue<>();
    IBtReceiverCallback receiver;
    BluetoothDeviceBean bean;
    int msgId = 0x100;
    /** Answers init and link frames by itself when set. */
    public Function<BleData, byte[][]> autoAnswer;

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

    /** Link config: mtu 200, window 1, interval 8, queue 16, group interval 1, cache 4096. */
    static final byte[] CONFIG = {(byte) 0xF0, 0, (byte) 200, 0, 1, 8, 16, 0, 0, 0, 1, 0, 0x10, 0, 0};

    /** Plugs the watch into the SDK and answers the init handshake; the state goes to initState. */
    public void connect(BlockingQueue<String> initState) {
        BleMsgManager.getInstance().closeAllTask();
        bean = new BluetoothDeviceBean("AA:BB", BluetoothDeviceType.MASTER);
        autoAnswer = data -> {
            byte[] d = data.getBlePayload().getDatas();
            if (data.getBlePayload().getCmdType() != 79) return null;
            if ((d[0] & 0xFF) == 0xF1) return new byte[][]{frame(79, CONFIG)};
            if (d[0] == 0 && d.length == 2) {
                byte[] info = new byte[32];
                info[22] = (byte) 200;
                return new byte[][]{frame(79, info)};
            }
            return null;
        };
        AiAgentSdk.getInstance().setBtMsgCallback(this);
        AiAgentSdk.getInstance().initBtMsg(bean, new IOnBtInitStateListener() {
            @Override
            public void onSuccess(BluetoothDeviceBean b) {
                initState.add("success " + b.getDeviceId());
            }

            @Override
            public void onFail(BluetoothDeviceBean b) {
                initState.add("fail");
            }
        });
    }

    public byte[] frame(int cmd, byte[] payload) {
        byte[] head = ByteTools.hexToByteArr(BleDataTool.getMsgHeader(++msgId, false, false).toString());
        return ByteTools.concatAll(head, new byte[]{(byte) cmd}, payload);
    }

    /** One frame of a split message: last frame index, this index, cmdType in the first only. */
    public byte[] splitFrame(int id, int lastIndex, int index, int cmd, byte[] part) {
        byte[] head = ByteTools.hexToByteArr(BleDataTool.getMsgHeader(id, false, true).toString());
        byte[] cmdByte = index == 0 ? new byte[]{(byte) cmd} : new byte[0];
        return ByteTools.concatAll(head, new byte[]{(byte) lastIndex, (byte) index}, cmdByte, part);
    }

    public void send(byte[] frame) {
        receiver.onReceicerData(bean, frame);
    }
}
