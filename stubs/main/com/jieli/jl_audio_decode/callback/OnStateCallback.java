package com.jieli.jl_audio_decode.callback;

/**
 * Stands in for the watch chip vendor's decode progress callback.
 */
public interface OnStateCallback {
    void onStart();

    void onComplete(String outFilePath);

    void onError(int code, String message);
}
