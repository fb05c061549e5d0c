package com.pellanex.sdk;

import com.pellanex.sdk.utils.SobLog;

public final class AppendLogger {
    /**
     * Mutates the caller's builder by appending the suffix, then logs the whole builder.
     */
    public static void appendAndLog(StringBuilder messageBuilder, String suffix, String tag) {
        messageBuilder.append(suffix);
        SobLog.d(tag, messageBuilder.toString());
    }
}
