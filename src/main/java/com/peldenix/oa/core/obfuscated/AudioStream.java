package com.peldenix.oa.core.obfuscated;

import java.io.Closeable;

/**
 * Input endpoint for an audio stream.
 */
public interface AudioStream extends Closeable {

    /**
     * Inherited close may throw IOException; feed and getOutput declare no checked exceptions.
     */
    OpusStreamEndResult getOutput();

    /**
     * Sends one chunk of audio data to the stream.
     *
     * @param opusData audio data to send.
     */
    void feed(byte[] opusData);
}
