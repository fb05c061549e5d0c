/*
 * Holds an audio file's format and validates it on construction: sample rate and bit depth must be
 * positive, and channel count must be 1 or 2. An Opus setting with FIXED_SIZE framing also needs a
 * positive packet size. The pcm factory leaves the Opus setting null, while opus pins bit depth at
 * 16.
 */
package com.peldenix.oa.contracts.common

data class AudioFileSetting @JvmOverloads constructor(
    val sampleRate: Int,
    val channelCount: Int,
    val bitDepth: Int = 16,
    val opusSetting: OpusStreamSetting? = null
) {
    init {
        require(sampleRate > 0) { "sampleRate must be > 0" }
        require(channelCount in 1..2) { "channelCount must be 1 or 2" }
        require(bitDepth > 0) { "bitDepth must be > 0" }
        val s = opusSetting
        // Only FIXED_SIZE framing reads packetSize, so the other framings may keep the default of
        // 0.
        if (s != null && s.packetFraming == OpusPacketFraming.FIXED_SIZE) {
            require(s.packetSize > 0) { "fixed opus packetSize must be > 0" }
        }
    }

    companion object {
        @JvmOverloads
        fun pcm(sampleRate: Int, channelCount: Int, bitDepth: Int = 16): AudioFileSetting =
            AudioFileSetting(sampleRate, channelCount, bitDepth)

        @JvmOverloads
        fun opus(
            sampleRate: Int,
            channelCount: Int,
            opusSetting: OpusStreamSetting = OpusStreamSetting.packetPerWrite()
        ): AudioFileSetting = AudioFileSetting(sampleRate, channelCount, 16, opusSetting)
    }
}
