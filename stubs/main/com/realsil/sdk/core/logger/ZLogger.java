// Stands in for the BLE chip vendor's SDK logger (com.realsil.sdk.core, not served by any
// registry): writes to logcat under one tag; verbose lines only when RtkCore.VDBG is set.
package com.realsil.sdk.core.logger;

import android.util.Log;
import com.realsil.sdk.core.RtkCore;

public final class ZLogger {
    private static final String TAG = "ZLogger";

    public static void v(String msg) {
        v(RtkCore.VDBG, msg);
    }

    public static void v(boolean enabled, String msg) {
        if (enabled) Log.v(TAG, msg);
    }

    public static void d(String msg) {
        if (RtkCore.DEBUG) Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
