/*
 * Pairs and unpairs devices and connects audio profiles through reflection. Two static helpers
 * call a device's createBond or removeBond, and a shared instance opens A2DP and headset profile
 * proxies, connecting the device once the proxy arrives. Each profile's proxy and target device
 * are kept in fields so a later disconnect can reach them, and a disconnect does nothing until the
 * proxy callback has run. All profile calls go through invokeProfile, which logs the result or the
 * exception instead of throwing.
 */
package com.yc.pedometer.ble;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * BT3.0 配对、解除配对，以及 A2DP / HFP 连接
 */
public class ClsUtils {
    private static final String TAG = "ClsUtils";
    /**
     * The shared instance is created lazily, and getInstance is synchronized so that two threads
     * cannot create two copies.
     */
    private static ClsUtils instance;
    private BluetoothA2dp mBluetoothA2dp;
    private BluetoothHeadset mBluetoothHeadset;
    /**
     * These devices are saved before the proxy request is made, so that a later disconnect targets
     * the same device.
     */
    private BluetoothDevice mA2dpDevice;
    private BluetoothDevice mHeadsetDevice;

    public static synchronized ClsUtils getInstance() {
        if (instance == null) {
            instance = new ClsUtils();
        }
        return instance;
    }

    /**
     * 与设备配对，transport 1 = BR/EDR
     */
    public static boolean createBond(Class<?> btClass, BluetoothDevice btDevice, int transport) throws Exception {
        // The method is looked up with an int parameter, so this works only where the device class
        // exposes createBond(int). Otherwise getMethod throws, and the exception goes up to the
        // caller.
        Method createBondMethod = btClass.getMethod("createBond", int.class);
        Boolean returnValue = (Boolean) createBondMethod.invoke(btDevice, transport);
        // A null result counts as failure instead of throwing when it is unboxed.
        return returnValue != null && returnValue;
    }

    /**
     * 与设备解除配对
     */
    public static boolean removeBond(Class<?> btClass, BluetoothDevice btDevice) throws Exception {
        Method removeBondMethod = btClass.getMethod("removeBond");
        Boolean returnValue = (Boolean) removeBondMethod.invoke(btDevice);
        return returnValue != null && returnValue;
    }

    public void connectBondDeviceProfileProxyA2dp(Context context, final BluetoothDevice device, final BluetoothAdapter adapter) {
        if (adapter == null || device == null) {
            return;
        }
        mA2dpDevice = device;
        adapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                // A different earlier proxy is closed before being replaced so it is not left
                // open, while the same proxy object is simply kept.
                if (mBluetoothA2dp != null && mBluetoothA2dp != proxy) {
                    adapter.closeProfileProxy(BluetoothProfile.A2DP, mBluetoothA2dp);
                }
                mBluetoothA2dp = (BluetoothA2dp) proxy;
                // The proxy exists only once this callback fires, so the connect request is sent
                // here rather than right after getProfileProxy.
                invokeProfile(proxy, "connect", device);
            }

            @Override
            public void onServiceDisconnected(int profile) {
                // Clearing the proxy turns later disconnect calls into no-ops until a new proxy
                // arrives.
                mBluetoothA2dp = null;
            }
        }, BluetoothProfile.A2DP);
    }

    public void connectBondDeviceProfileProxyHeadset(Context context, final BluetoothDevice device, final BluetoothAdapter adapter) {
        if (adapter == null || device == null) {
            return;
        }
        mHeadsetDevice = device;
        adapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                if (mBluetoothHeadset != null && mBluetoothHeadset != proxy) {
                    adapter.closeProfileProxy(BluetoothProfile.HEADSET, mBluetoothHeadset);
                }
                mBluetoothHeadset = (BluetoothHeadset) proxy;
                invokeProfile(proxy, "connect", device);
            }

            @Override
            public void onServiceDisconnected(int profile) {
                mBluetoothHeadset = null;
            }
        }, BluetoothProfile.HEADSET);
    }

    public void disconnectBondDeviceA2dp() {
        if (mBluetoothA2dp != null && mA2dpDevice != null) {
            invokeProfile(mBluetoothA2dp, "disconnect", mA2dpDevice);
        }
    }

    public void disconnectBondDeviceHeadset() {
        if (mBluetoothHeadset != null && mHeadsetDevice != null) {
            invokeProfile(mBluetoothHeadset, "disconnect", mHeadsetDevice);
        }
    }

    private void invokeProfile(BluetoothProfile proxy, String name, BluetoothDevice device) {
        try {
            Method method = proxy.getClass().getMethod(name, BluetoothDevice.class);
            Log.i(TAG, name + " " + device.getAddress() + " = " + method.invoke(proxy, device));
        } catch (Exception e) {
            Log.i(TAG, name + " Exception = " + e);
        }
    }
}
