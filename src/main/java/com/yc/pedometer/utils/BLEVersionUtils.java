package com.yc.pedometer.utils;

/**
 * The bound watch's firmware version and MAC address, as the watch last reported them.
 */
public class BLEVersionUtils {
    private static BLEVersionUtils instance;

    public static synchronized BLEVersionUtils getInstance() {
        if (instance == null) {
            instance = new BLEVersionUtils();
        }
        return instance;
    }

    public String getBleVersionName() {
        return SPUtil.getInstance().getImgLocalVersion();
    }

    public String getBleMac() {
        return SPUtil.getInstance().getLastConnectDeviceAddress();
    }
}
