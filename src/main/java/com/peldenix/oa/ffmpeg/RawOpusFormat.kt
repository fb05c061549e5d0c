/*
 * Describes a headerless Opus stream: rate, channels, packet delimiting, optional packet duration
 * and pre-skip.
 */
package com.peldenix.oa.ffmpeg

data class RawOpusFormat(
    val sampleRate: Int,
    val channels: Int,
    val packetization: RawOpusPacketization,
    val packetDurationMs: Int? = null,
    val preSkip: Int = 312,
)
