/*
 * Builds immutable recognition settings through a fluent Builder. Each setter stores one value and
 * returns the same builder, and build() copies the current values into a new config. Unset fields
 * keep their defaults: mono 48000 Hz PCM, empty context id and output language, a 320*320 ratio
 * and no TTS config.
 */
package com.peldenix.oa.contracts.common

class RecognitionConfig private constructor(builder: Builder) {
    val audioSetting: AudioSetting = builder.audioSetting
    val contextId: String = builder.contextId
    val outputLanguage: String = builder.outputLanguage
    val ratio: Ratio = builder.ratio
    val ttsConfig: TTSConfig? = builder.ttsConfig
    /**
     * A null policy becomes a fresh default TimeoutPolicy at build time. This happens whether the
     * policy was never set or was cleared with setTimeoutPolicy(null).
     */
    val timeoutPolicy: TimeoutPolicy = builder.timeoutPolicy ?: TimeoutPolicy()

    companion object {
        fun builder(): Builder = Builder()
    }

    class Builder {
        var audioSetting: AudioSetting = AudioSetting.pcm(48000, 1)
            private set
        var contextId: String = ""
            private set
        var outputLanguage: String = ""
            private set
        var ratio: Ratio = Ratio.R320
            private set
        var ttsConfig: TTSConfig? = null
            private set
        var timeoutPolicy: TimeoutPolicy? = null
            private set

        fun setAudioSetting(audioSetting: AudioSetting): Builder {
            this.audioSetting = audioSetting
            return this
        }

        fun setContextId(id: String): Builder {
            contextId = id
            return this
        }

        /**
         * An alias for setRatio; both write the same ratio field.
         */
        fun setDrawResolution(resolution: Ratio): Builder = setRatio(resolution)

        fun setOutputLanguage(language: String): Builder {
            outputLanguage = language
            return this
        }

        fun setRatio(ratio: Ratio): Builder {
            this.ratio = ratio
            return this
        }

        fun setTimeoutPolicy(policy: TimeoutPolicy?): Builder {
            timeoutPolicy = policy
            return this
        }

        fun setTtsConfig(config: TTSConfig?): Builder {
            ttsConfig = config
            return this
        }

        /**
         * The builder stays usable afterwards. Later setter calls leave configs already built
         * unchanged, because each field was read once at construction.
         */
        fun build(): RecognitionConfig = RecognitionConfig(this)
    }
}
