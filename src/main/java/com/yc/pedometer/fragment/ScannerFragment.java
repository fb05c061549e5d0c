/*
 * A dialog that lists classic Bluetooth devices in one DeviceListAdapter. Bonded devices are added
 * once when the view is made, and devices from ACTION_FOUND broadcasts during discovery are added
 * or updated as they arrive. onCreateView registers the receiver and starts discovery, and
 * onDestroyView undoes both, so the two must stay paired. Picking a row casts the host activity to
 * OnDeviceSelectedListener, so the activity must implement it.
 */
package com.yc.pedometer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.realsil.ota.ExtendedBluetoothDevice;
import com.yc.gloryfit.R;
import com.yc.pedometer.ble.DeviceListAdapter;
import com.yc.pedometer.log.LogConnect;

/**
 * Lists the classic Bluetooth devices (earphones), the paired ones, then those found nearby;
 * picking one hands it to the activity's OnDeviceSelectedListener.
 */
@SuppressLint("MissingPermission")
public class ScannerFragment extends DialogFragment {
    private DeviceListAdapter adapter;
    private BluetoothAdapter bluetoothAdapter;

    public interface OnDeviceSelectedListener {
        void onDeviceSelected(BluetoothDevice device);
    }

    /**
     * The activity argument is unused; each call returns a new fragment.
     */
    public static ScannerFragment getInstance(Activity activity) {
        return new ScannerFragment();
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device == null) return;
            LogConnect.i("ScannerFragment found " + device.getName() + " " + device.getAddress());
            // A discovered device carries the broadcast name and RSSI, or Short.MIN_VALUE when
            // there is no RSSI extra. It is marked not bonded with false, whereas bonded entries
            // pass true.
            adapter.addOrUpdateDevice(new ExtendedBluetoothDevice(device, intent.getStringExtra(BluetoothDevice.EXTRA_NAME), intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE), false));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_selection, container, false);
        ListView listView = view.findViewById(R.id.list_devices);
        adapter = new DeviceListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, v, position, id) -> {
            ((OnDeviceSelectedListener) getActivity()).onDeviceSelected(((ExtendedBluetoothDevice) adapter.getItem(position)).device);
            dismiss();
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Registered whether or not an adapter exists, which keeps the unregister in onDestroyView
        // matched.
        getActivity().registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        if (bluetoothAdapter != null) {
            for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
                // Bonded devices get an RSSI of 0, as no signal reading comes with the bonded set.
                adapter.addBondedDevice(new ExtendedBluetoothDevice(device, device.getName(), 0, true));
            }
            // Discovery starts only when the device has a Bluetooth adapter. Without one, nothing
            // is listed.
            bluetoothAdapter.startDiscovery();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        if (bluetoothAdapter != null) {
            // Stops the discovery started in onCreateView before the receiver is removed.
            bluetoothAdapter.cancelDiscovery();
        }
        getActivity().unregisterReceiver(receiver);
        super.onDestroyView();
    }
}
