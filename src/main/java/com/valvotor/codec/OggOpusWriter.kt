/*
 * Writes an Ogg stream of Opus packets to the given output. writeHeaders emits the OpusHead page
 * flagged as stream start, then the OpusTags page. writeAudioPacket buffers packets into a pending
 * page whose segment table holds at most 255 lacing values, flushing that page first when the next
 * packet would not fit. Every page is stamped with the shared serial number, an incrementing
 * sequence number, the running granule position summed from packetSampleResolver and a CRC. finish
 * writes the remaining page flagged as stream end, after which further writes throw; close runs
 * finish and then closes the output even if finish throws.
 */
package com.valvotor.codec

import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.OutputStream
import kotlin.random.Random

class OggOpusWriter(
    private val output: OutputStream,
    private val serialNumber: Int = Random.nextInt(),
    private val packetSampleResolver: (ByteArray) -> Int = { packet ->
        // Use default sample rate of 48000 Hz as fallback
        OpusUtils.getPacketSamples(packet, 48000)
    }
) : Closeable {
    companion object {
        /**
         * Header-type flags stored at page byte 5: 0x02 marks the first page of the stream, 0x04
         * the last.
         */
        private const val OGG_HEADER_TYPE_BOS = 0x02
        private const val OGG_HEADER_TYPE_EOS = 0x04
    }

    // Starts at 0 and is incremented only after a page reaches the output, so the OpusHead page is
    // numbered 0.
    private var sequenceNumber: Int = 0
    private var headersWritten: Boolean = false
    private var finished: Boolean = false
    // Running total of samples across every buffered audio packet; each flushed page carries the
    // total through its last packet.
    private var granulePosition: Long = 0L

    // Lacing values and bytes of the pending audio page; both are emptied together after the page
    // is written.
    private val audioLacingValues: MutableList<Int> = ArrayList(255)
    private val audioPayload: ByteArrayOutputStream = ByteArrayOutputStream(65536)

    fun writeHeaders(
        channels: Int,
        preSkip: Int = 0,
        inputSampleRate: Int = 48000,
        vendor: String = "opus-android-lib"
    ) {
        checkNotFinished()
        // A repeated call does nothing, so the first call's channel count and pre-skip stand.
        if (headersWritten) return

        val opusHead = buildOpusHead(channels, preSkip, inputSampleRate)
        val opusTags = buildOpusTags(vendor)

        writePage(
            packets = listOf(opusHead),
            headerType = OGG_HEADER_TYPE_BOS,
            granulePos = 0L
        )

        writePage(
            packets = listOf(opusTags),
            headerType = 0,
            granulePos = 0L
        )

        headersWritten = true
    }

    fun writeAudioPacket(packet: ByteArray) {
        checkNotFinished()
        if (!headersWritten) {
            throw IllegalStateException("Headers not written. Call writeHeaders() first.")
        }
        if (packet.isEmpty()) {
            throw IllegalArgumentException("Opus packet cannot be empty")
        }

        // A 600-byte packet gives [255, 255, 90]; 510 bytes gives [255, 255, 0], where the
        // trailing 0 ends the packet. Sizes of 65025 bytes or more need over 255 values and are
        // rejected.
        val segments = buildLacingValues(packet.size)
        if (segments.size > 255) {
            throw IllegalArgumentException("Opus packet too large for Ogg lacing: size=${packet.size}")
        }

        // Flushing before adding keeps each packet whole inside one page, since no page is marked
        // as a continuation.
        if (audioLacingValues.size + segments.size > 255) {
            flushAudioPage(isEos = false)
        }

        audioLacingValues.addAll(segments)
        audioPayload.write(packet)
        // Added after buffering, so the pending page's granule includes this packet's samples.
        val sampleCount = packetSampleResolver(packet)
        granulePosition += sampleCount.toLong()
    }

    fun finish() {
        if (finished) return

        if (headersWritten) {
            flushAudioPage(isEos = true)
        } else {
            // With no headers written, the stream is a single empty page flagged only as end of
            // stream.
            writePage(
                packets = emptyList(),
                headerType = OGG_HEADER_TYPE_EOS,
                granulePos = 0L
            )
        }
        finished = true
    }

    override fun close() {
        try {
            finish()
        } finally {
            output.close()
        }
    }

    private fun flushAudioPage(isEos: Boolean) {
        // An empty buffer writes nothing mid-stream; at the end it still emits an empty page so
        // the stream carries an end flag.
        if (audioLacingValues.isEmpty()) {
            if (isEos) {
                writePage(
                    packets = emptyList(),
                    headerType = OGG_HEADER_TYPE_EOS,
                    granulePos = granulePosition
                )
            }
            return
        }

        val segmentTable = ByteArray(audioLacingValues.size) { index ->
            audioLacingValues[index].toByte()
        }
        val payload = audioPayload.toByteArray()
        val headerType = if (isEos) OGG_HEADER_TYPE_EOS else 0

        writePageBytes(headerType, granulePosition, segmentTable, payload)
        // Cleared only after the page is written, so if writing throws, the buffered packets are
        // kept.
        audioLacingValues.clear()
        audioPayload.reset()
    }

    private fun writePage(packets: List<ByteArray>, headerType: Int, granulePos: Long) {
        val segments = ArrayList<Int>(255)
        val payloadOut = ByteArrayOutputStream()

        for (packet in packets) {
            val packetSegments = buildLacingValues(packet.size)
            if (segments.size + packetSegments.size > 255) {
                throw IllegalArgumentException("Too many segments in a single Ogg page")
            }
            segments.addAll(packetSegments)
            payloadOut.write(packet)
        }

        val segmentTable = ByteArray(segments.size) { index -> segments[index].toByte() }
        writePageBytes(headerType, granulePos, segmentTable, payloadOut.toByteArray())
    }

    private fun writePageBytes(headerType: Int, granulePos: Long, segmentTable: ByteArray, payload: ByteArray) {
        val pageSegments = segmentTable.size
        if (pageSegments > 255) {
            throw IllegalArgumentException("pageSegments must be <= 255")
        }

        // A fixed 27-byte header precedes the segment table, followed by the payload.
        val headerSize = 27 + pageSegments
        val page = ByteArray(headerSize + payload.size)

        page[0] = 0x4F
        page[1] = 0x67
        page[2] = 0x67
        page[3] = 0x53
        page[4] = 0
        page[5] = headerType.toByte()

        writeLongLE(page, 6, granulePos)
        writeIntLE(page, 14, serialNumber)
        writeIntLE(page, 18, sequenceNumber)
        // The checksum field must be zero while the checksum is computed; its result replaces
        // these bytes afterwards.
        writeIntLE(page, 22, 0)

        page[26] = pageSegments.toByte()
        System.arraycopy(segmentTable, 0, page, 27, pageSegments)
        System.arraycopy(payload, 0, page, headerSize, payload.size)

        val crc = OggCrc.compute(page)
        writeIntLE(page, 22, crc)
        output.write(page)
        sequenceNumber++
    }

    private fun buildLacingValues(packetSize: Int): List<Int> {
        if (packetSize < 0) {
            throw IllegalArgumentException("packetSize must be >= 0")
        }
        val fullSegments = packetSize / 255
        val rem = packetSize % 255
        val values = ArrayList<Int>(fullSegments + 1)
        repeat(fullSegments) { values.add(255) }
        // The remainder is always appended, even when it is 0, so an empty packet yields [0].
        values.add(rem)
        return values
    }

    private fun buildOpusHead(channels: Int, preSkip: Int, inputSampleRate: Int): ByteArray {
        // Byte 18 is written as 0, which only allows mono or stereo here.
        if (channels !in 1..2) {
            throw IllegalArgumentException("channels must be 1 or 2")
        }
        if (preSkip !in 0..0xFFFF) {
            throw IllegalArgumentException("preSkip must fit in uint16")
        }

        val packet = ByteArray(19)
        packet[0] = 'O'.code.toByte()
        packet[1] = 'p'.code.toByte()
        packet[2] = 'u'.code.toByte()
        packet[3] = 's'.code.toByte()
        packet[4] = 'H'.code.toByte()
        packet[5] = 'e'.code.toByte()
        packet[6] = 'a'.code.toByte()
        packet[7] = 'd'.code.toByte()
        packet[8] = 1
        packet[9] = channels.toByte()
        packet[10] = (preSkip and 0xFF).toByte()
        // Little-endian 16-bit value: a pre-skip of 312 is stored as 0x38 then 0x01.
        packet[11] = ((preSkip ushr 8) and 0xFF).toByte()
        writeIntLE(packet, 12, inputSampleRate)
        // Output gain (bytes 16–17) and the mapping family (byte 18) are all zero.
        packet[16] = 0
        packet[17] = 0
        packet[18] = 0
        return packet
    }

    private fun buildOpusTags(vendor: String): ByteArray {
        val vendorBytes = vendor.toByteArray(Charsets.UTF_8)
        val out = ByteArrayOutputStream()
        out.write('O'.code)
        out.write('p'.code)
        out.write('u'.code)
        out.write('s'.code)
        out.write('T'.code)
        out.write('a'.code)
        out.write('g'.code)
        out.write('s'.code)
        // The vendor length is counted in UTF-8 bytes, not characters.
        out.write(intToLeBytes(vendorBytes.size))
        out.write(vendorBytes)
        // Zero user comments follow the vendor string.
        out.write(intToLeBytes(0))
        return out.toByteArray()
    }

    private fun intToLeBytes(v: Int): ByteArray {
        return byteArrayOf(
            (v and 0xFF).toByte(),
            ((v ushr 8) and 0xFF).toByte(),
            ((v ushr 16) and 0xFF).toByte(),
            ((v ushr 24) and 0xFF).toByte()
        )
    }

    private fun writeIntLE(buffer: ByteArray, offset: Int, value: Int) {
        buffer[offset] = (value and 0xFF).toByte()
        buffer[offset + 1] = ((value ushr 8) and 0xFF).toByte()
        buffer[offset + 2] = ((value ushr 16) and 0xFF).toByte()
        buffer[offset + 3] = ((value ushr 24) and 0xFF).toByte()
    }

    // The granule is stored as 64 bits, low byte first, at page offset 6.
    private fun writeLongLE(buffer: ByteArray, offset: Int, value: Long) {
        buffer[offset] = (value and 0xFF).toByte()
        buffer[offset + 1] = ((value ushr 8) and 0xFF).toByte()
        buffer[offset + 2] = ((value ushr 16) and 0xFF).toByte()
        buffer[offset + 3] = ((value ushr 24) and 0xFF).toByte()
        buffer[offset + 4] = ((value ushr 32) and 0xFF).toByte()
        buffer[offset + 5] = ((value ushr 40) and 0xFF).toByte()
        buffer[offset + 6] = ((value ushr 48) and 0xFF).toByte()
        buffer[offset + 7] = ((value ushr 56) and 0xFF).toByte()
    }

    private fun checkNotFinished() {
        if (finished) {
            // The error is logged before the exception is thrown, so a caught failure still leaves
            // a log entry.
            OpusLog.e("OggOpusWriter", "Writer has been finished/closed")
            throw IllegalStateException("Writer has been finished/closed")
        }
    }
}
