package com.yc.pedometer.utils;

/**
 * The signed-in user's id, sent as the app id of account-bound requests.
 */
public class LoginUtil {

    public static String getAppID() {
        return SPUtil.getInstance().getUserId();
    }
}
