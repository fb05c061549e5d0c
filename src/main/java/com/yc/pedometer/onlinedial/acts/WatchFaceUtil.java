/*
 * Thin forwarding layer for custom watch-face work, holding no state beyond its one lazily created
 * instance. Five of its six calls pass straight through to the matching method of the PicUtils
 * singleton, and their results come back unchanged. The checksum call instead goes to Rgb, with a
 * fixed first argument of 0.
 */
package com.yc.pedometer.onlinedial.acts;

import android.graphics.Bitmap;

import com.yc.pedometer.onlinedial.PicUtils;
import com.yc.pedometer.onlinedial.Rgb;

/**
 * 自定义表盘数据的入口：由PicUtils生成和发送，CRC由Rgb计算
 */
public class WatchFaceUtil {
    private static WatchFaceUtil Instance;

    public static WatchFaceUtil getInstance() {
        if (Instance == null) {
            Instance = new WatchFaceUtil();
        }
        return Instance;
    }

    public Bitmap changeWatchFaceBackgroundAndColor(Bitmap bitmap, int myColor) {
        return PicUtils.getInstance().changeWatchFaceBackgroundAndColor(bitmap, myColor);
    }

    public boolean dealWithWatchFaceCustomData() {
        return PicUtils.getInstance().dealWithWatchFaceCustomData();
    }

    public boolean syncCustomDialData() {
        return PicUtils.getInstance().syncCustomDialData();
    }

    public void resetWatchFaceBackgroundAndColor() {
        PicUtils.getInstance().resetWatchFaceBackgroundAndColor();
    }

    public Bitmap getWatchFaceDefaultPreview() {
        return PicUtils.getInstance().getWatchFaceDefaultPreview();
    }

    /**
     * The whole array is checksummed with 0 as the starting argument, and Rgb's int result is
     * returned unchanged.
     */
    public int uteDataCrc32(byte[] data) {
        return Rgb.getInstance().uteDataCrc32(0, data);
    }
}
