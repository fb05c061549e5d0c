/*
 * Adapts File-based AudioConverter calls onto FFmpegAudioConverter's path-based functions by
 * passing absolute paths, and returns the results of those functions unchanged.
 */
package com.peldenix.oa.ffmpeg.obfuscated

import com.peldenix.oa.ffmpeg.AudioBitrate
import com.peldenix.oa.ffmpeg.AudioFormat
import com.peldenix.oa.ffmpeg.FFmpegAudioConverter
import com.peldenix.oa.ffmpeg.FFmpegOperationResult
import java.io.File

/** 默认后端实现，委托给 [FFmpegAudioConverter]。 */
internal object FFmpegAudioConverterBackend : AudioConverter {
    override fun convert(
        input: File,
        output: File,
        targetFormat: AudioFormat,
    ): FFmpegOperationResult =
        FFmpegAudioConverter.remuxWithResult(
            input.absolutePath,
            output.absolutePath,
            targetFormat,
        )

    /**
     * The bitrate is taken as bits per second and integer-divided to kbps before
     * AudioBitrate.fromKbps, so 128000 becomes 128 and 128999 also becomes 128. A null bitrate,
     * sampleRate or channels is passed on as null.
     */
    override fun convertWithOptions(
        input: File,
        output: File,
        targetFormat: AudioFormat,
        bitrate: Int?,
        sampleRate: Int?,
        channels: Int?,
    ): FFmpegOperationResult =
        FFmpegAudioConverter.convertToFormatWithResult(
            input.absolutePath,
            output.absolutePath,
            targetFormat,
            bitrate?.let { AudioBitrate.fromKbps(it / 1000) },
            sampleRate,
            channels,
        )

    /**
     * Forwards both paths, sampleRate and channels to convertPcmToOgg and returns that call's
     * Boolean, not an FFmpegOperationResult like the other two methods.
     */
    override fun trim(
        input: File,
        output: File,
        sampleRate: Int,
        channels: Int,
    ): Boolean =
        FFmpegAudioConverter.convertPcmToOgg(
            input.absolutePath,
            output.absolutePath,
            sampleRate,
            channels,
        )
}
