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
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.yc.gloryfit.R;
import com.yc.pedometer.log.LogConnect;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the classic Bluetooth devices (earphones) found nearby; picking one hands it to the
 * activity's OnDeviceSelectedListener.
 */
@SuppressLint("MissingPermission")
public class ScannerFragment extends DialogFragment {
    private final List<BluetoothDevice> devices = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private BluetoothAdapter bluetoothAdapter;

    public interface OnDeviceSelectedListener {
        void onDeviceSelected(BluetoothDevice device);
    }

    public static ScannerFragment getInstance(Activity activity) {
        return new ScannerFragment();
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device == null || devices.contains(device)) return;
            LogConnect.i("ScannerFragment found " + device.getName() + " " + device.getAddress());
            devices.add(device);
            adapter.add(device.getName() == null ? device.getAddress() : device.getName());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_selection, container, false);
        ListView listView = view.findViewById(R.id.list_devices);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, v, position, id) -> {
            ((OnDeviceSelectedListener) getActivity()).onDeviceSelected(devices.get(position));
            dismiss();
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        getActivity().registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        if (bluetoothAdapter != null) {
            bluetoothAdapter.startDiscovery();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
        }
        getActivity().unregisterReceiver(receiver);
        super.onDestroyView();
    }
}
