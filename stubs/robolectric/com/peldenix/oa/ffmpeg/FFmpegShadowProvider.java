// Registers the stand-in for the native FFmpeg run (libmedia-handle) with Robolectric, for every
// test and the app start. The converter classes are instrumented, so their
// System.loadLibrary("media-handle") is a no-op under Robolectric.
package com.peldenix.oa.ffmpeg;

import java.util.AbstractMap.SimpleEntry;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

public class FFmpegShadowProvider implements ShadowProvider {
    @Override
    public void reset(ClassTracker classTracker) {
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[] {"com.peldenix.oa.ffmpeg.FFmpegCmd", "com.peldenix.oa.ffmpeg.FFmpegAudioConverter"};
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.singletonList(new SimpleEntry<>("com.peldenix.oa.ffmpeg.FFmpegAudioConverter", ShadowFFmpegAudioConverter.class.getName()));
    }
}
