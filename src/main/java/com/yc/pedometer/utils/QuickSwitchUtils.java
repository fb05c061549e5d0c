package com.yc.pedometer.utils;

/**
 * Which quick switches the watch supports: the bit map it reported, kept in SPUtil.
 */
public class QuickSwitchUtils {

    public static boolean isSupportQuickSwitchList(int bit) {
        return (SPUtil.getInstance().getQuickSwitchSupportList() & bit) == bit;
    }
}
