/*
 * Listener for a device's cloud connection state: connected, disconnected, authenticated, or
 * failed with a message and code. AliAgentImpl implements it by logging.
 */
package com.pellanex.sdk.core.auth.api;

import com.pellanex.sdk.core.device.bt.BluetoothDeviceBean;

public interface IConnectCallback {
    void onIotConnected(BluetoothDeviceBean bluetoothDeviceBean);

    void onIotDisconnected(BluetoothDeviceBean bluetoothDeviceBean);

    void onAuthentication(BluetoothDeviceBean bluetoothDeviceBean);

    void onIotConnectFailure(BluetoothDeviceBean bluetoothDeviceBean, String msg, int code);
}
