/*
 * Base for a pluggable Opus decoder. A subclass implements decode and reports through the
 * listeners stored here: PCM and intensity data go to pcmDataListener, and success or failure goes
 * to decoderStateListener. Both listeners are plain fields with setters, so set them before decode
 * runs.
 */
package com.pellanex.sdk.core.opus;

/**
 * Decoder of the device's fixed-size Opus packets into PCM16; set through
 * SpeechProcessingManager.setOpusDecoder.
 */
public abstract class BaseOpusDecoder {

    public interface PcmDataListener {
        void onStereoData(int initTag, int dataFrames, byte[] pcmData);

        void onIntensityData(int tag, float[][] intensityData);
    }

    public interface DecoderStateListener {
        void onDecoderSucceeded(int tag, int taskNum);

        void onDecoderError(int tag, int taskState, int opusDataLen, String errInfo);
    }

    /**
     * Only sampleRate and numChannels have defaults (16 kHz mono); the two frame sizes stay 0
     * unless the caller sets them.
     */
    public static class DecoderConfig {
        public int sampleRate = 16000;
        public int numChannels = 1;
        public int encodedFrameLength;
        public int originalSamplesPerFrame;
    }

    protected PcmDataListener pcmDataListener;
    protected DecoderStateListener decoderStateListener;

    public void setPCMDataListener(PcmDataListener pcmDataListener) {
        this.pcmDataListener = pcmDataListener;
    }

    public void setDecoderStateListener(DecoderStateListener decoderStateListener) {
        this.decoderStateListener = decoderStateListener;
    }

    public abstract void decode(DecoderConfig config, int tag, int taskNum, byte[] opusData);
}
