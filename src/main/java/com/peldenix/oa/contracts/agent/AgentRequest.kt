package com.peldenix.oa.contracts.agent

import com.peldenix.oa.contracts.common.AudioFileSetting
import com.peldenix.oa.contracts.common.InputFormat
import com.peldenix.oa.contracts.common.InputType
import com.peldenix.oa.contracts.common.Ratio
import com.peldenix.oa.contracts.common.TTSConfig
import com.peldenix.oa.contracts.common.TimeoutPolicy

/**
 * Agent Request.
 *
 */
class AgentRequest private constructor(builder: Builder) {
    /**
     * Every field is read once when build() runs; later builder calls do not affect a built
     * request, though bytes is the same array.
     */
    val inputType: InputType = builder.inputType
    val inputFormat: InputFormat = builder.inputFormat
    /**
     * Stays null if setData was never called, because build() does not require it.
     */
    val bytes = builder.bytes
    val contextId: String = builder.contextId
    val outputLanguage: String = builder.outputLanguage
    val ratio = builder.ratio
    /**
     * Read through the getter because the builder field is private; may be null.
     */
    val ttsConfig = builder.getTtsConfig()
    /**
     * A null policy becomes a default TimeoutPolicy, so this field is never null, unlike
     * ttsConfig.
     */
    val timeoutPolicy: TimeoutPolicy = builder.timeoutPolicy ?: TimeoutPolicy()
    val audioFileSetting = builder.audioFileSetting

    companion object {
        fun builder(): Builder {
            return Builder()
        }
    }

    class Builder {
        /**
         * These defaults let build() work with no setters called: text input, empty context id and
         * language, and R320.
         */
        var inputType: InputType = InputType.TEXT_BLOCK_BYTES
            /**
             * Setters are private, so changes go through the chaining methods.
             */
            private set
        var inputFormat: InputFormat = InputFormat.TEXT
            private set
        var audioFileSetting: AudioFileSetting? = null
            private set
        var bytes: ByteArray? = null
            private set
        var contextId: String = ""
            private set
        var outputLanguage: String = ""
            private set
        var ratio = Ratio.R320
            private set

        private var ttsConfig: TTSConfig? = null
        var timeoutPolicy: TimeoutPolicy? = null
            private set

        /**
         * Set Input Type.
         *
         * @param type: Input Type.
         */
        fun setInputType(type: InputType): Builder {
            this.inputType = type
            return this
        }

        /**
         * Set Input Format.
         *
         * @param format: Input Format.
         */
        fun setInputFormat(format: InputFormat): Builder {
            this.inputFormat = format
            return this
        }

        /**
         * Set Audio File Input Setting.
         *
         * @param setting: AudioFileSetting.
         */
        fun setAudioFileSetting(setting: AudioFileSetting?): Builder {
            this.audioFileSetting = setting
            return this
        }

        /**
         * Set The Input Data.
         *
         * @param bytes: The Agent or Audio Data.
         */
        fun setData(bytes: ByteArray): Builder {
            this.bytes = bytes
            return this
        }

        /**
         * Set The Agent Output Language.
         *
         * @param language: The target language code.
         */
        fun setOutputLanguage(language: String): Builder {
            this.outputLanguage = language
            return this
        }

        /**
         * Set The Ratio.
         *
         * @param ratio: The Ratio.
         */
        fun setRatio(ratio: Ratio): Builder {
            this.ratio = ratio
            return this
        }

        /**
         * Set The Ratio.
         *
         * @param resolution: The Ratio.
         */
        fun setDrawResolution(resolution: Ratio): Builder {
            // Writes the same ratio field as setRatio, so whichever is called last wins.
            this.ratio = resolution
            return this
        }

        /**
         * Set The Context Id.
         *
         * @param id: The context id.
         */
        fun setContextId(id: String): Builder {
            this.contextId = id
            return this
        }

        /**
         * Set The TTS Config.
         *
         * @param config: The TTSConfig.
         */
        fun setTtsConfig(config: TTSConfig?): Builder {
            this.ttsConfig = config
            return this
        }

        fun getTtsConfig() = ttsConfig

        /**
         * Set The Timeout Config.
         *
         * @param policy: The TimeoutPolicy.
         */
        fun setTimeoutPolicy(policy: TimeoutPolicy?): Builder {
            this.timeoutPolicy = policy
            return this
        }

        /**
         * No validation happens here; any combination of set values is accepted.
         */
        fun build(): AgentRequest {
            return AgentRequest(this)
        }
    }
}
