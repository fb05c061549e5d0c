/*
 * Appends a value to a caller-owned StringBuilder, then logs the builder's full text at debug
 * level under the given tag.
 */
package com.pellanex.sdk;

import com.pellanex.sdk.utils.SobLog;

public final class AppendLogger {
    public static void appendAndLog(StringBuilder messageBuilder, String suffix, String tag) {
        // The builder is changed in place, so reusing one builder makes each later line repeat
        // every earlier suffix.
        messageBuilder.append(suffix);
        SobLog.d(tag, messageBuilder.toString());
    }

    public static void logAppended(StringBuilder messageBuilder, String suffix, String tag) {
        appendAndLog(messageBuilder, suffix, tag);
    }

    public static void log(StringBuilder messageBuilder, Object value, String tag) {
        messageBuilder.append(value);
        SobLog.d(tag, messageBuilder.toString());
    }
}
