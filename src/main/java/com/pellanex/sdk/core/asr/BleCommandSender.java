package com.pellanex.sdk.core.asr;

import com.pellanex.sdk.core.device.bt.BleMsgManager;
import com.pellanex.sdk.core.device.bt.ConnectedDeviceManager;

/**
 * Sends a command to the master device.
 */
public class BleCommandSender {

    /**
     * One message, split into frames by BleMsgManager when it does not fit one.
     */
    public static void sendCommand(BleMsgManager bleMsgManager, int cmdType, byte[] payload) {
        bleMsgManager.sendRequestMsgNoEncryption(ConnectedDeviceManager.getInstance().getMasterDevice(), cmdType, payload);
    }

    /**
     * File data: a large payload is paged by the device's memory and each page waits for the
     * device's ack.
     */
    public static void send(BleMsgManager bleMsgManager, int cmdType, byte[] payload) {
        bleMsgManager.sendRequestMsgNoEncryption2(ConnectedDeviceManager.getInstance().getMasterDevice(), cmdType, payload);
    }
}
