package com.valvotor.codec

/**
 * 16-bit PCM samples, interleaved when stereo.
 */
data class PCMData @JvmOverloads constructor(
    val data: ShortArray,
    val sampleRate: Int,
    val channels: Int,
    val bitsPerSample: Int = 16
)
