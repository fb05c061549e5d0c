package com.yc.pedometer.utils.zkota;

/**
 * 蓝牙事件监听器
 * Bluetooth event listener.
 */
public interface BluetoothEventListener {
    /**
     * 当蓝牙连接正常时调用
     * Is called when a bluetooth connection has been established.
     */
    public abstract void onBluetoothReady();

    /**
     * 当有数据从蓝牙接口传输时被调用
     * Is called when a data has been received from the bluetooth interface.
     * @param data 数据
     *             received data.
     */
    public abstract void onReceive(byte[] data);
    
    /**
     * 当数据被传输到蓝牙接口的时候被调用
     * Is called when a data has been sent to the bluetooth interface.
     * @param data 数据
     *             sent data.
     */
    public abstract void onSend(byte[] data);
}
