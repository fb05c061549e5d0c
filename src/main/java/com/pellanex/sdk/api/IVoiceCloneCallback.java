package com.pellanex.sdk.api;

public interface IVoiceCloneCallback {
    void onError(int code, String message);

    /**
     * The cloned voice is ready under this speaker id.
     */
    default void onSuccess(String speakerId) {
    }
}
