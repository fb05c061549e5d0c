package com.yc.pedometer.utils.zkota;

/**
 * 蓝牙管理接口
 * a class is required to provide set of functions if user wants to use the library for other bluetooth type to implement this interface
 */
public interface BluetoothManager {
    /**
     * 设置蓝牙事件监听器
     * Set event listener
     * @param listener 蓝牙事件监听器实例
     */
    public abstract void setEventListener(BluetoothEventListener listener);

    /**
     * 打开连接
     * Open connection
     */
    public abstract void open();
    
    /**
     * 关闭连接
     * Close connection
     */
    public abstract void close();
    
    /**
     * 发送数据
     * @param data 数据
     */
    public abstract void send(byte[] data);
    
    /**
     * 打开后调用以确认对设备的连接
     * check device connection after Open.
     */
    public abstract boolean isReady();
}
