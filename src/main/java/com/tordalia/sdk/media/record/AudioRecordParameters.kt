/*
 * Holds the capture settings that AudioRecordInputStream passes to the AudioRecord constructor.
 * The defaults are the microphone source, no preferred device, 16000 Hz, mono input and 16-bit
 * PCM. All fields are mutable, and getMinBufferSize derives the platform minimum buffer from the
 * current rate, channel and format.
 */
package com.tordalia.sdk.media.record

import android.media.AudioDeviceInfo
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder

/**
 * 录音参数，包括音频源、采样率等
 */
internal class AudioRecordParameters(
    /**
     * 音频源
     *
     * [MediaRecorder.AudioSource]
     */
    var audioSource: Int = MediaRecorder.AudioSource.MIC,
    /**
     * 音频设备（驱动）
     * 可为空
     *
     * [AudioDeviceInfo]
     */
    var audioDeviceInfo: AudioDeviceInfo? = null,
    /**
     * 采样率（Hz）
     *
     * @see 16000
     *
     * @see 44100
     */
    var sampleRateInHz: Int = SAMPLE_RATE_16000,
    /**
     * 音频通道
     * @see AudioFormat.CHANNEL_IN_MONO
     *
     * @see AudioFormat.CHANNEL_IN_STEREO
     *
     * @see AudioFormat.CHANNEL_IN_DEFAULT
     */
    var channelConfig: Int = AudioFormat.CHANNEL_IN_MONO,
    /**
     * 音频格式
     *
     * @see AudioFormat.ENCODING_DEFAULT
     *
     * @see AudioFormat.ENCODING_INVALID
     *
     * @see AudioFormat.ENCODING_MP3
     *
     * @see AudioFormat.ENCODING_PCM_16BIT
     *
     * @see AudioFormat.ENCODING_PCM_8BIT
     *
     * @see AudioFormat.ENCODING_PCM_FLOAT
     */
    var audioFormat: Int = AudioFormat.ENCODING_PCM_16BIT
) {
    companion object {
        const val SAMPLE_RATE_16000: Int = 16000
        const val SAMPLE_RATE_44100: Int = 44100
    }

    /**
     * 获取Buffer最小值
     */
    fun getMinBufferSize(): Int {
        // The platform returns a negative error code instead of a size when the combination of
        // rate, channel and format is not supported.
        return AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat)
    }

    override fun toString(): String {
        // audioDeviceInfo is left out of the text.
        return ("AudioRecordParameters:" + "audioSource=" + audioSource + ", sampleRateInHz=" + sampleRateInHz +
                " , channelConfig=" + channelConfig + ", audioFormat=" + audioFormat)
    }
}
