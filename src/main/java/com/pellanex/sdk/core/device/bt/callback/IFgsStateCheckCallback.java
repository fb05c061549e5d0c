/*
 * Reports the outcome of a check on a Bluetooth device: success, or an error with a message and a
 * code.
 */
package com.pellanex.sdk.core.device.bt.callback;

import com.pellanex.sdk.core.device.bt.BluetoothDeviceBean;

public interface IFgsStateCheckCallback {
    void onFgsCheckSuccess(BluetoothDeviceBean bluetoothDeviceBean);

    void onFgsCheckError(BluetoothDeviceBean bluetoothDeviceBean, String msg, int code);
}
