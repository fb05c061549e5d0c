/*
 * Callbacks of the ASR socket: each result text, close, an error with its code, and the end.
 */
package com.pellanex.sdk.core.asr.callback;

public interface IWsAsrCallback {
    void onAsrResult(String result);

    void onClose();

    void onError(int code, String msg);

    void onEnd();
}
