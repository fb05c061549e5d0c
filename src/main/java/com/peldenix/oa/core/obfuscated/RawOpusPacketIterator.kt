/*
 * Walks a byte array of length-prefixed Opus packets and returns a copy of each payload in order,
 * failing on truncated or zero-length entries.
 */
package com.peldenix.oa.core.obfuscated

internal class RawOpusPacketIterator(private val data: ByteArray) : Iterator<ByteArray> {
    private var position = 0

    override fun hasNext(): Boolean = position < data.size

    override fun next(): ByteArray {
        if (!hasNext()) throw NoSuchElementException()
        // Each packet is preceded by a 2-byte big-endian length
        require(position + 2 <= data.size) {
            "raw Opus length prefix is truncated"
        }
        // Masking with 0xFF stops sign extension of bytes above 0x7F; for example, bytes 0x01 0x02
        // give a length of 258.
        val packetLength = ((data[position].toInt() and 0xFF) shl 8) or
            (data[position + 1].toInt() and 0xFF)
        position += 2
        require(packetLength > 0) { "raw Opus packet length must be > 0" }
        require(position + packetLength <= data.size) { "raw Opus packet payload is truncated" }
        val packet = data.copyOfRange(position, position + packetLength)
        position += packetLength
        return packet
    }
}
