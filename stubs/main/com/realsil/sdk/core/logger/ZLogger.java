package com.realsil.sdk.core.logger;

import android.util.Log;

import com.realsil.sdk.core.RtkCore;

/**
 * Stands in for the watch chip vendor's logger: writes to the Android log under one tag; verbose and
 * debug lines only when RtkCore's switches are on.
 */
public class ZLogger {
    private static final String TAG = "ZLogger";

    public static void v(String msg) {
        v(RtkCore.VDBG, msg);
    }

    public static void v(boolean enable, String msg) {
        if (enable) {
            Log.v(TAG, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (RtkCore.DEBUG) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
