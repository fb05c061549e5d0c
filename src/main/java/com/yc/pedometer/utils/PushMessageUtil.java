package com.yc.pedometer.utils;

/**
 * Which apps' messages the watch can show: the bit maps the watch reported, kept in SPUtil.
 */
public class PushMessageUtil {

    public static boolean isPushMessageDisplay1(int bit) {
        return (SPUtil.getInstance().getPushMessageDisplay1() & bit) == bit;
    }

    public static boolean isPushMessageDisplay2(int bit) {
        return (SPUtil.getInstance().getPushMessageDisplay2() & bit) == bit;
    }

    public static boolean isPushMessageDisplay3(int bit) {
        return (SPUtil.getInstance().getPushMessageDisplay3() & bit) == bit;
    }

    public static boolean isPushMessageDisplay5(int bit) {
        return (SPUtil.getInstance().getPushMessageDisplay5() & bit) == bit;
    }
}
