/*
 * open reads the whole input into memory, picks the byte order of the 2-byte length that splits it
 * exactly, and wraps it. readPacket then moves offset forward, returning each payload without its
 * prefix, and returns null at the end. close only moves offset to the end, so later reads return
 * null.
 */
package com.valvotor.codec

import java.io.Closeable
import java.io.File
import java.io.IOException
import java.nio.ByteOrder

/**
 * Reads the packets of a raw Opus input one by one.
 */
internal class RawOpusPacketReader private constructor(
    private val bytes: ByteArray,
    private val framing: OpusPacketFraming.LengthPrefix,
) : Closeable {
    private var offset = 0

    fun readPacket(): ByteArray? {
        if (offset >= bytes.size) return null
        val len = packetLength(bytes, offset, framing.byteOrder)
        val start = offset + framing.headerBytes
        offset = start + len
        return bytes.copyOfRange(start, offset)
    }

    override fun close() {
        offset = bytes.size
    }

    companion object {
        private const val MAX_PACKET_BYTES = 4000

        @Throws(IOException::class)
        fun open(file: File, mode: OpusImportMode): RawOpusPacketReader = open(file.readBytes(), mode)

        @Throws(IOException::class)
        fun open(bytes: ByteArray, mode: OpusImportMode): RawOpusPacketReader {
            val order = when (mode) {
                // Little-endian is tried first, so an input that both orders split exactly is read
                // as little-endian.
                OpusImportMode.Auto -> listOf(ByteOrder.LITTLE_ENDIAN, ByteOrder.BIG_ENDIAN)
                    .firstOrNull { splitsExactly(bytes, it) }
                    ?: throw IOException("Raw Opus input is not length-prefixed (size=${bytes.size})")
            }
            return RawOpusPacketReader(bytes, OpusPacketFraming.LengthPrefix(2, order))
        }

        /**
         * The TOC stereo flag (bit 2) gives the channel count.
         */
        fun guessChannelsFromPacket(packet: ByteArray): Int =
            if (packet.isNotEmpty() && (packet[0].toInt() and 0x04) != 0) 2 else 1

        private fun splitsExactly(bytes: ByteArray, order: ByteOrder): Boolean {
            var offset = 0
            while (offset + 2 <= bytes.size) {
                val len = packetLength(bytes, offset, order)
                // A length of zero or above MAX_PACKET_BYTES rejects the order. For example, bytes
                // 03 00 followed by three bytes split little-endian. Big-endian reads 768 and
                // overshoots the 5 bytes, so the final check fails.
                if (len !in 1..MAX_PACKET_BYTES) return false
                offset += 2 + len
            }
            // An empty input, or one trailing byte that cannot hold a prefix, means neither order
            // matches.
            return offset == bytes.size && bytes.isNotEmpty()
        }

        private fun packetLength(bytes: ByteArray, offset: Int, order: ByteOrder): Int {
            val b0 = bytes[offset].toInt() and 0xFF
            val b1 = bytes[offset + 1].toInt() and 0xFF
            return if (order == ByteOrder.LITTLE_ENDIAN) b0 or (b1 shl 8) else (b0 shl 8) or b1
        }
    }
}
