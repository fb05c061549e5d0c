/*
 * Builds complete Ogg pages. It lays packets out with lacing values, writes the 27-byte header and
 * segment table, then computes the CRC and patches it into the header. Each instance keeps one
 * random serial number and a page counter across calls, so all pages of one logical stream must
 * come from the same instance, in order.
 */
package com.peldenix.oa.ffmpeg.obfuscated

import com.peldenix.oa.ffmpeg.OAFFmpegException
import java.io.ByteArrayOutputStream
import kotlin.random.Random

/** Ogg Page 序列化器。 */
internal class OggPageWriter {
    private var pageSequence: Int = 0
    /**
     * Drawn once per writer from 1 until Int.MAX_VALUE, so it is always positive and the same on
     * every page this writer emits.
     */
    private val serialNumber: Int = Random.nextInt(1, Int.MAX_VALUE)

    fun encodePage(
        packets: List<ByteArray>,
        headerType: Int,
        granulePosition: Long,
    ): ByteArray {
        val payload = ByteArrayOutputStream()
        val segmentTable = mutableListOf<Int>()
        packets.forEach { packet ->
            payload.write(packet)
            var remaining = packet.size
            // Each packet is laced as full 255 values plus one final value under 255. A 510-byte
            // packet gives 255, 255, 0, and the trailing 0 marks where the packet ends.
            while (remaining >= 255) {
                segmentTable.add(255)
                remaining -= 255
            }
            segmentTable.add(remaining)
        }
        // The count is stored in a single header byte, so more than 255 values cannot be encoded.
        // The check runs before the page is built or the sequence number advances.
        if (segmentTable.size > 255) {
            throw OAFFmpegException("单个 Ogg page 的 segment 数超过 255")
        }

        val page = ByteArrayOutputStream()
        page.write("OggS".toByteArray(Charsets.UTF_8))
        page.write(0)
        page.write(headerType)
        ByteWriter.writeLittleEndian(page, granulePosition, 8)
        ByteWriter.writeLittleEndian(page, serialNumber.toLong(), 4)
        ByteWriter.writeLittleEndian(page, pageSequence.toLong(), 4)
        // Checksum placeholder at offset 22 (4 + 1 + 1 + 8 + 4 + 4). It must be zero while the CRC
        // is computed, and it is overwritten below.
        ByteWriter.writeLittleEndian(page, 0, 4)
        page.write(segmentTable.size)
        segmentTable.forEach { page.write(it) }
        page.write(payload.toByteArray())

        val bytes = page.toByteArray()
        // Ogg CRC-32 over the whole page, with the checksum field still zeroed
        var crc = 0
        for (value in bytes) {
            crc = (crc shl 8) xor CrcTable.table[((value.toInt() and 0xFF) xor (crc ushr 24)) and 0xFF]
        }
        for (i in 0 until 4) {
            // Stores the CRC little-endian into that placeholder.
            bytes[22 + i] = ((crc ushr (8 * i)) and 0xFF).toByte()
        }
        // Advanced only after a page is fully built, so a page that throws does not use up a
        // sequence number.
        pageSequence += 1
        return bytes
    }
}
