package com.peldenix.oa.ffmpeg

/**
 * Output settings for audio conversion.
 *
 * The bitRate is in bits per second (e.g. 128000).
 */
public data class AudioOutputSettings(
    val format: AudioOutputFormat,
    val sampleRate: Int? = null,
    val channels: Int? = null,
    val bitRate: Int? = null,
    val bitDepth: Int? = null,
) {
    public companion object {
        /**
         * OGG/OPUS: 48 kHz, mono, 128 kb/s, 16-bit.
         */
        @JvmField
        internal val voiceOgg48kMono16bit: AudioOutputSettings =
            AudioOutputSettings(
                format = AudioOutputFormat.OggOpus,
                sampleRate = 48000,
                channels = 1,
                bitRate = 128000,
                bitDepth = 16,
            )
    }
}
