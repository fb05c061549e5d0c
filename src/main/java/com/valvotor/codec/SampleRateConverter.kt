package com.valvotor.codec

/**
 * Sample rate converter for PCM audio data
 * Supports conversion between all Opus-supported sample rates
 */
public object SampleRateConverter {
    
    /**
     * Referencing the object forces its initialization when SampleRateConverter is first used,
     * before any external method here can run.
     */
    init {
        // Initialize OpusCodec before anything else in this object
        OpusCodec
    }
    
    /**
     * Conversion quality settings
     */
    enum class Quality {
        /** Fast conversion */
        FAST,
        /** High-quality conversion */
        HIGH
    }
    
    /**
     * List of supported sample rates
     */
    val SUPPORTED_SAMPLE_RATES = OpusConfig.SUPPORTED_SAMPLE_RATES
    
    /**
     * Convert PCM audio data from one sample rate to another
     * 
     * @param input Input PCM data as 16-bit signed integers
     * @param inputSampleRate Input sample rate in Hz (must be supported)
     * @param outputSampleRate Output sample rate in Hz (must be supported)
     * @param channels Number of channels (1 for mono, 2 for stereo)
     * @param quality Conversion quality setting
     * @return Converted PCM data
     * @throws IllegalArgumentException if parameters are invalid
     * @throws OpusException if conversion fails
     */
    @JvmStatic
    @JvmOverloads
    fun convert(
        input: ShortArray,
        inputSampleRate: Int,
        outputSampleRate: Int,
        channels: Int = 1,
        quality: Quality = Quality.FAST,
    ): ShortArray {
        // Only this public path limits rates to SUPPORTED_SAMPLE_RATES; convertArbitraryRates only
        // needs them to be positive.
        require(SUPPORTED_SAMPLE_RATES.contains(inputSampleRate)) {
            "Unsupported input sample rate: $inputSampleRate. Supported rates: $SUPPORTED_SAMPLE_RATES"
        }
        require(SUPPORTED_SAMPLE_RATES.contains(outputSampleRate)) {
            "Unsupported output sample rate: $outputSampleRate. Supported rates: $SUPPORTED_SAMPLE_RATES"
        }

        return convertInternal(input, inputSampleRate, outputSampleRate, channels, quality)
    }
    
    /**
     * Convert PCM audio data without [SUPPORTED_SAMPLE_RATES] validation.
     */
    internal fun convertArbitraryRates(
        input: ShortArray,
        inputSampleRate: Int,
        outputSampleRate: Int,
        channels: Int = 1,
        quality: Quality = Quality.FAST,
    ): ShortArray {
        require(inputSampleRate > 0) { "inputSampleRate must be > 0" }
        require(outputSampleRate > 0) { "outputSampleRate must be > 0" }
        return convertInternal(input, inputSampleRate, outputSampleRate, channels, quality)
    }
    
    /**
     * Convert PCM data using Opus-optimized conversion
     * 
     * @param input Input PCM data
     * @param inputSampleRate Input sample rate
     * @param outputSampleRate Output sample rate
     * @param channels Number of channels
     * @return Converted PCM data
     */
    @JvmStatic
    fun convertOpusOptimized(
        input: ShortArray,
        inputSampleRate: Int,
        outputSampleRate: Int,
        channels: Int = 1,
    ): ShortArray {
        // Sample rates and channel alignment are not checked here and go straight to the native
        // call. A null result becomes an OpusException.
        require(input.isNotEmpty()) { "Input data cannot be empty" }
        require(channels in 1..2) { "Channels must be 1 or 2" }
        
        val result = nativeConvertOpusOptimized(input, inputSampleRate, outputSampleRate, channels)
            ?: throw OpusException("Sample rate conversion failed")
        
        return result
    }
    
    /**
     * Check if a sample rate is supported
     */
    @JvmStatic
    fun isSampleRateSupported(sampleRate: Int): Boolean {
        return SUPPORTED_SAMPLE_RATES.contains(sampleRate)
    }
    
    /**
     * Get the nearest supported sample rate for a given rate
     */
    @JvmStatic
    fun getNearestSupportedSampleRate(sampleRate: Int): Int {
        // On a tie, minByOrNull keeps the rate that comes first in SUPPORTED_SAMPLE_RATES. 48000
        // is used only when the list is empty.
        return SUPPORTED_SAMPLE_RATES.minByOrNull { kotlin.math.abs(it - sampleRate) } 
            ?: 48000
    }

    private fun convertInternal(
        input: ShortArray,
        inputSampleRate: Int,
        outputSampleRate: Int,
        channels: Int,
        quality: Quality,
    ): ShortArray {
        // All input checks run before the equal-rate shortcut, so same-rate calls are still
        // validated.
        require(input.isNotEmpty()) { "Input data cannot be empty" }
        require(channels in 1..2) { "Channels must be 1 or 2" }
        require(input.size % channels == 0) {
            "Input data size (${input.size}) must be multiple of channels ($channels)"
        }

        if (inputSampleRate == outputSampleRate) {
            // A copy is returned, so the result never shares its array with the caller's input.
            return input.copyOf()
        }

        // A null from either native converter becomes an OpusException.
        val result = when (quality) {
            Quality.FAST -> nativeConvert(input, inputSampleRate, outputSampleRate, channels)
            Quality.HIGH -> nativeConvertHighQuality(input, inputSampleRate, outputSampleRate, channels)
        } ?: throw OpusException("Sample rate conversion failed")

        return result
    }
    
    /**
     * Calculate the expected output size for conversion
     */
    @JvmStatic
    fun calculateOutputSamples(
        inputSamples: Int,
        inputSampleRate: Int,
        outputSampleRate: Int,
    ): Int {
        // The result truncates and does not check the rates. For example, 1000 samples from 48000
        // to 16000 gives 333, not 333.33. inputSamples is the whole array length, so it counts all
        // channels.
        return (inputSamples * (outputSampleRate.toDouble() / inputSampleRate)).toInt()
    }
    
    // Native method declarations
    private external fun nativeConvert(
        input: ShortArray,
        inputSampleRate: Int,
        outputSampleRate: Int,
        channels: Int,
    ): ShortArray?

    private external fun nativeConvertHighQuality(
        input: ShortArray,
        inputSampleRate: Int,
        outputSampleRate: Int,
        channels: Int,
    ): ShortArray?

    private external fun nativeConvertOpusOptimized(
        input: ShortArray,
        inputSampleRate: Int,
        outputSampleRate: Int,
        channels: Int,
    ): ShortArray?
}
