/*
 * Static logger. Each method passes its message to LogWrite at info, debug or error priority under
 * LOG_PUSH, so it reaches Logcat and, if a folder exists, logs/push.
 */
package com.yc.pedometer.log;

import android.util.Log;

public class LogPush {
    private static final String TAG = "LogPush";
    private static final int TYPE = LogShareUtils.LOG_PUSH;

    public static void i(String msg) {
        LogWrite.log(Log.INFO, TYPE, TAG, msg);
    }

    /**
     * Two-argument forms swap in the caller's tag; TYPE alone still picks the file.
     */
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
}
