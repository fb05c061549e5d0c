/*
 * Supplies the fixed app key used in server request parameters; the same value comes back for any
 * Context.
 */
package com.yc.server.yc_sdk.common;

import android.content.Context;

/**
 * 服务器请求的公共参数
 */
public class CommonUtil {
    //公司key，与其它请求里的 appkey 相同
    private static final String APP_KEY = "YOUR_APP_KEY";

    public static String getAppKey(Context context) {
        return APP_KEY;
    }
}
