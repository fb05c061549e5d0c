package com.peldenix.oa.ffmpeg

/**
 * Output format for audio conversion.
 */
public sealed class AudioOutputFormat {
    /**
     * Fixed formats are singletons compared by identity; only Pcm holds data and compares by its
     * format.
     */
    public object OggOpus : AudioOutputFormat()
    public object Mp3 : AudioOutputFormat()
    public object M4a : AudioOutputFormat()
    public object Wav : AudioOutputFormat()
    public object Aac : AudioOutputFormat()

    /**
     * Raw PCM output in the given PCM format.
     */
    public data class Pcm(val format: PCMFormat) : AudioOutputFormat()
}
