/*
 * Serializable holder for a Bluetooth device's id, name and role, which ConnectedDeviceManager
 * matches by id and relabels as MASTER or SLAVE.
 */
package com.pellanex.sdk.core.device.bt;

import java.io.Serializable;

public class BluetoothDeviceBean implements Serializable {
    private String deviceId;
    private String deviceName;
    private BluetoothDeviceType deviceType;

    /**
     * The name stays null until setDeviceName is called.
     */
    public BluetoothDeviceBean(String deviceId, BluetoothDeviceType deviceType) {
        this.deviceId = deviceId;
        this.deviceType = deviceType;
    }


    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public BluetoothDeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(BluetoothDeviceType deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * The id is left out of this text; only type and name appear.
     */
    @Override
    public String toString() {
        return "BluetoothDeviceBean{" +
                "deviceType=" + deviceType +
                ", deviceName='" + deviceName + '\'' +
                '}';
    }

}
