/*
 * Adapts a raw Opus decoder to AudioStream. getOutput ends decoding and copies the duration,
 * discarded trailing byte count and discard reason into OpusStreamEndResult.
 */
package com.peldenix.oa.core.obfuscated

import com.valvotor.codec.RawOpusStreamDecoder

internal class RawOpusStreamWrapper(
    private val decoder: RawOpusStreamDecoder
): AudioStream {
    override fun feed(bytes: ByteArray) {
        decoder.feed(bytes)
    }

    override fun getOutput(): OpusStreamEndResult {
        val result = decoder.end()
        return OpusStreamEndResult(
            totalDurationMs = result.totalDurationMs,
            discardedTrailingBytes = result.discardedTrailingBytes,
            discardReason = result.discardReason
        )
    }

    override fun close() {
        decoder.close()
    }
}
