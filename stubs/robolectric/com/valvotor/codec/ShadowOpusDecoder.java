// Stands in for the native Opus decoder of libopus_codec (OpusDecoder's JNI methods): decodes
// with the pure-Java Opus port Concentus.
package com.valvotor.codec;

import java.util.Arrays;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(OpusDecoder.class)
public class ShadowOpusDecoder {
    private io.github.jaredmdobson.concentus.OpusDecoder decoder;
    private int channels;

    @Implementation
    protected long nativeCreate(int sampleRate, int channels) {
        try {
            decoder = new io.github.jaredmdobson.concentus.OpusDecoder(sampleRate, channels);
        } catch (io.github.jaredmdobson.concentus.OpusException e) {
            return 0;
        }
        this.channels = channels;
        return System.identityHashCode(decoder) | 1L;
    }

    @Implementation
    protected short[] nativeDecode(long handle, byte[] opusData, int frameSize) {
        return decode(opusData, frameSize);
    }

    @Implementation
    protected short[] nativeDecodeLostPacket(long handle, int frameSize) {
        return decode(null, frameSize);
    }

    @Implementation
    protected int nativeResetState(long handle) {
        decoder.resetState();
        return 0;
    }

    @Implementation
    protected void nativeDestroy(long handle) {
        decoder = null;
    }

    private short[] decode(byte[] data, int frameSize) {
        short[] out = new short[frameSize * channels];
        try {
            int samples = decoder.decode(data, 0, data == null ? 0 : data.length, out, 0, frameSize, false);
            return Arrays.copyOf(out, samples * channels);
        } catch (io.github.jaredmdobson.concentus.OpusException e) {
            return null;
        }
    }
}
