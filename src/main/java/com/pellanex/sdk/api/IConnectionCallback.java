package com.pellanex.sdk.api;

import com.pellanex.sdk.core.device.bt.BluetoothDeviceBean;

/**
 * IoT Connection Listener
 */
public interface IConnectionCallback {
    /**
     * Iot 连接
     * @param devices
     */
    void onIotConnected(BluetoothDeviceBean devices);

    /**
     * Iot 断开
     * @param devices
     */
    void onIotDisconnected(BluetoothDeviceBean devices);

    /**
     * Iot 认证
     */
    void onAuthentication(BluetoothDeviceBean devices);

    /**
     * Iot 连接失败
     */
    void onIotConnectFailure(BluetoothDeviceBean devices, String errorMessage, int errorCode);
}
