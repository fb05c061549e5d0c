// Stands in for the native resampler of libopus_codec (SampleRateConverter's JNI methods):
// linear interpolation per channel.
package com.valvotor.codec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SampleRateConverter.class)
public class ShadowSampleRateConverter {

    @Implementation
    protected short[] nativeConvert(short[] input, int inputSampleRate, int outputSampleRate, int channels) {
        int inFrames = input.length / channels;
        int outFrames = (int) ((long) inFrames * outputSampleRate / inputSampleRate);
        short[] out = new short[outFrames * channels];
        for (int f = 0; f < outFrames; f++) {
            double pos = (double) f * inputSampleRate / outputSampleRate;
            int i = (int) pos;
            double frac = pos - i;
            int next = Math.min(i + 1, inFrames - 1);
            for (int c = 0; c < channels; c++) {
                double a = input[i * channels + c];
                double b = input[next * channels + c];
                out[f * channels + c] = (short) Math.round(a + (b - a) * frac);
            }
        }
        return out;
    }

    @Implementation
    protected short[] nativeConvertHighQuality(short[] input, int inputSampleRate, int outputSampleRate, int channels) {
        return nativeConvert(input, inputSampleRate, outputSampleRate, channels);
    }

    @Implementation
    protected short[] nativeConvertOpusOptimized(short[] input, int inputSampleRate, int outputSampleRate, int channels) {
        return nativeConvert(input, inputSampleRate, outputSampleRate, channels);
    }
}
