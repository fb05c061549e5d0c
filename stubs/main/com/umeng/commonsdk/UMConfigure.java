// Stand-in for the Umeng analytics SDK (com.umeng.umsdk:common), which reports to the vendor's
// servers: it keeps the configuration and a device id made at init, and sends nothing.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static final String TAG = "UMConfigure";
    private static boolean logEnabled;
    private static String umid = "";

    public static void preInit(Context context, String appKey, String channel) {
        if (logEnabled) Log.i(TAG, "preInit " + channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        if (umid.isEmpty()) umid = UUID.randomUUID().toString().replace("-", "");
        if (logEnabled) Log.i(TAG, "init " + channel + " type " + deviceType);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /** Empty until init() ran, as the SDK's id is. */
    public static String getUMIDString(Context context) {
        return umid;
    }
}
