package com.valvotor.codec

import java.io.Closeable

/**
 * Decode a stream of **raw Opus packets** to PCM.
 *
 * Use [feed] to send Opus bytes as they arrive. Each complete packet is decoded
 * and [onPcmData] is called with PCM (16-bit LE) and current decoded duration in ms.
 * Call [end] at the end of the stream; it returns total duration and any discarded trailing bytes.
 *
 * Framing:
 * - [InputFraming.PACKET_PER_WRITE]: each [feed] call contains exactly one packet.
 * - [InputFraming.LENGTH_PREFIXED]: protocol `[2-byte length][opus data]` per packet.
 * - [InputFraming.FIXED_SIZE]: caller guarantees each packet has the same byte length.
 */
public class RawOpusStreamDecoder private constructor(
    public val outputSampleRate: Int,
    public val outputChannels: Int,
    public val inputFraming: InputFraming,
    /** Fixed packet size in bytes; 0 when [inputFraming] is not [InputFraming.FIXED_SIZE]. */
    public val fixedSize: Int,
    private val onPcmData: (ByteArray, Long) -> Unit,
    private val packetDecoder: PacketDecoder,
) : Closeable {

    public enum class InputFraming {
        PACKET_PER_WRITE,
        LENGTH_PREFIXED,
        FIXED_SIZE
    }

    /**
     * Abstraction over the native Opus decoder used to decode one Opus packet into PCM.
     * Implemented by the real native decoder in production and by a fake in unit tests.
     */
    internal interface PacketDecoder : Closeable {
        /** Decodes one Opus packet into PCM samples. */
        fun decode(packet: ByteArray): ShortArray
    }

    /**
     * Holds only bytes not yet decoded. It stays empty for PACKET_PER_WRITE.
     */
    private var pendingBytes = ByteArray(0)
    private var totalDecodedFrames = 0L
    private var closed = false
    private var ended = false

    /**
     * Result returned by [end], describing the final decoded duration and any discarded incomplete packet data.
     */
    public data class EndResult(
        public val totalDurationMs: Long,
        public val discardedTrailingBytes: Int,
        public val discardReason: String?,
    )

    public companion object {
        public const val MAX_OPUS_PACKET_BYTES: Int = 4000
        public const val MAX_PACKETS_PER_FEED: Int = 1024
        /**
         * This is 262144 bytes, and it caps pendingBytes after each append.
         */
        public const val MAX_BUFFERED_BYTES: Int = 256 * 1024

        private const val LENGTH_HEADER_BYTES = 2
        private const val PCM_BYTES_PER_SAMPLE = 2
        private const val DISCARD_INCOMPLETE_LENGTH_HEADER = "incomplete_length_header"
        private const val DISCARD_INCOMPLETE_LENGTH_PREFIXED_PACKET = "incomplete_length_prefixed_packet"
        private const val DISCARD_INCOMPLETE_FIXED_SIZE_PACKET = "incomplete_fixed_size_packet"

        /**
         * Creates a streaming decoder for raw Opus packets.
         */
        @JvmStatic
        @JvmOverloads
        public fun create(
            outputSampleRate: Int = 16000,
            outputChannels: Int = 1,
            inputFraming: InputFraming = InputFraming.PACKET_PER_WRITE,
            fixedSize: Int = 0,
            onPcmData: (ByteArray, Long) -> Unit,
        ): RawOpusStreamDecoder {
            // Arguments are checked before the native decoder is created, so a rejected call
            // allocates nothing.
            validateCreateArguments(outputSampleRate, outputChannels, inputFraming, fixedSize)
            return RawOpusStreamDecoder(
                outputSampleRate = outputSampleRate,
                outputChannels = outputChannels,
                inputFraming = inputFraming,
                fixedSize = fixedSize,
                onPcmData = onPcmData,
                packetDecoder = NativePacketDecoder(outputSampleRate, outputChannels)
            )
        }

        /**
         * Internal factory for injecting a fake packet decoder in unit tests.
         */
        internal fun createForTesting(
            outputSampleRate: Int = 16000,
            outputChannels: Int = 1,
            inputFraming: InputFraming = InputFraming.PACKET_PER_WRITE,
            fixedSize: Int = 0,
            packetDecoder: PacketDecoder,
            onPcmData: (ByteArray, Long) -> Unit,
        ): RawOpusStreamDecoder {
            validateCreateArguments(outputSampleRate, outputChannels, inputFraming, fixedSize)
            return RawOpusStreamDecoder(
                outputSampleRate = outputSampleRate,
                outputChannels = outputChannels,
                inputFraming = inputFraming,
                fixedSize = fixedSize,
                onPcmData = onPcmData,
                packetDecoder = packetDecoder
            )
        }

        private fun validateCreateArguments(
            outputSampleRate: Int,
            outputChannels: Int,
            inputFraming: InputFraming,
            fixedSize: Int,
        ) {
            require(OpusConfig.isSampleRateSupported(outputSampleRate)) {
                "Unsupported output sample rate: $outputSampleRate"
            }
            require(outputChannels in 1..2) {
                "outputChannels must be 1 or 2"
            }
            // fixedSize is not checked for the other framings.
            if (inputFraming == InputFraming.FIXED_SIZE) {
                require(fixedSize > 0) { "fixedSize must be > 0 for FIXED_SIZE framing" }
            }
        }
    }

    /**
     * Feeds Opus bytes and decodes complete packets.
     *
     * **PACKET_PER_WRITE**: Each `feed` must contain exactly one complete Opus packet.
     * Do not interleave [feed] calls from different writers without external locking.
     */
    @Synchronized
    public fun feed(bytes: ByteArray) {
        checkActive()
        // An empty write is ignored before any framing rule applies, so PACKET_PER_WRITE does not
        // reject it as a zero-size packet. checkActive runs first, so an empty write after end or
        // close still throws.
        if (bytes.isEmpty()) return

        when (inputFraming) {
            InputFraming.PACKET_PER_WRITE -> {
                requirePacketSize(bytes.size)
                // The decoder gets its own copy, so the caller may reuse or change its buffer once
                // feed returns.
                decodePacket(bytes.copyOf())
            }

            InputFraming.LENGTH_PREFIXED -> {
                appendPending(bytes)
                decodeLengthPrefixedPackets()
            }

            InputFraming.FIXED_SIZE -> {
                appendPending(bytes)
                decodeFixedSizePackets()
            }
        }
    }

    /**
     * Ends the stream, discarding any incomplete trailing packet bytes.
     *
     * **Call exactly once** after the final [feed]. Throws if already ended or closed.
     * Call [close] in a `finally` block after [end] returns or throws.
     */
    @Synchronized
    public fun end(): EndResult {
        checkActive()
        // Marked ended first, so any later feed or end throws.
        ended = true

        val discardedTrailingBytes = pendingBytes.size
        // In PACKET_PER_WRITE nothing is ever buffered, so this always yields null.
        val discardReason = when {
            pendingBytes.isEmpty() -> null
            // Fewer than 2 leftover bytes means even the length header was incomplete.
            inputFraming == InputFraming.LENGTH_PREFIXED &&
                discardedTrailingBytes < LENGTH_HEADER_BYTES -> {
                DISCARD_INCOMPLETE_LENGTH_HEADER
            }

            inputFraming == InputFraming.LENGTH_PREFIXED -> DISCARD_INCOMPLETE_LENGTH_PREFIXED_PACKET
            inputFraming == InputFraming.FIXED_SIZE -> DISCARD_INCOMPLETE_FIXED_SIZE_PACKET
            else -> null
        }
        pendingBytes = ByteArray(0)

        return EndResult(
            totalDurationMs = currentDurationMs(),
            discardedTrailingBytes = discardedTrailingBytes,
            discardReason = discardReason
        )
    }

    /**
     * Releases buffered state and closes the native Opus decoder.
     */
    @Synchronized
    override fun close() {
        // close is idempotent, so the packet decoder is closed at most once.
        if (closed) return
        closed = true
        pendingBytes = ByteArray(0)
        packetDecoder.close()
    }

    private class NativePacketDecoder(
        sampleRate: Int,
        channels: Int,
    ) : PacketDecoder {
        private val delegate = OpusDecoder.create(sampleRate, channels)

        override fun decode(packet: ByteArray): ShortArray = delegate.decode(packet)

        override fun close() {
            delegate.close()
        }
    }

    private fun decodeLengthPrefixedPackets() {
        var offset = 0
        var packetCount = 0
        while (pendingBytes.size - offset >= LENGTH_HEADER_BYTES) {
            // The 16-bit length is big-endian, high byte first. For example, 0x01 0x2C gives 300.
            // A zero or over-limit length throws even before its packet body has arrived.
            val packetSize =
                ((pendingBytes[offset].toInt() and 0xFF) shl 8) or
                    (pendingBytes[offset + 1].toInt() and 0xFF)
            requirePacketSize(packetSize)

            val packetStart = offset + LENGTH_HEADER_BYTES
            val packetEnd = packetStart + packetSize
            // The incomplete packet, header included, stays in pendingBytes and is parsed again on
            // the next feed.
            if (packetEnd > pendingBytes.size) {
                break
            }
            // Only complete packets count toward the per-call limit.
            packetCount++
            if (packetCount > MAX_PACKETS_PER_FEED) discardConsumedPrefix(offset)
            require(packetCount <= MAX_PACKETS_PER_FEED) {
                "Too many Opus packets in one feed: $packetCount > $MAX_PACKETS_PER_FEED"
            }

            decodePacket(pendingBytes.copyOfRange(packetStart, packetEnd))
            offset = packetEnd
        }
        // Only the bytes of fully decoded packets are dropped; any partial header or body is kept.
        discardConsumedPrefix(offset)
    }

    private fun decodeFixedSizePackets() {
        var offset = 0
        var packetCount = 0
        // fixedSize is always > 0 here because validation requires it, so this loop always
        // advances.
        while (pendingBytes.size - offset >= fixedSize) {
            packetCount++
            if (packetCount > MAX_PACKETS_PER_FEED) discardConsumedPrefix(offset)
            require(packetCount <= MAX_PACKETS_PER_FEED) {
                "Too many Opus packets in one feed: $packetCount > $MAX_PACKETS_PER_FEED"
            }

            decodePacket(pendingBytes.copyOfRange(offset, offset + fixedSize))
            offset += fixedSize
        }
        discardConsumedPrefix(offset)
    }

    private fun decodePacket(packet: ByteArray) {
        val pcm = packetDecoder.decode(packet)
        // Empty PCM passes this check (0 is divisible by any channel count). It then returns
        // without updating the duration or calling onPcmData.
        require(pcm.size % outputChannels == 0) {
            "Decoded PCM sample count=${pcm.size} is not aligned to channels=$outputChannels"
        }
        if (pcm.isEmpty()) return

        // Counts frames (samples per channel), not samples. For example, 1920 stereo samples add
        // 960 frames.
        totalDecodedFrames += pcm.size / outputChannels

        val outputBytes = ByteArray(pcm.size * PCM_BYTES_PER_SAMPLE)
        var outputOffset = 0
        for (sample in pcm) {
            // Samples are written little-endian, low byte first. For example, -2 (0xFFFE) becomes
            // FE FF.
            outputBytes[outputOffset++] = (sample.toInt() and 0xFF).toByte()
            outputBytes[outputOffset++] = ((sample.toInt() ushr 8) and 0xFF).toByte()
        }
        // The duration passed to the callback already includes this packet.
        onPcmData(outputBytes, currentDurationMs())
    }

    private fun appendPending(bytes: ByteArray) {
        // The sum is done in Long so it cannot overflow Int before the limit check. Once the check
        // passes, toInt below is exact.
        val merged = pendingBytes.size.toLong() + bytes.size.toLong()
        // On failure pendingBytes is left unchanged.
        require(merged <= MAX_BUFFERED_BYTES) {
            "Buffered Opus bytes exceed limit: $merged > $MAX_BUFFERED_BYTES"
        }

        val newPending = ByteArray(merged.toInt())
        System.arraycopy(pendingBytes, 0, newPending, 0, pendingBytes.size)
        System.arraycopy(bytes, 0, newPending, pendingBytes.size, bytes.size)
        pendingBytes = newPending
    }

    private fun discardConsumedPrefix(consumedBytes: Int) {
        if (consumedBytes == 0) return
        pendingBytes =
            if (consumedBytes == pendingBytes.size) {
                ByteArray(0)
            } else {
                pendingBytes.copyOfRange(consumedBytes, pendingBytes.size)
            }
    }

    private fun requirePacketSize(packetSize: Int) {
        require(packetSize in 1..MAX_OPUS_PACKET_BYTES) {
            "Invalid Opus packet size=$packetSize (max=$MAX_OPUS_PACKET_BYTES)"
        }
    }

    private fun checkActive() {
        check(!closed) { "RawOpusStreamDecoder has been closed" }
        // closed is checked first, so after close the message names closing even if end was also
        // called.
        check(!ended) { "RawOpusStreamDecoder has ended" }
    }

    /**
     * Integer division truncates. For example, 960 frames at 48000 Hz gives 20 ms, and 100 frames
     * at 48000 Hz gives 2 ms, not 2.08.
     */
    private fun currentDurationMs(): Long = totalDecodedFrames * 1000L / outputSampleRate
}
