/*
 * One lazily created instance holds a busy flag shared by Bluetooth writing code. The field is
 * volatile, so a write on one thread is seen by readers on others.
 */
package com.yc.pedometer.utils;

/**
 * 设备忙标志：一包数据写出到 onCharacteristicWrite 回调之前为忙
 */
public class DeviceBusyLockUtils {
    private static DeviceBusyLockUtils instance;
    private volatile boolean deviceBusy = false;

    public static synchronized DeviceBusyLockUtils getInstance() {
        if (instance == null) {
            instance = new DeviceBusyLockUtils();
        }
        return instance;
    }

    public boolean getDeviceBusy() {
        return deviceBusy;
    }

    public void setDeviceBusy(boolean deviceBusy) {
        // Setting and reading are separate calls, so a check followed by a set is two steps, not
        // one.
        this.deviceBusy = deviceBusy;
    }
}
