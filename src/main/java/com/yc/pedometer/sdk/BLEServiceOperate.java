/*
 * Process-wide singleton that binds BluetoothLeService on creation and keeps the system Bluetooth
 * adapter. The service reference stays null until onServiceConnected receives a LocalBinder, so
 * getBleService callers and disconnectOnly must allow for that gap. unBindService unbinds, drops
 * the service and clears the singleton, so the next getInstance builds a new instance and binds
 * again.
 */
package com.yc.pedometer.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.yc.pedometer.log.LogConnect;

/**
 * 绑定 BluetoothLeService，并提供蓝牙适配器
 */
public class BLEServiceOperate {
    private static final String TAG = "BLEServiceOperate";
    private static BLEServiceOperate instance;
    private final Context mContext;
    private BluetoothLeService mBluetoothLeService;
    private BluetoothAdapter mBluetoothAdapter;
    private boolean isBind = false;

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // Any other binder is ignored and leaves the service reference null.
            if (service instanceof BluetoothLeService.LocalBinder) {
                mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
                mBluetoothLeService.initialize();
            }
            LogConnect.i(TAG, "onServiceConnected mBluetoothLeService=" + mBluetoothLeService);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothLeService = null;
        }
    };

    private BLEServiceOperate(Context context) {
        // Keeps the application context when there is one, so the singleton does not hold an
        // Activity.
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager != null) {
            mBluetoothAdapter = manager.getAdapter();
        }
        bindService();
    }

    /**
     * Synchronized so concurrent first calls create and bind only one instance; later calls ignore
     * their context.
     */
    public static synchronized BLEServiceOperate getInstance(Context context) {
        if (instance == null) {
            instance = new BLEServiceOperate(context);
        }
        return instance;
    }

    private void bindService() {
        Intent intent = new Intent(mContext, BluetoothLeService.class);
        // Records whether the bind was accepted, so unBindService only unbinds after a successful
        // bind.
        isBind = mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        LogConnect.i(TAG, "bindService isBind=" + isBind);
    }

    public void unBindService() {
        if (isBind) {
            try {
                mContext.unbindService(mServiceConnection);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            isBind = false;
        }
        mBluetoothLeService = null;
        instance = null;
    }

    /**
     * 服务未绑定成功前为 null
     */
    public BluetoothLeService getBleService() {
        return mBluetoothLeService;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return mBluetoothAdapter;
    }

    public boolean isSupportBle4_0() {
        // BLE counts as supported only when an adapter exists and the platform reports the
        // Bluetooth LE feature.
        return mBluetoothAdapter != null
                && mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public void disconnectOnly() {
        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnectOnly();
        }
    }
}
