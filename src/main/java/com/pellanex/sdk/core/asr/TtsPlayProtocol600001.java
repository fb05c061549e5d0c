package com.pellanex.sdk.core.asr;

/**
 * Server message with code 600001: playback parameters of the TTS audio of a request.
 */
public class TtsPlayProtocol600001 {
    public Integer code;
    public String requestId;
    public Integer playAudioSampleRate;
    public String playAudioBit;
}
