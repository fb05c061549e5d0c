/*
 * One lazily created instance holds the status; it starts as RegularDial until setDialStatus
 * changes it.
 */
package com.yc.pedometer.onlinedial;

/**
 * 当前正在同步的表盘类型：在线表盘或自定义表盘，设备回调只交给对应的界面
 */
public class OnlineDialUtil {
    private static OnlineDialUtil instance;
    private DialStatus dialStatus = DialStatus.RegularDial;

    public enum DialStatus {
        RegularDial, CustomDial
    }

    public static synchronized OnlineDialUtil getInstance() {
        if (instance == null) {
            instance = new OnlineDialUtil();
        }
        return instance;
    }

    public DialStatus getDialStatus() {
        return dialStatus;
    }

    public void setDialStatus(DialStatus dialStatus) {
        this.dialStatus = dialStatus;
    }
}
