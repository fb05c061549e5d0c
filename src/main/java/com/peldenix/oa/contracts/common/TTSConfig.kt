/*
 * Holds text-to-speech settings; callers use the constructor or chain Builder setters, each
 * returning the same builder, then call build().
 */
package com.peldenix.oa.contracts.common

data class TTSConfig(
    val ttsVoice: String = "",
    val ttsEnable: Boolean = true,
    val ttsFormat: TTSFormat = TTSFormat.WAV
) {
    companion object {
        fun builder() = Builder()
    }

    class Builder {
        private var ttsVoice: String = ""
        private var ttsEnable: Boolean = true
        private var ttsFormat: TTSFormat = TTSFormat.WAV

        fun setTtsVoice(ttsVoice: String) = apply { this.ttsVoice = ttsVoice }
        fun setTtsEnable(ttsEnable: Boolean) = apply { this.ttsEnable = ttsEnable }
        fun setTtsFormat(ttsFormat: TTSFormat) = apply { this.ttsFormat = ttsFormat }

        /**
         * Unset fields keep defaults equal to the constructor's, so builder().build() equals
         * TTSConfig().
         */
        fun build() = TTSConfig(ttsVoice, ttsEnable, ttsFormat)
    }
}
