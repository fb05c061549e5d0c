/*
 * Writes a prefix and a value as one log line under the given tag. log and logDebug both go to the
 * debug level and logError to the error level. String concatenation turns a null value into
 * "null".
 */
package com.pellanex.sdk.business;

import com.pellanex.sdk.utils.SobLog;

public final class BusinessErrorLogger {

    public static void log(String prefix, Object value, String tag) {
        SobLog.d(tag, prefix + value);
    }

    public static void logDebug(String prefix, Object value, String tag) {
        SobLog.d(tag, prefix + value);
    }

    public static void logError(String prefix, Object value, String tag) {
        SobLog.e(tag, prefix + value);
    }
}
