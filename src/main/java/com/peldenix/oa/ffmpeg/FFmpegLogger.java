package com.peldenix.oa.ffmpeg;

import android.util.Log;

import com.peldenix.oa.ffmpeg.obfuscated.LogUtil;

/**
 * Centralised logging facade for the FFmpeg processing library.
 */
public final class FFmpegLogger {

    private static final String TAG = "OAFFmpeg";

    public static final int DEBUG = 0;
    public static final int INFO = 1;
    public static final int WARNING = 2;
    public static final int ERROR = 3;

    private FFmpegLogger() {
    }

    /**
     * Enables logging output.
     */
    public static void enableLog() {
        LogUtil.enabled = true;
    }

    /**
     * Disables logging output.
     */
    public static void disableLog() {
        LogUtil.enabled = false;
    }

    /**
     * Sets whether logging output is enabled.
     *
     * @param enabled {@code true} to emit logs, {@code false} to silence output.
     */
    public static void setLogEnabled(boolean enabled) {
        LogUtil.enabled = enabled;
    }

    /**
     * Determines whether logs are currently emitted.
     *
     * @return {@code true} when the library prints log messages.
     */
    public static boolean isLogEnabled() {
        return LogUtil.enabled;
    }

    /**
     * Configures the minimum log level. Valid values are {@link #DEBUG}, {@link #INFO},
     * {@link #WARNING}, and {@link #ERROR}; any other value falls back to {@link #DEBUG}.
     */
    public static void setLogLevel(int level) {
        if (level != DEBUG && level != INFO && level != WARNING && level != ERROR) {
            LogUtil.level = DEBUG;
        } else {
            LogUtil.level = level;
        }
    }

    /**
     * Retrieves the current log level.
     */
    public static int currentLogLevel() {
        return LogUtil.level;
    }

    /**
     * Emits a debug message.
     *
     * @param message message payload.
     */
    public static void debug(String message) {
        LogUtil.debug(TAG, message);
    }

    /**
     * Emits an informational message.
     */
    public static void info(String message) {
        if (LogUtil.enabled && LogUtil.level <= INFO) {
            Log.i(TAG, message);
        }
    }

    /**
     * Emits a warning message.
     */
    public static void warning(String message) {
        LogUtil.warning(TAG, message);
    }

    /**
     * Emits an error message.
     */
    public static void error(String message) {
        LogUtil.error(TAG, message);
    }
}
