/*
 * getInstance builds the single instance on the first call, under the class lock. getAppKey
 * returns the constant APP_KEY.
 */
package com.yc.pedometer.onlinedial;

import android.content.Context;

/**
 * 服务器请求的公共参数
 */
public class PostUtil {
    private static PostUtil instance;
    private static final String APP_KEY = "YOUR_APP_KEY";

    public static synchronized PostUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PostUtil();
        }
        return instance;
    }

    public String getAppKey() {
        return APP_KEY;
    }
}
