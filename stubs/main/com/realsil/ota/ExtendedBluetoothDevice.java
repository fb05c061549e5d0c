package com.realsil.ota;

import android.bluetooth.BluetoothDevice;

import java.util.Objects;

/**
 * Stands in for the chip vendor OTA SDK's scan entry: a found device with its name, signal and bond
 * state; two entries are equal when their addresses are.
 */
public class ExtendedBluetoothDevice {
    public final BluetoothDevice device;
    public String name;
    public int rssi;
    public boolean isBonded;

    public ExtendedBluetoothDevice(BluetoothDevice device, String name, int rssi, boolean isBonded) {
        this.device = device;
        this.name = name;
        this.rssi = rssi;
        this.isBonded = isBonded;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ExtendedBluetoothDevice) {
            return Objects.equals(device.getAddress(), ((ExtendedBluetoothDevice) o).device.getAddress());
        }
        if (o instanceof AddressComparator) {
            return Objects.equals(device.getAddress(), ((AddressComparator) o).address);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(device.getAddress());
    }

    /** Compares entries by address alone: set address, then indexOf/equals against a list. */
    public static class AddressComparator {
        public String address;

        @Override
        public boolean equals(Object o) {
            return o instanceof ExtendedBluetoothDevice && Objects.equals(address, ((ExtendedBluetoothDevice) o).device.getAddress());
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(address);
        }
    }
}
