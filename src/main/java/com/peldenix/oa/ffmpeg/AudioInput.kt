/*
 * Wraps an input file; PcmInput and RawOpusInput also carry a PCM or raw Opus format, while
 * FileInput carries none.
 */
package com.peldenix.oa.ffmpeg

import java.io.File

public sealed class AudioInput {
    public abstract val file: File

    public data class FileInput(override val file: File) : AudioInput()

    public data class PcmInput(override val file: File, val format: PCMFormat) : AudioInput()

    public data class RawOpusInput(override val file: File, val format: RawOpusFormat) : AudioInput()
}
