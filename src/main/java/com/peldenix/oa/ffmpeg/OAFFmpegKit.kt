/*
 * Converts audio files by deciding, from the input kind and the mode, whether to use the backend's
 * plain convert, its convert with options, its PCM trim, or to wrap raw Opus into Ogg first.
 * convert works out the output file before doing any work: it checks the extension of a given file
 * or builds a name next to the input. It then sends raw Opus inputs to convertRawOpus and other
 * inputs to copy or transcode. Every call reads the shared, replaceable backend field.
 * outputOrThrow turns each backend result into either the output file or an OAFFmpegException.
 */
package com.peldenix.oa.ffmpeg

import com.peldenix.oa.ffmpeg.obfuscated.AudioConverter
import com.peldenix.oa.ffmpeg.obfuscated.FFmpegAudioConverterBackend
import com.peldenix.oa.ffmpeg.obfuscated.LogUtil
import com.peldenix.oa.ffmpeg.obfuscated.RawOpusOggWrapper
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.UUID

/**
 * FFmpeg 运行门面，通过后端执行音频 copy/transcode。
 */
object OAFFmpegKit {
    private const val TAG: String = "OAFFmpegKit"

    /** 将指定输入转换为通用目标 Ogg(Opus) 48kHz/Mono/16bit。 */
    @Throws(OAFFmpegException::class, IOException::class)
    @JvmStatic
    fun convertToVoiceOgg48kMono16bit(
        input: File,
        output: File?,
    ): File {
        // When output is null, the file is named after the input, e.g. dir/voice.wav becomes
        // dir/voice_oggOpus plus the OggOpus extension.
        return convert(
            input = AudioInput.FileInput(input),
            output = output,
            mode = AudioConvertMode.Transcode(AudioOutputSettings.voiceOgg48kMono16bit),
        )
    }

    /**
     * This is read at call time by every conversion, so replacing it inside the module redirects
     * all later calls.
     */
    internal var backend: AudioConverter = FFmpegAudioConverterBackend

    /**
     * 按 input 解析输出路径（output 为 null 时自动生成）并执行转换。
     * 输出格式来自 mode。
     */
    @Throws(OAFFmpegException::class, IOException::class)
    @JvmStatic
    fun convert(
        input: AudioInput,
        output: File?,
        mode: AudioConvertMode,
    ): File {
        // The target format is taken first so that a bad output extension throws before the input
        // is read or the backend runs.
        val targetFormat: AudioOutputFormat = when (mode) {
            is AudioConvertMode.Copy -> mode.output
            is AudioConvertMode.Transcode -> mode.settings.format
        }
        val resolvedOutput = resolveOutputFile(input.file, output, targetFormat)
        // Raw Opus is checked before the mode dispatch because both modes must wrap the packets
        // into Ogg first.
        if (input is AudioInput.RawOpusInput) {
            return convertRawOpus(input, resolvedOutput, mode)
        }
        return when (mode) {
            is AudioConvertMode.Copy -> copy(input, resolvedOutput, mode.output)
            is AudioConvertMode.Transcode -> transcode(input, resolvedOutput, mode.settings)
        }
    }

    @Throws(OAFFmpegException::class, IOException::class)
    private fun convertRawOpus(
        input: AudioInput.RawOpusInput,
        output: File,
        mode: AudioConvertMode,
    ): File {
        return when (mode) {
            is AudioConvertMode.Copy -> {
                // Copy only wraps the packets into an Ogg container without re-encoding, so no
                // other target is possible.
                if (mode.output != AudioOutputFormat.OggOpus) {
                    throw OAFFmpegException("裸 Opus copy 模式仅支持输出 Ogg Opus；其他格式请使用 transcode 模式")
                }
                RawOpusOggWrapper.wrapRawOpusToOgg(
                    input = input.file,
                    output = output,
                    format = input.format,
                )
            }

            is AudioConvertMode.Transcode -> {
                // The temp file goes in the output's folder, or the current folder when there is
                // no parent. Its random UUID name keeps calls that run at the same time from
                // overwriting each other.
                val tempOgg = File(
                    output.parentFile ?: File("."),
                    "${UUID.randomUUID()}.ogg",
                )
                try {
                    val wrapStartNs = System.nanoTime()
                    LogUtil.debug(
                        TAG,
                        "RawOpus wrap start: input=${input.file.absolutePath}, temp=${tempOgg.absolutePath}, inputBytes=${input.file.length()}"
                    )
                    RawOpusOggWrapper.wrapRawOpusToOgg(
                        input = input.file,
                        output = tempOgg,
                        format = input.format,
                    )
                    LogUtil.debug(
                        TAG,
                        "RawOpus wrap finish: durationMs=${elapsedMsSince(wrapStartNs)}, tempBytes=${tempOgg.length()}"
                    )
                    val transcodeStartNs = System.nanoTime()
                    LogUtil.debug(
                        TAG,
                        "RawOpus transcode start: temp=${tempOgg.absolutePath}, output=${output.absolutePath}, sampleRate=${mode.settings.sampleRate}, channels=${mode.settings.channels}, bitRate=${mode.settings.bitRate}"
                    )
                    // The backend reads the wrapped temp Ogg, not the raw input file.
                    val result = backend.convertWithOptions(
                        tempOgg,
                        output,
                        mode.settings.format.toAudioFormat(),
                        mode.settings.bitRate,
                        mode.settings.sampleRate,
                        mode.settings.channels,
                    )
                    LogUtil.debug(
                        TAG,
                        "RawOpus transcode finish: durationMs=${elapsedMsSince(transcodeStartNs)}, success=${result.isSuccess}, outputBytes=${output.length()}"
                    )
                    result.outputOrThrow(output)
                } finally {
                    // Because this runs in finally, the temp file is removed after success, a
                    // failed result or an exception; the delete result is ignored.
                    tempOgg.delete()
                }
            }
        }
    }

    @Throws(OAFFmpegException::class)
    private fun copy(
        input: AudioInput,
        output: File,
        outputFormat: AudioOutputFormat,
    ): File {
        // PCM is rejected here because a headerless stream has no container to remux.
        if (input is AudioInput.PcmInput) {
            throw OAFFmpegException("copy/remux 不支持 PCM 裸流输入")
        }
        return backend.convert(
            input.file,
            output,
            outputFormat.toAudioFormat(),
        ).outputOrThrow(output)
    }

    private fun elapsedMsSince(startNs: Long): Long {
        // Integer division truncates, e.g. 2_999_999 ns gives 2 ms.
        return (System.nanoTime() - startNs) / 1_000_000
    }

    @Throws(OAFFmpegException::class, IOException::class)
    private fun transcode(
        input: AudioInput,
        output: File,
        settings: AudioOutputSettings,
    ): File {
        return when (input) {
            is AudioInput.FileInput -> backend.convertWithOptions(
                input.file,
                output,
                settings.format.toAudioFormat(),
                settings.bitRate,
                settings.sampleRate,
                settings.channels,
            ).outputOrThrow(output)

            is AudioInput.PcmInput -> transcodePcm(input, output, settings)
            is AudioInput.RawOpusInput -> convertRawOpus(input, output, AudioConvertMode.Transcode(settings))
        }
    }

    @Throws(OAFFmpegException::class)
    private fun transcodePcm(
        input: AudioInput.PcmInput,
        output: File,
        settings: AudioOutputSettings,
    ): File {
        // From settings, only the format is checked; the trim call below gets the sample rate and
        // channels from the input's PCMFormat.
        if (settings.format != AudioOutputFormat.OggOpus) {
            throw OAFFmpegException("PCM 裸流输入当前仅支持转为 OGG(Opus)")
        }
        validatePcmFormat(input.format)
        val trimSuccess = backend.trim(
            input.file,
            output,
            input.format.sampleRate,
            input.format.channels,
        )
        // trim reports only a boolean, so this throws a fixed message and code.
        if (!trimSuccess) {
            throw OAFFmpegException("PCM 转 OGG 失败", 20012)
        }
        return output
    }

    @Throws(OAFFmpegException::class)
    private fun resolveOutputFile(
        input: File,
        output: File?,
        outputFormat: AudioOutputFormat,
    ): File {
        // A caller-supplied file is used unchanged once its extension matches; a name is generated
        // only when output is null.
        if (output != null) {
            validateOutputExtension(output, outputFormat)
            return output
        }

        val parent = input.parentFile ?: File(".")
        // A file named only ".wav" has an empty nameWithoutExtension, so the base falls back to
        // "audio".
        val base = input.nameWithoutExtension.ifEmpty { "audio" }
        // 自动生成的文件名中附带输出格式标识
        val label = when (outputFormat) {
            AudioOutputFormat.Wav -> "wav"
            AudioOutputFormat.Mp3 -> "mp3"
            AudioOutputFormat.M4a -> "m4a"
            AudioOutputFormat.Aac -> "aac"
            AudioOutputFormat.OggOpus -> "oggOpus"
            is AudioOutputFormat.Pcm -> "pcm"
        }
        // E.g. /tmp/rec.pcm with Mp3 gives /tmp/rec_mp3 plus the Mp3 extension; the label keeps
        // names for different formats apart.
        return File(parent, "${base}_$label.${outputFormat.toFileExtension()}")
    }

    @Throws(OAFFmpegException::class)
    private fun validateOutputExtension(
        output: File,
        outputFormat: AudioOutputFormat,
    ) {
        // Locale.US lowercasing makes "OUT.MP3" match and avoids locale-specific case rules. The
        // comparison is exact, so toFileExtension must return lowercase for any file to pass.
        val actualExt = output.extension.lowercase(Locale.US)
        val expectedExt = outputFormat.toFileExtension()
        if (actualExt != expectedExt) {
            throw OAFFmpegException("输出文件扩展名不匹配，期望 .$expectedExt，实际 .$actualExt")
        }
    }

    @Throws(OAFFmpegException::class)
    private fun validatePcmFormat(format: PCMFormat) {
        // Checks run in this order, and only the first failing rule is reported.
        if (format.sampleRate <= 0) {
            throw OAFFmpegException("PCM sampleRate 必须大于 0")
        }
        if (format.channels != 1 && format.channels != 2) {
            throw OAFFmpegException("PCM channels 仅支持 1 或 2")
        }
        if (format.bitDepth != 16) {
            throw OAFFmpegException("PCM bitDepth 当前仅支持 16")
        }
        if (format.sampleFormat != PCMSampleFormat.SIGNED_INTEGER) {
            throw OAFFmpegException("PCM sampleFormat 当前仅支持 SIGNED_INTEGER")
        }
    }

    private fun FFmpegOperationResult.outputOrThrow(output: File): File {
        // A null errorMessage is replaced with a generic text; errorCode is passed through
        // unchanged.
        if (!isSuccess) {
            throw OAFFmpegException(
                message = errorMessage ?: "FFmpeg command execution failed",
                code = errorCode,
            )
        }
        return output
    }

}
