/*
 * Reports whether setting up a Bluetooth device succeeded or failed, passing the device in both
 * cases.
 */
package com.pellanex.sdk.core.device.bt.api;

import com.pellanex.sdk.core.device.bt.BluetoothDeviceBean;

public interface IOnBtInitStateListener {
    void onSuccess(BluetoothDeviceBean bluetoothDeviceBean);

    void onFail(BluetoothDeviceBean bluetoothDeviceBean);
}
