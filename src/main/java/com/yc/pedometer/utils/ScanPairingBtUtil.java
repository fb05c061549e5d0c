/*
 * Starts and stops classic Bluetooth discovery on the device's adapter, which is looked up once
 * when the shared instance is built.
 */
package com.yc.pedometer.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/**
 * BT3.0 经典蓝牙搜索(配对用)，结果由系统广播 ACTION_FOUND / ACTION_DISCOVERY_FINISHED 返回
 */
public class ScanPairingBtUtil {
    private static ScanPairingBtUtil instance;
    private final BluetoothAdapter mBluetoothAdapter;

    private ScanPairingBtUtil(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
        // A device without Bluetooth leaves the adapter null, and both calls then do nothing.
        mBluetoothAdapter = manager == null ? null : manager.getAdapter();
    }

    public static synchronized ScanPairingBtUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ScanPairingBtUtil(context);
        }
        return instance;
    }

    public void startScan() {
        // Discovery is only started while Bluetooth is switched on.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            return;
        }
        try {
            // A running discovery is cancelled first, so each call begins a fresh search.
            if (mBluetoothAdapter.isDiscovering()) {
                mBluetoothAdapter.cancelDiscovery();
            }
            mBluetoothAdapter.startDiscovery();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public void stopScan() {
        if (mBluetoothAdapter == null) {
            return;
        }
        try {
            mBluetoothAdapter.cancelDiscovery();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
