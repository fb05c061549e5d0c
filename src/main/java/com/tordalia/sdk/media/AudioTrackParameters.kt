/*
 * Holds the mutable settings for building an AudioTrack. The defaults give a mono, 16-bit PCM
 * music stream at 16 kHz in streaming mode. minBufferSize asks AudioTrack on every read, so
 * changing the rate, channel mask or encoding changes its result.
 */
package com.tordalia.sdk.media

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack

/**
 * AudioTracks的播放的參數.
 */
class AudioTrackParameters(
    var streamType: Int = AudioManager.STREAM_MUSIC,
    var sampleRateInHz: Int = SAMPLE_RATE_16000,
    var channelConfig: Int = AudioFormat.CHANNEL_OUT_MONO,
    var audioFormat: Int = AudioFormat.ENCODING_PCM_16BIT,
    var mode: Int = AudioTrack.MODE_STREAM,
) {
    /**
     * 取得最小buffer大小.
     * @return 最小buffer大小
     */
    val minBufferSize: Int
        get() = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat)

    /**
     * Sample rates that can be passed as sampleRateInHz.
     */
    companion object {
        /**
         * 16k.
         */
        const val SAMPLE_RATE_16000: Int = 16000

        /**
         * 44.1k.
         */
        const val SAMPLE_RATE_44100: Int = 44100
    }
}
