/*
 * Scans for BLE devices for a fixed period, lists each named device once with its latest signal
 * strength, and binds the one the user taps. A tap stops the scan, stores the device's address,
 * name and advertised platform in SPUtil, and asks the BLE service to connect. The outcome arrives
 * as a broadcast that either marks the device bound and closes the screen or shows a failure. The
 * handler timeout, the scanning flag and the device list are shared by startScan, stopScan and the
 * scan callback.
 */
package com.yc.pedometer.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yc.gloryfit.R;
import com.yc.pedometer.BaseActivity;
import com.yc.pedometer.log.LogConnect;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.utils.RegisterReceiverUtils;
import com.yc.pedometer.utils.SPUtil;

import java.util.ArrayList;

/**
 * 搜索手表并绑定：扫描 BLE 设备，点击后连接，连接成功(密码校验通过)即绑定
 */
public class SearchDeviceActivity extends BaseActivity {
    //从搜索界面发起的连接
    public static final int CONNECT_WHERE_SEARCH = 22;
    /**
     * Each scan runs for 10000 ms and then stops on its own after 10 seconds.
     */
    private static final long SCAN_PERIOD = 10000L;
    private LeDeviceListAdapter mLeDeviceListAdapter;
    private final ArrayList<BleDevices> mDevices = new ArrayList<>();
    private BluetoothLeScanner mScanner;
    /**
     * Prevents a second scan from starting while one runs, and tells stopScan whether there is a
     * scan to stop.
     */
    private boolean mScanning = false;
    private TextView tv_search_status;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_device);
        tv_search_status = findViewById(R.id.tv_search_status);
        ListView lv_device = findViewById(R.id.lv_device);
        mLeDeviceListAdapter = new LeDeviceListAdapter(this);
        lv_device.setAdapter(mLeDeviceListAdapter);
        lv_device.setOnItemClickListener((parent, view, position, id) -> bindDevice(mLeDeviceListAdapter.getDevice(position)));
        findViewById(R.id.tv_search_status).setOnClickListener(v -> startScan());
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothLeService.ACTION_GATT_CONNECT);
        filter.addAction(BluetoothLeService.ACTION_GATT_CONNECT_FAILURE);
        RegisterReceiverUtils.registerReceiver(mReceiver, filter);
        startScan();
    }

    private void startScan() {
        BluetoothAdapter adapter = BLEServiceOperate.getInstance(this).getBluetoothAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            tv_search_status.setText(R.string.search_device_bluetooth_off);
            return;
        }
        mScanner = adapter.getBluetoothLeScanner();
        // A null scanner, or a scan that is already running, leaves everything unchanged, so
        // repeated taps on the status text neither restart the scan nor clear the list.
        if (mScanner == null || mScanning) {
            return;
        }
        // Each new scan starts from an empty list, so devices seen only in an earlier scan are no
        // longer shown.
        mDevices.clear();
        mLeDeviceListAdapter.setSortDevice(true, mDevices);
        try {
            // With null filters every advertising device is reported, and the callback drops the
            // ones that have no name.
            mScanner.startScan(null, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), mScanCallback);
        } catch (SecurityException e) {
            LogConnect.e("startScan " + e);
            return;
        }
        // The flag is set only after startScan returns, so a SecurityException leaves the screen
        // free to try again.
        mScanning = true;
        tv_search_status.setText(R.string.search_device_searching);
        // This schedules the automatic stop. stopScan clears every pending handler callback, so a
        // manual stop also cancels it.
        mHandler.postDelayed(this::stopScan, SCAN_PERIOD);
    }

    private void stopScan() {
        mHandler.removeCallbacksAndMessages(null);
        if (mScanning && mScanner != null) {
            try {
                mScanner.stopScan(mScanCallback);
            } catch (SecurityException e) {
                LogConnect.e("stopScan " + e);
            }
        }
        // The flag and status text are reset even when no scan was running, so calling stopScan
        // while idle only resets the text.
        mScanning = false;
        tv_search_status.setText(R.string.search_device_again);
    }

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            String name;
            try {
                // The name in the scan record is used when a record exists, and the device's own
                // name is used only when the result has none.
                name = result.getScanRecord() != null ? result.getScanRecord().getDeviceName() : result.getDevice().getName();
            } catch (SecurityException e) {
                name = null;
            }
            if (name == null || name.isEmpty()) {
                return;
            }
            String address = result.getDevice().getAddress();
            // A known address only has its signal strength refreshed, so each device appears once:
            // a watch reported three times stays one row holding the last RSSI.
            for (BleDevices d : mDevices) {
                if (address.equals(d.getAddress())) {
                    d.setRssi(result.getRssi());
                    mLeDeviceListAdapter.setSortDevice(true, mDevices);
                    return;
                }
            }
            // the chip platform a watch advertises as the first byte of its manufacturer data
            android.util.SparseArray<byte[]> maker = result.getScanRecord() != null ? result.getScanRecord().getManufacturerSpecificData() : null;
            // The platform falls back to PLATFORM_NORMAL (2) when there is no manufacturer data or
            // its first entry is empty. Otherwise the first byte is stored as is, without checking
            // that it matches a known platform constant.
            mDevices.add(new BleDevices(name, address, true, result.getRssi(), result.getDevice(), false, false,
                    maker != null && maker.size() > 0 && maker.valueAt(0).length > 0 ? maker.valueAt(0)[0] : DevicePlatform.PLATFORM_NORMAL));
            mLeDeviceListAdapter.setSortDevice(true, mDevices);
        }
    };

    private void bindDevice(BleDevices device) {
        stopScan();
        BluetoothLeService service = BLEServiceOperate.getInstance(this).getBleService();
        if (device == null || service == null) {
            return;
        }
        LogConnect.i("绑定设备 name=" + device.getName() + ",address=" + device.getAddress());
        // These values are stored before the connect call and remain stored even if the connection
        // fails. DevicePlatform reads the platform saved here.
        SPUtil.getInstance().setLastConnectDeviceAddress(device.getAddress());
        SPUtil.getInstance().setConnectDeviceName(device.getName());
        SPUtil.getInstance().setSearchConnectDevicePlatform(device.getDevicePlatform());
        tv_search_status.setText(R.string.search_device_connecting);
        service.connect(device.getAddress(), CONNECT_WHERE_SEARCH);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothLeService.ACTION_GATT_CONNECT.equals(intent.getAction())) {
                // Only the success broadcast marks the device as bound (status 1) and closes the
                // screen. A failure leaves the screen open for another scan.
                SPUtil.getInstance().setBindDeviceStatus(1);
                finish();
            } else if (BluetoothLeService.ACTION_GATT_CONNECT_FAILURE.equals(intent.getAction())) {
                tv_search_status.setText(R.string.search_device_again);
                Toast.makeText(context, R.string.search_device_connect_fail, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onDestroy() {
        stopScan();
        RegisterReceiverUtils.unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}
