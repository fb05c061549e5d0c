/*
 * Holds one scanned Bluetooth device's name, address, signal strength, pairing flags and platform
 * code, and orders devices by signal strength. The full constructor fills every field through its
 * setters except isYaMeiServer, which stays false until setYaMeiServer is called. Sorting a list
 * of these puts the highest rssi first.
 */
package com.yc.pedometer.ble;

import android.bluetooth.BluetoothDevice;

public class BleDevices implements Comparable<BleDevices>{
    private String name;
    private String address;
    private boolean custom;
    private BluetoothDevice bluetoothDevice;
    /**
     * Signal strength as the caller gives it; compareTo ranks larger, less negative values first.
     */
    private int rssi;
    private boolean needPair =false;
    private boolean needPair8763E = false;
    private boolean isYaMeiServer;
    private int devicePlatform;

    /**
     * Leaves every field at its default: null strings and device, false flags, and zero rssi and
     * platform.
     */
    public BleDevices() {
    }
    public BleDevices(String name, String address,boolean custom,int rssi,
                      BluetoothDevice bluetoothDevice,boolean needPair,
                      boolean needPair8763E,int devicePlatform) {
        setName(name);
        setAddress(address);
        setCustom(custom);
        setRssi(rssi);
        setBluetoothDevice(bluetoothDevice);
        setNeedPair(needPair);
        setNeedPair8763E(needPair8763E);
        setDevicePlatform(devicePlatform);
    }

    public boolean isYaMeiServer() {
        return isYaMeiServer;
    }

    public void setYaMeiServer(boolean yaMeiServer) {
        isYaMeiServer = yaMeiServer;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public boolean isNeedPair() {
        return needPair;
    }

    public void setNeedPair(boolean needPair) {
        this.needPair = needPair;
    }

    public boolean isNeedPair8763E() {
        return needPair8763E;
    }

    public void setNeedPair8763E(boolean needPair8763E) {
        this.needPair8763E = needPair8763E;
    }

    public int getDevicePlatform() {
        return devicePlatform;
    }

    public void setDevicePlatform(int devicePlatform) {
        this.devicePlatform = devicePlatform;
    }

    /**
     * Sorts by rssi, highest first. For example, if this has -40 and o has -70, the result is -70
     * - (-40) = -30; that is negative, so this device sorts before o.
     */
    @Override
    public int compareTo(BleDevices o) {

        return o.getRssi() - this.getRssi();
    }
}
