/*
 * Reports which chip platform the bound device uses. It reads the number stored in SPUtil at bind
 * time and compares it with the four platform constants.
 */
package com.yc.pedometer.ble;

import com.yc.pedometer.utils.SPUtil;

/**
 * 当前绑定设备的芯片平台，搜索绑定时记录在 SPUtil
 */
public class DevicePlatform {
    public static final int PLATFORM_JX = 1;
    public static final int PLATFORM_NORMAL = 2;
    public static final int PLATFORM_RK = 3;
    public static final int PLATFORM_ZK = 4;
    private static DevicePlatform instance;

    public static synchronized DevicePlatform getInstance() {
        if (instance == null) {
            instance = new DevicePlatform();
        }
        return instance;
    }

    public int getDevicePlatformType() {
        return SPUtil.getInstance().getSearchConnectDevicePlatform();
    }

    public boolean isJXPlatform() {
        return getDevicePlatformType() == PLATFORM_JX;
    }

    public boolean isRKPlatform() {
        // The RK check also passes when a separate stored RK flag is set, even if the stored
        // platform number is something else.
        return SPUtil.getInstance().getRKPlatform() || getDevicePlatformType() == PLATFORM_RK;
    }

    public boolean isZKPlatform() {
        return getDevicePlatformType() == PLATFORM_ZK;
    }
}
