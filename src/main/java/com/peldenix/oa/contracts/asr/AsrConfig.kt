/*
 * Holds speech-recognition settings: an agent code, an input language and an audio setting. A
 * config can be built directly or through Builder, whose build() copies its three values into a
 * new AsrConfig.
 */
package com.peldenix.oa.contracts.asr

import com.peldenix.oa.contracts.common.AudioSetting

data class AsrConfig(
    val agentCode: String,
    var inputLanguage: String,
    val audioSetting: AudioSetting = AudioSetting.pcm(48000, 1),
) {
    companion object {
        /**
         * 创建构造器
         */
        fun builder(agentCode: String, inputLanguage: String): Builder =
            Builder(agentCode, inputLanguage)
    }

    /**
     * AsrConfig 的构造器
     */
    class Builder(
        private val agentCode: String,
        private val inputLanguage: String,
    ) {
        /**
         * Same default as the constructor, so a Builder used without setAudioSetting gives an
         * equal config.
         */
        private var audioSetting: AudioSetting = AudioSetting.pcm(48000, 1)

        fun setAudioSetting(audioSetting: AudioSetting) = apply {
            this.audioSetting = audioSetting
        }

        fun build(): AsrConfig = AsrConfig(
            agentCode = agentCode,
            inputLanguage = inputLanguage,
            audioSetting = audioSetting,
        )
    }
}
