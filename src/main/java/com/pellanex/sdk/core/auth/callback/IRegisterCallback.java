/*
 * Outcome of registering a device: on success, the product key, device name, device secret, and
 * the timestamp and sonce that were used; on failure, a message and a code.
 */
package com.pellanex.sdk.core.auth.callback;

import com.pellanex.sdk.core.device.bt.BluetoothDeviceBean;

public interface IRegisterCallback {
    void onRegisterSuccess(BluetoothDeviceBean bluetoothDeviceBean, String productKey, String deviceName,
                           String deviceSecret, String timeStamp, String sonce);

    void onRegisterFailed(BluetoothDeviceBean bluetoothDeviceBean, String message, int code);
}
