package com.valvotor.codec

object OpusConfig {
    @JvmField
    val SUPPORTED_SAMPLE_RATES = listOf(8000, 12000, 16000, 24000, 48000)

    /**
     * value is the libopus application constant.
     */
    enum class Application(val value: Int) {
        VOIP(2048),
        AUDIO(2049),
        RESTRICTED_LOWDELAY(2051)
    }

    @JvmStatic
    fun isSampleRateSupported(sampleRate: Int): Boolean = sampleRate in SUPPORTED_SAMPLE_RATES

    /**
     * Samples per channel in one frame, e.g. 16000 Hz and 20 ms give 320.
     */
    @JvmStatic
    fun calculateFrameSize(sampleRate: Int, frameDurationMs: Double): Int =
        (sampleRate * frameDurationMs / 1000).toInt()
}
