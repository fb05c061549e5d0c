/*
 * Names the two roles, MASTER and SLAVE, that a Bluetooth device can hold.
 */
package com.pellanex.sdk.core.device.bt;

public enum BluetoothDeviceType {
    MASTER,
    SLAVE
}
