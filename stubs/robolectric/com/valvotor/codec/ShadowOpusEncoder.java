// Stands in for the native Opus encoder of libopus_codec (OpusEncoder's JNI methods): encodes
// with the pure-Java Opus port Concentus.
package com.valvotor.codec;

import io.github.jaredmdobson.concentus.OpusApplication;
import java.util.Arrays;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(OpusEncoder.class)
public class ShadowOpusEncoder {
    private io.github.jaredmdobson.concentus.OpusEncoder encoder;
    private int channels;

    @Implementation
    protected long nativeCreate(int sampleRate, int channels, int application) {
        // Only 2049 and 2051 (AUDIO and RESTRICTED_LOWDELAY in libopus) get their own mode here;
        // any other value becomes VOIP, whereas libopus's own encoder creation rejects an
        // application value it does not know.
        OpusApplication app = application == 2049 ? OpusApplication.OPUS_APPLICATION_AUDIO
                : application == 2051 ? OpusApplication.OPUS_APPLICATION_RESTRICTED_LOWDELAY
                : OpusApplication.OPUS_APPLICATION_VOIP;
        try {
            encoder = new io.github.jaredmdobson.concentus.OpusEncoder(sampleRate, channels, app);
        } catch (io.github.jaredmdobson.concentus.OpusException e) {
            return 0;
        }
        this.channels = channels;
        return System.identityHashCode(encoder) | 1L;
    }

    @Implementation
    protected void nativeDestroy(long handle) {
        encoder = null;
    }

    @Implementation
    protected byte[] nativeEncode(long handle, short[] pcmData, int frameSize) {
        byte[] out = new byte[4000];
        try {
            return Arrays.copyOf(out, encoder.encode(pcmData, 0, frameSize, out, 0, out.length));
        } catch (io.github.jaredmdobson.concentus.OpusException e) {
            return null;
        }
    }

    @Implementation
    protected byte[] nativeEncodeBytes(long handle, byte[] pcmBuffer, int frameSize) {
        short[] pcm = new short[frameSize * channels];
        for (int i = 0; i < pcm.length; i++) {
            pcm[i] = (short) ((pcmBuffer[2 * i] & 0xFF) | (pcmBuffer[2 * i + 1] << 8));
        }
        return nativeEncode(handle, pcm, frameSize);
    }

    @Implementation
    protected int nativeSetBitrate(long handle, int bitrate) {
        encoder.setBitrate(bitrate);
        return 0;
    }

    @Implementation
    protected int nativeSetComplexity(long handle, int complexity) {
        encoder.setComplexity(complexity);
        return 0;
    }

    @Implementation
    protected int nativeGetBitrate(long handle) {
        return encoder.getBitrate();
    }
}
