/*
 * Turns PCM into fixed mono 16-bit layouts: 48 kHz for Ogg input and 16 kHz for WAV output. Both
 * paths downmix first and then resample, so the converter only ever sees one channel. When no
 * conversion is needed, the caller's samples are copied rather than reused.
 */
package com.valvotor.codec

internal object Pcm16AudioNormalizer {
    const val FIXED_OGG_SAMPLE_RATE = 48_000
    const val FIXED_OGG_CHANNELS = 1
    const val FIXED_WAV_SAMPLE_RATE = 16_000
    const val FIXED_WAV_CHANNELS = 1
    const val FIXED_BITS_PER_SAMPLE = 16

    /**
     * Input is checked only by the downmix (1 or 2 channels) and by resample (positive rate,
     * unless the input is empty).
     */
    fun normalizeForOggInput(input: PCMData): PCMData {
        val mono = downmixToMono(input.data, input.channels)
        val resampled = resample(
            input = mono,
            inputSampleRate = input.sampleRate,
            outputSampleRate = FIXED_OGG_SAMPLE_RATE
        )
        return PCMData(
            data = resampled,
            sampleRate = FIXED_OGG_SAMPLE_RATE,
            channels = FIXED_OGG_CHANNELS,
            bitsPerSample = FIXED_BITS_PER_SAMPLE
        )
    }

    fun normalizeForWavOutput(input: PCMData): PCMData {
        val mono = downmixToMono(input.data, input.channels)
        val resampled = resample(
            input = mono,
            inputSampleRate = input.sampleRate,
            outputSampleRate = FIXED_WAV_SAMPLE_RATE
        )
        return PCMData(
            data = resampled,
            sampleRate = FIXED_WAV_SAMPLE_RATE,
            channels = FIXED_WAV_CHANNELS,
            bitsPerSample = FIXED_BITS_PER_SAMPLE
        )
    }

    /**
     * The empty check runs before the rate check, so an empty buffer with rate 0 still returns an
     * empty array.
     */
    private fun resample(input: ShortArray, inputSampleRate: Int, outputSampleRate: Int): ShortArray {
        if (input.isEmpty()) return ShortArray(0)
        require(inputSampleRate > 0) { "Unsupported sample rate: $inputSampleRate" }
        return if (inputSampleRate == outputSampleRate) {
            // Equal rates still copy, so the result never aliases the mono buffer.
            input.copyOf()
        } else {
            SampleRateConverter.convertArbitraryRates(
                input = input,
                inputSampleRate = inputSampleRate,
                outputSampleRate = outputSampleRate,
                channels = 1,
                quality = SampleRateConverter.Quality.FAST
            )
        }
    }

    private fun downmixToMono(input: ShortArray, channels: Int): ShortArray {
        require(channels in 1..2) { "channels must be 1 or 2" }
        // Mono input is copied so that later steps never share the caller's array.
        if (channels == 1) return input.copyOf()

        // Integer division drops a trailing odd sample: 5 stereo samples give 2 frames.
        val frames = input.size / channels
        val output = ShortArray(frames)
        var sourceIndex = 0
        for (i in 0 until frames) {
            val left = input[sourceIndex++].toInt()
            val right = input[sourceIndex++].toInt()
            // Left and right are summed as Int, so the sum cannot overflow a Short; division
            // truncates toward zero, so -3 and 0 give -1.
            output[i] = ((left + right) / 2).coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt()).toShort()
        }
        return output
    }
}
