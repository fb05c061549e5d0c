/*
 * Callback given the raw bytes a Bluetooth device uploads, along with that device.
 */
package com.pellanex.sdk.core.device.bt.api;

import com.pellanex.sdk.core.device.bt.BluetoothDeviceBean;

public interface IBtDataUploadCallback {
    void onDataUpload(BluetoothDeviceBean bluetoothDeviceBean, byte[] datas);
}
