// Stands in for the native Opus decoder of libopus_codec (OpusDecoder's JNI methods): decodes
// with the pure-Java Opus port Concentus. Concentus (1.0.2) decodes hybrid packets (SILK + CELT,
// configs 12-15) to silence at any output rate below 48 kHz, so it always decodes at 48 kHz and
// each frame is averaged down to the decoder's rate (a divisor of 48000).
package com.valvotor.codec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(OpusDecoder.class)
public class ShadowOpusDecoder {
    private io.github.jaredmdobson.concentus.OpusDecoder decoder;
    private int channels;
    private int factor;

    @Implementation
    protected long nativeCreate(int sampleRate, int channels) {
        try {
            decoder = new io.github.jaredmdobson.concentus.OpusDecoder(48000, channels);
        } catch (io.github.jaredmdobson.concentus.OpusException e) {
            return 0;
        }
        this.channels = channels;
        this.factor = 48000 / sampleRate;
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
        short[] out = new short[frameSize * factor * channels];
        try {
            int samples = decoder.decode(data, 0, data == null ? 0 : data.length, out, 0, frameSize * factor, false) / factor;
            short[] pcm = new short[samples * channels];
            for (int i = 0; i < pcm.length; i++) {
                int first = (i / channels) * factor * channels + i % channels;
                int sum = 0;
                for (int k = 0; k < factor; k++) sum += out[first + k * channels];
                pcm[i] = (short) (sum / factor);
            }
            return pcm;
        } catch (io.github.jaredmdobson.concentus.OpusException e) {
            return null;
        }
    }
}
