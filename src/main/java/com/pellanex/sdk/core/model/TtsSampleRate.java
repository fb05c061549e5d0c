package com.pellanex.sdk.core.model;

/**
 * Voice chat message with code 600001: sample rate of the TTS audio of a dialog.
 */
public class TtsSampleRate {
    private int code;
    private int dialogId;
    private String requestId;
    private int playAudioSampleRate;

    public int getDialogId() {
        return dialogId;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getPlayAudioSampleRate() {
        return playAudioSampleRate;
    }
}
