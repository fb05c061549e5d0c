/*
 * Maps each AudioOutputFormat variant to its FFmpeg file extension and to the lower-level
 * AudioFormat used by the converter. The two mappings differ only for Pcm, which has an extension
 * but no AudioFormat.
 */
package com.peldenix.oa.ffmpeg

/** 内部映射：将高层 @AudioOutputFormat 转换为 FFmpeg 格式扩展名。 */
internal fun AudioOutputFormat.toFileExtension(): String {
    return when (this) {
        is AudioOutputFormat.Wav -> "wav"
        is AudioOutputFormat.Mp3 -> "mp3"
        is AudioOutputFormat.M4a -> "m4a"
        is AudioOutputFormat.Aac -> "aac"
        is AudioOutputFormat.OggOpus -> "ogg"
        is AudioOutputFormat.Pcm -> "pcm"
    }
}

/** 内部映射：将高层 @AudioOutputFormat 转换为底层 [AudioFormat]。 */
internal fun AudioOutputFormat.toAudioFormat(): AudioFormat {
    return when (this) {
        is AudioOutputFormat.Wav -> AudioFormat.WAV
        is AudioOutputFormat.Mp3 -> AudioFormat.MP3
        is AudioOutputFormat.M4a -> AudioFormat.M4A
        is AudioOutputFormat.Aac -> AudioFormat.AAC
        is AudioOutputFormat.OggOpus -> AudioFormat.OGG
        is AudioOutputFormat.Pcm -> {
            // Pcm is rejected here rather than mapped, so any caller that needs an AudioFormat
            // must be ready for this exception.
            throw OAFFmpegException(
                "PCM output is not supported by the current Android FFmpeg facade",
            )
        }
    }
}
