/*
 * Sends raw bytes to a Bluetooth device, and registers a callback for the bytes coming back from
 * it.
 */
package com.pellanex.sdk.core.device.bt.api;

import com.pellanex.sdk.core.device.bt.BluetoothDeviceBean;

public interface IBtMsgCallback {
    void toSend(BluetoothDeviceBean bluetoothDeviceBean, byte[] bytes);

    void setReceivedCallBack(IBtReceiverCallback iBtReceiverCallback);
}
