/*
 * Brings PCM input to a sample rate the Opus encoder accepts, resampling with the fast converter
 * only when the input rate is unsupported; channels and bit depth pass through unchanged.
 */
package com.valvotor.codec

internal object OpusPcmInputNormalizer {
    fun normalizeForEncoder(input: PCMData): PCMData {
        require(input.sampleRate > 0) { "sampleRate must be > 0" }
        require(input.channels in 1..2) { "channels must be 1 or 2" }
        // Interleaved data must hold whole frames, so a stereo buffer of 4411 samples is rejected
        // here.
        require(input.data.size % input.channels == 0) { "PCM data length not aligned to channels" }

        val target = outputSampleRateFor(input.sampleRate)
        // A supported rate returns the same input object, not a copy.
        if (target == input.sampleRate) return input

        val converted = SampleRateConverter.convertArbitraryRates(
            input = input.data,
            inputSampleRate = input.sampleRate,
            outputSampleRate = target,
            channels = input.channels,
            quality = SampleRateConverter.Quality.FAST
        )
        return PCMData(
            data = converted,
            sampleRate = target,
            channels = input.channels,
            bitsPerSample = input.bitsPerSample
        )
    }

    fun outputSampleRateFor(inputSampleRate: Int): Int {
        require(inputSampleRate > 0) { "inputSampleRate must be > 0" }
        // An unsupported rate maps to the nearest supported rate by absolute distance; on a tie
        // minByOrNull keeps the earlier list entry, and 48000 is used only if the list is empty.
        if (OpusConfig.isSampleRateSupported(inputSampleRate)) return inputSampleRate

        // 选择最接近的支持采样率
        return OpusConfig.SUPPORTED_SAMPLE_RATES
            .minByOrNull { kotlin.math.abs(it - inputSampleRate) }
            ?: 48000
    }
}
