/*
 * Contract for device authentication: register a device, connect with a signed request, take
 * business signs from the device, refresh the token, disconnect, and add connection-state
 * listeners.
 */
package com.pellanex.sdk.core.auth.api;

import com.pellanex.sdk.core.auth.callback.IRegisterCallback;
import com.pellanex.sdk.core.device.bt.BluetoothDeviceBean;

public interface IAuthApi {
    String getBusinessSign();

    void addLpConnectStateCallback(IConnectCallback callback);

    void disconnect(BluetoothDeviceBean bluetoothDeviceBean);

    void onSignUpdated(BluetoothDeviceBean bluetoothDeviceBean, String sign);

    void doConnect(BluetoothDeviceBean bluetoothDeviceBean, String productKey, String deviceName, String sign);

    void updateToken(IAuthInfoUpdateCallback callback);

    void doRegister(BluetoothDeviceBean bluetoothDeviceBean, String productKey, String deviceName, String sign,
                    String timeStamp, String sonce, IRegisterCallback callback);
}
