/*
 * Appends an exception's message to a caller-owned StringBuilder and logs the whole builder at
 * debug level; log only delegates to logException.
 */
package com.pellanex.sdk;

import com.pellanex.sdk.utils.SobLog;

public final class ExceptionLogger {
    public static void logException(Exception exception, StringBuilder messageBuilder, String tag) {
        messageBuilder.append(exception.getMessage());
        SobLog.d(tag, messageBuilder.toString());
    }

    public static void log(Exception exception, StringBuilder messageBuilder, String tag) {
        logException(exception, messageBuilder, tag);
    }
}
