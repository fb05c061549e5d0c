/*
 * Describes a headerless PCM stream: sample rate, channel count, bit depth, byte order, and sample
 * format, which defaults to signed integer.
 */
package com.peldenix.oa.ffmpeg

import com.peldenix.oa.ffmpeg.obfuscated.ByteOrder2

data class PCMFormat(
    val sampleRate: Int,
    val channels: Int,
    val bitDepth: Int,
    val endian: ByteOrder2,
    val sampleFormat: PCMSampleFormat = PCMSampleFormat.SIGNED_INTEGER,
)
