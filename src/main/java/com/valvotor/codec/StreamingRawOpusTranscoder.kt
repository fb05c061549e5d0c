/*
 * Splits a byte stream into raw Opus packets by one of three framing rules, chosen once when the
 * object is created. create validates its arguments and builds the instance, and the instance
 * picks a packetizer from the framing. Each feed call returns every packet completed so far and
 * keeps leftover bytes for the next call. finish throws if incomplete data remains, and after
 * close both feed and finish throw IllegalStateException.
 */
package com.valvotor.codec

import java.io.Closeable

class StreamingRawOpusTranscoder private constructor(
    inputFraming: InputFraming,
    packetSize: Int,
) : Closeable {
    /**
     * The three rules are: each non-empty write is one packet; each packet follows a two-byte
     * big-endian length; or the stream is cut every packetSize bytes.
     */
    enum class InputFraming {
        PACKET_PER_WRITE,
        LENGTH_PREFIXED,
        FIXED_SIZE,
    }

    private val packetizer: RawPacketizer = when (inputFraming) {
        InputFraming.PACKET_PER_WRITE -> RawPacketizer.packetPerWrite()
        InputFraming.LENGTH_PREFIXED -> RawPacketizer.lengthPrefixed()
        InputFraming.FIXED_SIZE -> RawPacketizer.fixedSize(packetSize)
    }

    /**
     * Once set to true it stays true, so a second close does nothing.
     */
    private var closed = false

    fun feed(bytes: ByteArray): List<ByteArray> {
        checkOpen()
        return packetizer.feed(bytes)
    }

    fun finish(): List<ByteArray> {
        checkOpen()
        return packetizer.finish()
    }

    override fun close() {
        if (closed) return
        closed = true
    }

    private fun checkOpen() {
        check(!closed) { "Transcoder has been closed" }
    }

    private interface RawPacketizer {
        fun feed(bytes: ByteArray): List<ByteArray>
        fun finish(): List<ByteArray>

        companion object {
            fun packetPerWrite(): RawPacketizer = PacketPerWritePacketizer()
            fun lengthPrefixed(): RawPacketizer = LengthPrefixedPacketizer()
            fun fixedSize(packetSize: Int): RawPacketizer = FixedSizePacketizer(packetSize)
        }
    }

    /**
     * buffer holds the bytes that do not yet form a whole packet. Each append concatenates into a
     * new array, which copies the pending bytes every time.
     */
    private abstract class BufferedPacketizer : RawPacketizer {
        protected var buffer: ByteArray = ByteArray(0)

        protected fun append(bytes: ByteArray) {
            if (bytes.isEmpty()) return
            buffer = buffer + bytes
        }
    }

    private class PacketPerWritePacketizer : RawPacketizer {
        /**
         * Returns a copy, so later writes to the caller's array do not change the packet.
         */
        override fun feed(bytes: ByteArray): List<ByteArray> =
            if (bytes.isEmpty()) emptyList() else listOf(bytes.copyOf())

        /**
         * Nothing is ever buffered, so there is nothing to flush.
         */
        override fun finish(): List<ByteArray> = emptyList()
    }

    private class LengthPrefixedPacketizer : BufferedPacketizer() {
        override fun feed(bytes: ByteArray): List<ByteArray> {
            append(bytes)
            val out = ArrayList<ByteArray>()
            var offset = 0
            while (buffer.size - offset >= HEADER_BYTES) {
                // Reads an unsigned 16-bit big-endian length in the range 0..65535. For example,
                // bytes 0x01 0x2C give 300.
                val length = ((buffer[offset].toInt() and 0xff) shl 8) or
                    (buffer[offset + 1].toInt() and 0xff)
                // A zero length throws IllegalArgumentException before the buffer is trimmed.
                require(length > 0) { "Invalid Opus packet length: $length" }
                val payloadStart = offset + HEADER_BYTES
                val payloadEnd = payloadStart + length
                // When the payload is incomplete, the header stays buffered until more bytes
                // arrive.
                if (payloadEnd > buffer.size) {
                    break
                }
                out.add(buffer.copyOfRange(payloadStart, payloadEnd))
                offset = payloadEnd
            }
            // Example: the buffer 00 03 a b c 00 05 yields "abc" at offset 5. The next header
            // needs 7 bytes and only 2 exist, so the buffer keeps 00 05.
            if (offset > 0) {
                buffer = buffer.copyOfRange(offset, buffer.size)
            }
            return out
        }

        override fun finish(): List<ByteArray> {
            val trailingBytes = buffer.size
            val error = when {
                trailingBytes == 0 -> null
                trailingBytes < HEADER_BYTES ->
                    "Raw Opus length prefix is truncated: trailingBytes=$trailingBytes"
                else -> {
                    val payloadSize = ((buffer[0].toInt() and 0xff) shl 8) or
                        (buffer[1].toInt() and 0xff)
                    "Raw Opus packet payload is truncated: " +
                        "expected=$payloadSize, actual=${trailingBytes - HEADER_BYTES}"
                }
            }
            // The buffer is cleared before the check, so it is empty even when finish throws.
            buffer = ByteArray(0)
            require(error == null) { error!! }
            return emptyList()
        }

        private companion object {
            const val HEADER_BYTES = 2
        }
    }

    private class FixedSizePacketizer(
        private val packetSize: Int,
    ) : BufferedPacketizer() {
        override fun feed(bytes: ByteArray): List<ByteArray> {
            append(bytes)
            // Example: packetSize 40 and 100 buffered bytes give count 2, and 20 bytes stay
            // buffered.
            val count = buffer.size / packetSize
            if (count == 0) return emptyList()

            val out = ArrayList<ByteArray>(count)
            var offset = 0
            repeat(count) {
                out.add(buffer.copyOfRange(offset, offset + packetSize))
                offset += packetSize
            }
            buffer = buffer.copyOfRange(offset, buffer.size)
            return out
        }

        override fun finish(): List<ByteArray> {
            val trailingBytes = buffer.size
            // The buffer is reset before the check, so a failed finish still leaves it empty.
            buffer = ByteArray(0)
            require(trailingBytes == 0) {
                "Raw Opus bytes do not align to fixed packet size: " +
                    "packetSize=$packetSize, trailingBytes=$trailingBytes"
            }
            return emptyList()
        }
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(
            inputSampleRate: Int = 48000,
            inputChannels: Int = 1,
            outputBitrate: Int = 64000,
            inputFraming: InputFraming = InputFraming.PACKET_PER_WRITE,
            packetSize: Int = 0,
        ): StreamingRawOpusTranscoder {
            // Each failed check throws IllegalArgumentException.
            require(inputSampleRate > 0) { "inputSampleRate must be > 0" }
            require(inputChannels in 1..2) { "inputChannels must be 1 or 2" }
            require(outputBitrate > 0) { "outputBitrate must be > 0" }
            // packetSize is only checked for FIXED_SIZE; the other framings accept any value,
            // including the default 0.
            require(inputFraming != InputFraming.FIXED_SIZE || packetSize > 0) {
                "packetSize must be > 0 for FIXED_SIZE framing"
            }
            return StreamingRawOpusTranscoder(inputFraming, packetSize)
        }
    }
}
