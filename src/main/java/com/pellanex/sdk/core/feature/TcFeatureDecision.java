/*
 * Immutable allow-or-deny result of a feature check; allow carries code 0 and an empty message,
 * while deny carries code 403 and the reason it is given.
 */
package com.pellanex.sdk.core.feature;

public class TcFeatureDecision {
    /**
     * Error code reported to callers when the device's plan does not include a feature.
     */
    public static final int CODE_FEATURE_DENIED = 403;

    private final boolean allowed;
    private final int code;
    private final String message;

    /**
     * Private, so the two factories are the only way to make one.
     */
    private TcFeatureDecision(boolean allowed, int code, String message) {
        this.allowed = allowed;
        this.code = code;
        this.message = message;
    }

    public static TcFeatureDecision allow() {
        return new TcFeatureDecision(true, 0, "");
    }

    public static TcFeatureDecision deny(String message) {
        return new TcFeatureDecision(false, CODE_FEATURE_DENIED, message);
    }

    public boolean isAllowed() {
        return allowed;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
