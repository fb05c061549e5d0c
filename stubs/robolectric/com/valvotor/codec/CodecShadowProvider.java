// Registers the stand-ins for the native codec libraries (libopus_codec, and libRtkMediaCodec's
// SBC codec) with Robolectric, for every test and the app start. RtkMediaCodec is instrumented, so
// its System.loadLibrary is a no-op under Robolectric.
package com.valvotor.codec;

import java.util.AbstractMap.SimpleEntry;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

public class CodecShadowProvider implements ShadowProvider {
    @Override
    public void reset(ClassTracker classTracker) {
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[] {
            "com.valvotor.codec.OpusEncoder", "com.valvotor.codec.OpusDecoder",
            "com.valvotor.codec.SampleRateConverter", "com.valvotor.codec.OggOpusNativeBridge",
            "com.tordalia.sdk.media.RtkMediaCodec"
        };
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Arrays.asList(
            new SimpleEntry<>("com.valvotor.codec.OpusEncoder", ShadowOpusEncoder.class.getName()),
            new SimpleEntry<>("com.valvotor.codec.OpusDecoder", ShadowOpusDecoder.class.getName()),
            new SimpleEntry<>("com.valvotor.codec.SampleRateConverter", ShadowSampleRateConverter.class.getName()),
            new SimpleEntry<>("com.valvotor.codec.OggOpusNativeBridge", ShadowOggOpusNativeBridge.class.getName()),
            new SimpleEntry<>("com.tordalia.sdk.media.RtkMediaCodec", com.tordalia.sdk.media.ShadowRtkMediaCodec.class.getName()));
    }
}
