/*
 * Holds the shared flag and minimum level that gate this library's log lines. debug, warning and
 * error print only when logging is enabled and their own level is at least level.
 */
package com.peldenix.oa.ffmpeg.obfuscated;

import android.util.Log;

public final class LogUtil {
    public static volatile boolean enabled;
    /**
     * For example, level 2 drops debug but passes warning and error.
     */
    public static volatile int level;

    public static void debug(String tag, String message) {
        if (enabled && 0 >= level) {
            Log.d(tag, message);
        }
    }

    public static void warning(String tag, String message) {
        if (enabled && 2 >= level) {
            Log.w(tag, message);
        }
    }

    public static void error(String tag, String message) {
        if (enabled && 3 >= level) {
            Log.e(tag, message);
        }
    }
}
