/*
 * Builds the raw Opus stream decoder, wrapped in RawOpusStreamWrapper. Output is fixed at 16000 Hz
 * with one channel, and the caller supplies the input framing and fixed frame size. Each batch of
 * decoded PCM bytes goes to the forwarder along with the duration decoded so far.
 */
package com.peldenix.oa.core.obfuscated

import com.valvotor.codec.RawOpusStreamDecoder

internal object RawOpusDecoderFactory: DecoderFactory {
    override fun create(
        framing: RawOpusStreamDecoder.InputFraming,
        maxFrameSizeSamples: Int,
        onPcmData: PcmDataForwarder
    ): RawOpusStreamWrapper = RawOpusStreamWrapper(
        RawOpusStreamDecoder.create(
        outputSampleRate = 16000,
        outputChannels = 1,
        inputFraming = framing,
        fixedSize = maxFrameSizeSamples,
        onPcmData = onPcmData
    )
    )

}

/** Receives decoded PCM bytes and the decoded duration so far. */
internal typealias PcmDataForwarder = (ByteArray, Long) -> Unit
