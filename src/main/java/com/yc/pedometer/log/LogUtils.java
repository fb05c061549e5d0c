/*
 * General logger under LOG_UTILS. The i, d, e and w methods go through LogWrite to Logcat and
 * logs/utils, debug goes to Logcat alone, and initializeLog files a fixed not-initialized warning.
 */
package com.yc.pedometer.log;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "LogUtils";
    private static final int TYPE = LogShareUtils.LOG_UTILS;

    public static void i(String msg) {
        LogWrite.log(Log.INFO, TYPE, TAG, msg);
    }

    public static void i(String tag, String msg) {
        LogWrite.log(Log.INFO, TYPE, tag, msg);
    }

    public static void d(String msg) {
        LogWrite.log(Log.DEBUG, TYPE, TAG, msg);
    }

    public static void d(String tag, String msg) {
        LogWrite.log(Log.DEBUG, TYPE, tag, msg);
    }

    public static void e(String msg) {
        LogWrite.log(Log.ERROR, TYPE, TAG, msg);
    }

    public static void e(String tag, String msg) {
        LogWrite.log(Log.ERROR, TYPE, tag, msg);
    }

    public static void w(String tag, String msg) {
        LogWrite.log(Log.WARN, TYPE, tag, msg);
    }

    /**
     * Verbose output (command bytes): Logcat only.
     */
    public static void debug(String tag, String msg) {
        // String.valueOf turns a null msg into the text null before it reaches Log.d.
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Notes a call that found nothing set up to receive it.
     */
    public static void initializeLog(String where) {
        // The line uses TAG and warn priority, so a call with "sync" writes "sync is not
        // initialized".
        LogWrite.log(Log.WARN, TYPE, TAG, where + " is not initialized");
    }
}
