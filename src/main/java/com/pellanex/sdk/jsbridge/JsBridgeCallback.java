package com.pellanex.sdk.jsbridge;

/**
 * Callback interface used by JSBridge handlers to report bridge results.
 */
public interface JsBridgeCallback {

    /**
     * Reports a failed bridge request back to JavaScript.
     *
     * @param code bridge error code
     * @param message human-readable error message
     */
    void onError(int code, String message);

    /**
     * Reports a successful bridge request back to JavaScript.
     *
     * @param data business response payload
     */
    void onSuccess(Object data);
}
