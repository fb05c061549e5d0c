/*
 * Callback given raw bytes received from a Bluetooth device, along with that device.
 */
package com.pellanex.sdk.core.device.bt.api;

import com.pellanex.sdk.core.device.bt.BluetoothDeviceBean;

public interface IBtReceiverCallback {
    void onReceicerData(BluetoothDeviceBean bluetoothDeviceBean, byte[] bytes);
}
