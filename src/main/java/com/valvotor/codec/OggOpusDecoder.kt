/*
 * Turns an Ogg Opus byte stream into 16-bit PCM, and checks how large the decoded WAV would be
 * without decoding it. decodeOggOpusToPcmData splits pages into packets through extractOggPackets
 * and takes rate and channel count from the first OpusHead packet. It drops the OpusHead and
 * OpusTags packets, runs the rest through one OpusDecoder and joins the results.
 * requireDecodedWavSizeAtMost walks the same page layout on its own, reading granule positions
 * instead of packets, so it can run before any decoding. Malformed input raises
 * IllegalArgumentException.
 */
package com.valvotor.codec

import java.io.ByteArrayOutputStream

internal object OggOpusDecoder {
    /**
     * Header bytes taken off the WAV limit before the PCM body is sized.
     */
    private const val WAV_HEADER_BYTES = 44L
    private const val PCM_BYTES_PER_SAMPLE = 2L
    private const val OGG_PAGE_HEADER_BYTES = 27
    /**
     * Eight-byte marker searched for inside page payloads; ISO-8859-1 maps each character to
     * exactly one byte.
     */
    private val OPUS_HEAD_MAGIC = "OpusHead".toByteArray(Charsets.ISO_8859_1)

    /**
     * Flattens the decoded samples to two bytes each, so the result is twice the sample count in
     * size.
     */
    @JvmStatic
    fun decodeOggOpusToPcm(oggData: ByteArray): ByteArray {
        return shortArrayToLittleEndianBytes(decodeOggOpusToPcmData(oggData).data)
    }

    /**
     * Empty input and a stream holding only header packets are both rejected before a decoder is
     * created.
     */
    internal fun decodeOggOpusToPcmData(oggData: ByteArray): PCMData {
        if (oggData.isEmpty()) {
            OpusLog.e("OggOpusDecoder", "decodeOggOpusToPcm: oggData is empty")
            throw IllegalArgumentException("oggData is empty")
        }
        val streamInfo = readOpusStreamInfo(oggData)
        if (streamInfo.audioPackets.isEmpty()) {
            OpusLog.e("OggOpusDecoder", "decodeOggOpusToPcm: no Opus audio packets found in Ogg stream")
            throw IllegalArgumentException("no Opus audio packets found in Ogg stream")
        }
        OpusLog.d(
            "OggOpusDecoder",
            "decodeOggOpusToPcm: oggSize=${oggData.size}, packets=${streamInfo.audioPackets.size}"
        )

        // One decoder serves every packet in order; the finally block closes it even when a packet
        // fails to decode.
        val decoder = OpusDecoder.create(streamInfo.sampleRate, streamInfo.channels)
        try {
            // Decoded chunks are collected and their sizes summed first, so the output array is
            // allocated once at its exact size and then filled chunk by chunk at a running offset.
            val decodedPackets = ArrayList<ShortArray>(streamInfo.audioPackets.size)
            var totalSamples = 0
            streamInfo.audioPackets.forEach { packet ->
                val pcm = decoder.decode(packet)
                decodedPackets.add(pcm)
                totalSamples += pcm.size
            }
            val pcm = ShortArray(totalSamples)
            var offset = 0
            decodedPackets.forEach { part ->
                System.arraycopy(part, 0, pcm, offset, part.size)
                offset += part.size
            }
            return PCMData(pcm, streamInfo.sampleRate, streamInfo.channels)
        } finally {
            decoder.close()
        }
    }

    /**
     * Uses the first OpusHead found anywhere in the packet list and throws when there is none; any
     * packet that is neither OpusHead nor OpusTags counts as audio, even one that comes before the
     * header.
     */
    internal fun readOpusStreamInfo(oggData: ByteArray): OpusStreamInfo {
        val packets = extractOggPackets(oggData)
        val head = packets.firstOrNull(OggOpusDecoder::isOpusHeadPacket)
            ?: throw IllegalArgumentException("missing OpusHead packet")
        return OpusStreamInfo(
            sampleRate = parseOpusHeadSampleRate(head),
            channels = parseOpusHeadChannels(head),
            audioPackets = packets.filterNot { isOpusHeadPacket(it) || isOpusTagsPacket(it) },
        )
    }

    /**
     * Estimates the decoded size from granule positions alone. It throws
     * OggOpusOutputTooLargeException when the size exceeds maxWavBytes, and
     * IllegalArgumentException for malformed pages, a missing OpusHead or no usable granule.
     * Unlike extractOggPackets, it rejects trailing bytes that do not form a whole page.
     */
    internal fun requireDecodedWavSizeAtMost(oggData: ByteArray, maxWavBytes: Int) {
        val maxPcmBytes = maxWavBytes.toLong() - WAV_HEADER_BYTES
        require(maxPcmBytes > 0) { "maxWavBytes must exceed the WAV header size" }
        require(oggData.isNotEmpty()) { "oggData is empty" }

        var offset = 0
        var sawPage = false
        var channels = 0
        var endGranule = 0L
        // Highest granule position seen per stream serial number
        val videoSerials = LinkedHashMap<Int, Long>()
        while (offset + OGG_PAGE_HEADER_BYTES <= oggData.size) {
            require(
                oggData[offset] == 'O'.code.toByte() &&
                    oggData[offset + 1] == 'g'.code.toByte() &&
                    oggData[offset + 2] == 'g'.code.toByte() &&
                    oggData[offset + 3] == 'S'.code.toByte(),
            ) { "invalid Ogg magic at offset $offset" }
            val segmentTableStart = offset + OGG_PAGE_HEADER_BYTES
            // Byte 26 of the page header is the segment count; the lacing table follows, and its
            // values summed give the payload length.
            val segmentCount = oggData[offset + 26].toInt() and 0xFF
            require(segmentTableStart + segmentCount <= oggData.size) {
                "incomplete Ogg segment table"
            }

            var payloadBytes = 0
            for (index in 0 until segmentCount) {
                payloadBytes += oggData[segmentTableStart + index].toInt() and 0xFF
            }
            val pageEnd = segmentTableStart + segmentCount + payloadBytes
            require(pageEnd <= oggData.size) { "incomplete Ogg page payload" }

            // Only the first page whose payload contains the marker sets channels; byte 9 after
            // the marker holds the count, and the page must reach 19 bytes past the marker.
            if (channels == 0) {
                val payloadOffset = segmentTableStart + segmentCount
                val headOffset = findOpusHead(oggData, payloadOffset, payloadBytes)
                if (headOffset >= 0) {
                    require(headOffset + 19 <= pageEnd) { "OpusHead packet too short" }
                    channels = oggData[headOffset + 9].toInt() and 0xFF
                    require(channels in 1..2) { "Only mono or stereo Ogg Opus is supported" }
                }
            }
            // A negative granule, such as all bytes 0xFF giving -1, marks a page on which no
            // packet ends, so it is skipped.
            val granulePosition = readLongLe(oggData, offset + 6)
            if (granulePosition >= 0L) {
                // Serial number sits at header byte 14; keeping the maximum per serial stops an
                // out-of-order page from lowering a stream's end position.
                val serial = readIntLe(oggData, offset + 14)
                val previous = videoSerials[serial]
                if (previous == null || granulePosition > previous) {
                    videoSerials[serial] = granulePosition
                }
            }
            offset = pageEnd
            sawPage = true
        }
        require(sawPage && offset == oggData.size) { "incomplete trailing Ogg page" }
        require(channels in 1..2) { "missing OpusHead packet" }
        require(videoSerials.isNotEmpty()) { "missing Ogg granule position" }
        // Samples per channel that fit: for maxWavBytes 1044 in stereo, (1044 - 44) / (2 * 2) =
        // 250.
        val maxTotalSamples = maxPcmBytes / (channels * PCM_BYTES_PER_SAMPLE)
        // The end positions of all serials are added together, and the check before each addition
        // stops a Long overflow.
        for (granulePosition in videoSerials.values) {
            require(endGranule <= Long.MAX_VALUE - granulePosition) {
                "decoded Ogg Opus duration is too large"
            }
            endGranule += granulePosition
        }

        if (endGranule > maxTotalSamples) {
            throw OggOpusOutputTooLargeException("decoded WAV exceeds output limit: more than $maxWavBytes bytes")
        }
    }

    /**
     * Splits the stream into packets across pages without checking serial numbers, so pages from
     * every logical stream feed one buffer. It stops once fewer than 27 bytes remain, ignoring
     * such a tail, and a packet still unfinished at the end is dropped.
     */
    private fun extractOggPackets(oggData: ByteArray): List<ByteArray> {
        val packets = ArrayList<ByteArray>()
        val packet = ByteArrayOutputStream()
        var offset = 0
        while (offset + 27 <= oggData.size) {
            if (oggData[offset].toInt().toChar() != 'O' ||
                oggData[offset + 1].toInt().toChar() != 'g' ||
                oggData[offset + 2].toInt().toChar() != 'g' ||
                oggData[offset + 3].toInt().toChar() != 'S'
            ) {
                OpusLog.e("OggOpusDecoder", "invalid Ogg magic at offset $offset")
                throw IllegalArgumentException("invalid Ogg magic at offset $offset")
            }
            val segmentCount = oggData[offset + 26].toInt() and 0xFF
            val segmentTableOffset = offset + 27
            var dataOffset = segmentTableOffset + segmentCount
            if (dataOffset > oggData.size) {
                OpusLog.e("OggOpusDecoder", "incomplete Ogg segment table at offset $offset")
                throw IllegalArgumentException("incomplete Ogg segment table")
            }
            var payloadSize = 0
            for (index in 0 until segmentCount) {
                payloadSize += oggData[segmentTableOffset + index].toInt() and 0xFF
            }
            if (dataOffset + payloadSize > oggData.size) {
                OpusLog.e("OggOpusDecoder", "incomplete Ogg page payload at offset $offset")
                throw IllegalArgumentException("incomplete Ogg page payload")
            }

            // Packets are built from the lacing values; a segment of 255 continues the packet, also
            // onto the next page, and a shorter one ends it.
            for (index in 0 until segmentCount) {
                val segmentSize = oggData[segmentTableOffset + index].toInt() and 0xFF
                if (segmentSize > 0) {
                    packet.write(oggData, dataOffset, segmentSize)
                    dataOffset += segmentSize
                }
                // A zero lacing value after a run of 255s closes the packet; a zero with an empty
                // buffer emits nothing, so empty packets never appear.
                if (segmentSize < 255 && packet.size() > 0) {
                    packets.add(packet.toByteArray())
                    packet.reset()
                }
            }
            offset = dataOffset
        }
        return packets
    }

    /**
     * Compares only the first eight bytes; shorter packets never match.
     */
    private fun isOpusHeadPacket(packet: ByteArray): Boolean =
        packet.size >= 8 && String(packet, 0, 8, Charsets.ISO_8859_1) == "OpusHead"

    private fun isOpusTagsPacket(packet: ByteArray): Boolean =
        packet.size >= 8 && String(packet, 0, 8, Charsets.ISO_8859_1) == "OpusTags"

    /**
     * Scans byte by byte for the marker within offset until offset + length and returns its start
     * or -1; a length under eight makes last fall below offset, so the loop never runs.
     */
    private fun findOpusHead(data: ByteArray, offset: Int, length: Int): Int {
        val last = offset + length - OPUS_HEAD_MAGIC.size
        var start = offset
        while (start <= last) {
            var matched = true
            for (index in OPUS_HEAD_MAGIC.indices) {
                if (data[start + index] != OPUS_HEAD_MAGIC[index]) {
                    matched = false
                    break
                }
            }
            if (matched) return start
            start += 1
        }
        return -1
    }

    /**
     * Least significant byte first: bytes 01 02 00 00 give 0x0201 = 513.
     */
    private fun readIntLe(data: ByteArray, offset: Int): Int =
        ((data[offset].toInt() and 0xFF) or
            ((data[offset + 1].toInt() and 0xFF) shl 8) or
            ((data[offset + 2].toInt() and 0xFF) shl 16) or
            ((data[offset + 3].toInt() and 0xFF) shl 24))

    private fun parseOpusHeadChannels(packet: ByteArray): Int {
        require(packet.size >= 19) { "OpusHead packet too short" }
        val channels = packet[9].toInt() and 0xFF
        require(channels in 1..2) { "Only mono or stereo Ogg Opus is supported" }
        return channels
    }

    /**
     * Eight bytes, least significant first; a top byte of 0x80 or more yields a negative result.
     */
    private fun readLongLe(data: ByteArray, offset: Int): Long {
        var value = 0L
        for (index in 0 until 8) {
            value = value or ((data[offset + index].toLong() and 0xFFL) shl (index * 8))
        }
        return value
    }

    private fun parseOpusHeadSampleRate(packet: ByteArray): Int {
        require(packet.size >= 19) { "OpusHead packet too short" }
        // Bytes 12 to 15 hold the sample rate little-endian, and it must be in
        // OpusConfig.SUPPORTED_SAMPLE_RATES or the call fails.
        val sampleRate =
            (packet[12].toInt() and 0xFF) or
            ((packet[13].toInt() and 0xFF) shl 8) or
            ((packet[14].toInt() and 0xFF) shl 16) or
            ((packet[15].toInt() and 0xFF) shl 24)
        require(sampleRate in OpusConfig.SUPPORTED_SAMPLE_RATES) {
            "Unsupported Ogg Opus input sample rate: $sampleRate"
        }
        return sampleRate
    }

    /**
     * Low byte first: sample -2 (0xFFFE) becomes FE then FF.
     */
    private fun shortArrayToLittleEndianBytes(samples: ShortArray): ByteArray {
        val bytes = ByteArray(samples.size * 2)
        var index = 0
        for (sample in samples) {
            bytes[index++] = (sample.toInt() and 0xFF).toByte()
            bytes[index++] = ((sample.toInt() ushr 8) and 0xFF).toByte()
        }
        return bytes
    }

    /**
     * sampleRate and channels are read from OpusHead, and audioPackets excludes both header packet
     * kinds.
     */
    internal data class OpusStreamInfo(
        val sampleRate: Int,
        val channels: Int,
        val audioPackets: List<ByteArray>,
    )
}
