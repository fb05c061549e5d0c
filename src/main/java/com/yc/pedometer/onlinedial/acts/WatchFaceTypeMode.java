package com.yc.pedometer.onlinedial.acts;

/**
 * 表盘类型位：type 含 mode 位时为该类表盘
 */
public class WatchFaceTypeMode {

    public static boolean watchFaceMode(int mode, int type) {
        return (type & mode) == mode;
    }
}
