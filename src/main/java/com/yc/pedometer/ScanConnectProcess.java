/*
 * Takes text read from a watch's QR code and extracts a Bluetooth address. It stores the address,
 * and the device name when known, then asks the Bluetooth service to connect. A one-shot receiver
 * waits for the next connect broadcast. If the pending address is then among the GATT-connected
 * devices, it marks the device bound. The receiver then unregisters itself and clears the pending
 * address.
 */
package com.yc.pedometer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.yc.gloryfit.R;
import com.yc.pedometer.log.LogConnect;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.utils.RegisterReceiverUtils;
import com.yc.pedometer.utils.SPUtil;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Binds the watch whose Bluetooth address was read from its QR code, the way the search screen
 * binds a watch picked from the list.
 */
@SuppressLint("MissingPermission")
public class ScanConnectProcess {
    /**
     * Passed with every connect started from a scanned code.
     */
    public static final int CONNECT_WHERE_SCAN = 23;
    /**
     * Six hex pairs, each of the first five optionally followed by ':' or '-'. The look-arounds
     * reject runs that are longer: 14 hex digits in a row give no match.
     */
    private static final Pattern MAC = Pattern.compile("(?<![0-9A-Fa-f])([0-9A-Fa-f]{2}[:-]?){5}[0-9A-Fa-f]{2}(?![0-9A-Fa-f])");
    private static ScanConnectProcess instance;
    private Activity mActivity;
    private boolean mRegistered;
    private String mPendingMac;

    /**
     * A single shared instance; every call replaces the activity it uses for toasts and service
     * lookups.
     */
    public static ScanConnectProcess getInstance(Activity activity) {
        if (instance == null) {
            instance = new ScanConnectProcess();
        }
        instance.mActivity = activity;
        return instance;
    }

    /**
     * Takes the first Bluetooth address in the scanned text ("AA:BB:CC:DD:EE:FF", with dashes or
     * with no separator) and connects to it.
     */
    public void doResult(String scannedText) {
        String mac = parseMac(scannedText);
        LogConnect.i("ScanConnectProcess scanned=" + scannedText + ",mac=" + mac);
        BluetoothLeService service = BLEServiceOperate.getInstance(mActivity).getBleService();
        // The same toast covers both a missing address and a missing service.
        if (mac == null || service == null) {
            Toast.makeText(mActivity, R.string.scan_no_watch_address, Toast.LENGTH_SHORT).show();
            return;
        }
        SPUtil.getInstance().setLastConnectDeviceAddress(mac);
        // getRemoteDevice accepts the address because parseMac has already checked it; the name
        // can be null, so the stored name is only replaced when one is known.
        String name = BLEServiceOperate.getInstance(mActivity).getBluetoothAdapter().getRemoteDevice(mac).getName();
        if (name != null) {
            SPUtil.getInstance().setConnectDeviceName(name);
        }
        // The flag keeps the receiver from being registered twice when a second code is scanned
        // before the broadcast; the newer address then replaces the pending one.
        if (!mRegistered) {
            RegisterReceiverUtils.registerReceiver(mReceiver, new IntentFilter(BluetoothLeService.ACTION_GATT_CONNECT));
            mRegistered = true;
        }
        mPendingMac = mac;
        service.connect(mac, CONNECT_WHERE_SCAN);
    }

    /**
     * For "id=aa-bb-cc-dd-ee-ff" the match is stripped to "AABBCCDDEEFF" and rebuilt as
     * "AA:BB:CC:DD:EE:FF", the uppercase colon form that checkBluetoothAddress requires.
     */
    static String parseMac(String text) {
        if (text == null) return null;
        Matcher matcher = MAC.matcher(text);
        if (!matcher.find()) return null;
        String hex = matcher.group().replaceAll("[:-]", "").toUpperCase(Locale.US);
        // A colon goes after each pair except the last, which sits at the end of the string.
        String mac = hex.replaceAll("(..)(?!$)", "$1:");
        return BluetoothAdapter.checkBluetoothAddress(mac) ? mac : null;
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            // The bind status is set only when the connected device list holds the pending
            // address.
            if (manager != null && mPendingMac != null) {
                for (BluetoothDevice device : manager.getConnectedDevices(BluetoothProfile.GATT)) {
                    if (mPendingMac.equals(device.getAddress())) {
                        SPUtil.getInstance().setBindDeviceStatus(1);
                        break;
                    }
                }
            }
            // It unregisters after the first broadcast of this action, whether or not the device
            // connected, so a later connect needs a new scan.
            RegisterReceiverUtils.unregisterReceiver(this);
            mRegistered = false;
            mPendingMac = null;
        }
    };
}
