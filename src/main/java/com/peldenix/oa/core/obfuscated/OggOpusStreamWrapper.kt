/*
 * Adapts an Ogg Opus decoder to OpusFeeder. reset ends the decoder's stream through end().
 */
package com.peldenix.oa.core.obfuscated

import com.valvotor.codec.OggOpusStreamDecoder

internal class OggOpusStreamWrapper(
    private val decoder: OggOpusStreamDecoder
): OpusFeeder {
    override fun feed(bytes: ByteArray) {
        decoder.feed(bytes)
    }

    override fun reset() {
        decoder.end()
    }

    override fun close() {
        decoder.close()
    }
}
