/*
 * Decides whether the watch is connected over GATT. It needs the running BluetoothLeService and
 * its gatt device, then asks the system BluetoothManager. If that check does not report connected,
 * or throws SecurityException, it falls back to the service's own connect state.
 */
package com.yc.pedometer.utils;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.yc.pedometer.sdk.BluetoothLeService;

/**
 * 判断手表的 GATT 连接是否真实存在
 */
public class GattDeviveConnection {

    public static boolean isConnect(Context context) {
        BluetoothLeService service = BluetoothLeService.getStressTestService();
        if (service == null) {
            return false;
        }
        BluetoothGatt gatt = service.mBluetoothGatt;
        if (gatt == null || gatt.getDevice() == null) {
            return false;
        }
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        try {
            if (manager != null && manager.getConnectionState(gatt.getDevice(), BluetoothProfile.GATT) == BluetoothProfile.STATE_CONNECTED) {
                return true;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // Reached when the system check is unavailable or negative, so the service's recorded
        // state has the final say.
        return service.getConnectState() == BluetoothProfile.STATE_CONNECTED;
    }
}
