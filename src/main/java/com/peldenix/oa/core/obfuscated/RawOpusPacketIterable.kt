package com.peldenix.oa.core.obfuscated

/**
 * Every iteration starts a fresh iterator from the beginning of data.
 */
internal class RawOpusPacketIterable(private val data: ByteArray) : Iterable<ByteArray> {
    override fun iterator(): Iterator<ByteArray> = RawOpusPacketIterator(data)
}
