package com.pellanex.sdk.business;

import com.pellanex.sdk.utils.SobLog;

public final class BusinessLogger {
    /**
     * Mutates the caller's builder by appending the value, then logs the whole builder.
     */
    public static void appendAndLog(StringBuilder messageBuilder, Object value, String tag) {
        messageBuilder.append(value);
        SobLog.d(tag, messageBuilder.toString());
    }

    public static void log(StringBuilder messageBuilder, Object value, String tag) {
        appendAndLog(messageBuilder, value, tag);
    }

    public static void logDebug(StringBuilder messageBuilder, Object value, String tag) {
        appendAndLog(messageBuilder, value, tag);
    }
}
