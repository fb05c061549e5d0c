/*
 * Carries the codec-tagged audio parameters for a session, with factories that set the codec for
 * you. The pcm factory leaves the Opus setting null.
 */
package com.peldenix.oa.contracts.common

/**
 * 音频参数（codec 为语义必填，不给默认值）
 * pcm() 创建时 opusSetting 为空，OPUS 场景建议显式设置。
 */
data class AudioSetting @JvmOverloads constructor(
    val codec: AudioCodec,
    val sampleRate: Int,
    val channelCount: Int,
    val bitDepth: Int = 16,
    val opusSetting: OpusStreamSetting? = null
) {
    /**
     * Unlike AudioFileSetting, only bitDepth is checked here. A sample rate of 0, a channel count
     * of 3 or a fixed packet size of 0 all pass.
     */
    init {
        require(bitDepth > 0) { "bitDepth must be > 0" }
    }

    companion object {
        @JvmOverloads
        fun pcm(sampleRate: Int, channelCount: Int, bitDepth: Int = 16): AudioSetting =
            AudioSetting(AudioCodec.PCM, sampleRate, channelCount, bitDepth)

        /**
         * When no Opus setting is given, it defaults to packet-per-write framing.
         */
        @JvmOverloads
        fun opus(
            sampleRate: Int,
            channelCount: Int,
            bitDepth: Int = 16,
            opusSetting: OpusStreamSetting = OpusStreamSetting.packetPerWrite()
        ): AudioSetting = AudioSetting(AudioCodec.OPUS, sampleRate, channelCount, bitDepth, opusSetting)
    }
}
