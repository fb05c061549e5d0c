/*
 * Answers whether the connected watch supports each AI or health feature. Each AI query reads the
 * platform from the DevicePlatform singleton and then asks GetFunctionList about one flag. The
 * health queries return fixed values. A device that is neither JX nor RK gets false from every
 * platform-based query.
 */
package com.yc.pedometer.gptapi;

import com.yc.pedometer.ble.DevicePlatform;
import com.yc.pedometer.column.GetFunctionList;

public class RkSupportUtils {

    /**
     * 支持三方页面聊天
     */
    public static boolean isSupJxAIWatch() {
        boolean isJxPlatform = DevicePlatform.getInstance().isJXPlatform();
        boolean isRkPlatform = DevicePlatform.getInstance().isRKPlatform();
        // JX and RK test the same flag, 4 in the _10 check, so both branches give the same answer.
        if (isJxPlatform) {
            return GetFunctionList.isSupportFunction_10(4);
        } else if (isRkPlatform) {
            return GetFunctionList.isSupportFunction_10(4);
        }
        return false;
    }

    /**
     * 支持他方页面聊天，仅RK平台
     */
    public static boolean isSupJxAIAgent() {
        boolean isJxPlatform = DevicePlatform.getInstance().isJXPlatform();
        boolean isRkPlatform = DevicePlatform.getInstance().isRKPlatform();
        // JX always returns false here; only RK consults flag 16.
        if (isJxPlatform) {
            return false;
        } else if (isRkPlatform) {
            return GetFunctionList.isSupportFunction_10(16);
        }
        return false;
    }

    /**
     * 支持ChatGPT联网回答协议 默认否
     */
    public static boolean isSupChatGpt() {
        boolean isJxPlatform = DevicePlatform.getInstance().isJXPlatform();
        boolean isRkPlatform = DevicePlatform.getInstance().isRKPlatform();
        if (isJxPlatform) {
            // This uses the _9 check with 2097152, which is 2 to the 21st, unlike the _10 checks
            // around it.
            return GetFunctionList.isSupportFunction_9(2097152);
        } else if (isRkPlatform) {
            return GetFunctionList.isSupportFunction_9(2097152);
        }
        return false;
    }

    public static boolean isSupTranslate() {
        boolean isJxPlatform = DevicePlatform.getInstance().isJXPlatform();
        boolean isRkPlatform = DevicePlatform.getInstance().isRKPlatform();
        // Only RK can support translation, through flag 32 of the _10 check.
        if (isJxPlatform) {
            return false;
        } else if (isRkPlatform) {
            return GetFunctionList.isSupportFunction_10(32);
        }
        return false;
    }


    public static boolean isSupLargeMode() {
        boolean isJxPlatform = DevicePlatform.getInstance().isJXPlatform();
        boolean isRkPlatform = DevicePlatform.getInstance().isRKPlatform();
        // Only RK can support large-model mode, through flag 64 of the _10 check.
        if (isJxPlatform) {
            return false;
        } else if (isRkPlatform) {
            return GetFunctionList.isSupportFunction_10(64);
        }
        return false;
    }


    /**
     * 心率功能支持控制
     */
    public static boolean isSupHeartRateFun() {
        // The health answers ignore the platform: heart rate and sleep are true, and blood sugar,
        // body fat and ECG are false.
        return true;
    }

    /**
     * 血糖功能支持控制
     */
    public static boolean isSupBloodSugarFun() {
        return false;
    }


    public static boolean isSupBodyFatFun() {
        return false;
    }

    /**
     * 睡眠功能
     */
    public static boolean isSupSleepFun() {
        return true;
    }

    public static boolean isSupEcgFun() {
        return false;
    }

}
