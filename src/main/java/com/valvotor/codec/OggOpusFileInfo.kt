/*
 * Sample rate, channel count and duration in milliseconds of an Ogg Opus file.
 */
package com.valvotor.codec

data class OggOpusFileInfo(
    val sampleRate: Int,
    val channels: Int,
    val durationMs: Long
)
