/*
 * Callbacks of a voice recording: audio chunks, errors, the saved file's path and the stop.
 */
package com.pellanex.sdk.core.asr.callback;

public interface IVoiceRecordCallback {
    void onVoiceRecord(byte[] recordBytes);

    void onRecordError(int code, String msg);

    void onFileSaved(String path);

    void onStop();
}
