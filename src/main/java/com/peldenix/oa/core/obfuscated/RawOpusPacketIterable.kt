package com.peldenix.oa.core.obfuscated

/**
 * Every iteration starts a fresh iterator from the beginning of data.
 */
internal class RawOpusPacketIterable(private val data: ByteArray) : Iterable<ByteArray> {
    override fun iterator(): Iterator<ByteArray> = RawOpusPacketIterator(data)
}

/** Splits bytes into packets of one fixed size; the length is a multiple of it. */
internal class FixedSizeOpusPacketIterable(private val data: ByteArray, private val packetSize: Int) : Iterable<ByteArray> {
    override fun iterator(): Iterator<ByteArray> =
        (data.indices step packetSize).asSequence().map { data.copyOfRange(it, it + packetSize) }.iterator()
}
