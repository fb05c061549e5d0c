/*
 * Reads a whole file of raw Opus packets and writes it out as an Ogg Opus stream. The packets are
 * split either at a fixed size or by length prefixes. Next come an OpusHead page and an OpusTags
 * page, then data pages. Each data page carries a batch of packets and the running 48 kHz sample
 * count. A single OggPageWriter is used for every page, so the serial number and sequence numbers
 * stay continuous.
 */
package com.peldenix.oa.ffmpeg.obfuscated

import com.peldenix.oa.ffmpeg.OAFFmpegException
import com.peldenix.oa.ffmpeg.RawOpusFormat
import com.peldenix.oa.ffmpeg.RawOpusLengthFieldEndian
import com.peldenix.oa.ffmpeg.RawOpusPacketization
import java.io.ByteArrayOutputStream
import java.io.File

/** 将逐 packet 的裸 Opus 流封装为标准 Ogg Opus 容器。 */
internal object RawOpusOggWrapper {
    fun wrapRawOpusToOgg(
        input: File,
        output: File,
        format: RawOpusFormat,
    ): File {
        if (!input.exists()) {
            throw OAFFmpegException("输入文件不存在: ${input.absolutePath}")
        }
        if (format.sampleRate <= 0) {
            throw OAFFmpegException("裸 Opus 输入采样率无效: ${format.sampleRate}")
        }
        // OpusHead is written with channel mapping family 0, which covers only mono and stereo.
        if (format.channels !in listOf(1, 2)) {
            throw OAFFmpegException("裸 Opus Ogg 封装当前仅支持 1 或 2 声道: ${format.channels}")
        }
        // A null duration is allowed; each packet's length is then read from its TOC byte further
        // down.
        format.packetDurationMs?.let { durationMs ->
            if (durationMs <= 0) {
                throw OAFFmpegException("裸 Opus packetDurationMs 无效: $durationMs")
            }
        }
        // preSkip must fit the 16-bit OpusHead field it is written into.
        if (format.preSkip !in 0..65535) {
            throw OAFFmpegException("裸 Opus preSkip 无效: ${format.preSkip}")
        }

        val bytes = input.readBytes()
        val packets = mutableListOf<ByteArray>()
        when (val packetization = format.packetization) {
            is RawOpusPacketization.FixedPacketBytes -> {
                if (packetization.packetBytes <= 0) {
                    throw OAFFmpegException("裸 Opus 固定 packet 字节数无效: ${packetization.packetBytes}")
                }
                // For example, a 960-byte file with 320-byte packets gives 3 packets, while a
                // 1000-byte file is rejected. An empty file passes this check and is caught by the
                // empty check later.
                if (bytes.size % packetization.packetBytes != 0) {
                    throw OAFFmpegException(
                        "裸 Opus 文件大小 ${bytes.size} 不能被固定 packet 字节数 ${packetization.packetBytes} 整除",
                    )
                }
                var offset = 0
                while (offset < bytes.size) {
                    val end = offset + packetization.packetBytes
                    packets.add(bytes.copyOfRange(offset, end))
                    offset = end
                }
            }

            is RawOpusPacketization.LengthPrefixed -> {
                val prefixBytes = packetization.bytes
                if (prefixBytes !in listOf(1, 2, 4)) {
                    throw OAFFmpegException("裸 Opus 长度前缀仅支持 1、2、4 字节，当前: $prefixBytes")
                }
                var offset = 0
                while (offset < bytes.size) {
                    // Rejects a file that ends partway through a length prefix.
                    if (offset + prefixBytes > bytes.size) {
                        throw OAFFmpegException("裸 Opus 长度前缀不完整")
                    }
                    val length =
                        when (packetization.endian) {
                            RawOpusLengthFieldEndian.LITTLE -> {
                                var value = 0L
                                for (i in 0 until prefixBytes) {
                                    // Bytes 0x10 0x02 read as 0x0210 = 528 here, and as 0x1002 =
                                    // 4098 in the BIG branch.
                                    value = value or ((bytes[offset + i].toLong() and 0xFF) shl (i * 8))
                                }
                                value
                            }

                            RawOpusLengthFieldEndian.BIG -> {
                                var value = 0L
                                for (i in 0 until prefixBytes) {
                                    value = (value shl 8) or (bytes[offset + i].toLong() and 0xFF)
                                }
                                value
                            }
                        }
                    // A 4-byte prefix is built unsigned in a Long, so it can exceed Int.MAX_VALUE.
                    if (length > Int.MAX_VALUE) {
                        throw OAFFmpegException("裸 Opus packet 长度无效: $length")
                    }
                    val packetLength = length.toInt()
                    offset += prefixBytes
                    // A zero-length packet is rejected, so every packet kept has at least its TOC
                    // byte.
                    if (packetLength <= 0) {
                        throw OAFFmpegException("裸 Opus packet 长度无效: $packetLength")
                    }
                    // Compares against the bytes that remain rather than adding to offset, which
                    // keeps a huge length from overflowing.
                    if (packetLength > bytes.size - offset) {
                        throw OAFFmpegException("裸 Opus packet 数据不完整")
                    }
                    packets.add(bytes.copyOfRange(offset, offset + packetLength))
                    offset += packetLength
                }
            }
        }

        if (packets.isEmpty()) {
            throw OAFFmpegException("裸 Opus 输入为空")
        }

        val pageWriter = OggPageWriter()
        val pages = ByteArrayOutputStream()

        // OpusHead layout: version 1, channel count, preSkip, the input sample rate, output gain
        // 0, and mapping family 0.
        val opusHead =
            ByteArrayOutputStream().apply {
                write("OpusHead".toByteArray(Charsets.UTF_8))
                write(1)
                write(format.channels)
                ByteWriter.writeLittleEndian(this, format.preSkip.toLong(), 2)
                ByteWriter.writeLittleEndian(this, format.sampleRate.toLong(), 4)
                ByteWriter.writeLittleEndian(this, 0, 2)
                write(0)
            }.toByteArray()
        // 0x02 marks the beginning-of-stream page. Header pages carry granule position 0.
        pages.write(pageWriter.encodePage(listOf(opusHead), 0x02, 0))

        val vendor = "OAFFmpeg raw opus wrapper".toByteArray(Charsets.UTF_8)
        // The vendor string is length-prefixed, followed by a user-comment count of zero.
        val opusTags =
            ByteArrayOutputStream().apply {
                write("OpusTags".toByteArray(Charsets.UTF_8))
                ByteWriter.writeLittleEndian(this, vendor.size.toLong(), 4)
                write(vendor)
                ByteWriter.writeLittleEndian(this, 0, 4)
            }.toByteArray()
        pages.write(pageWriter.encodePage(listOf(opusTags), 0x00, 0))

        var granulePosition = 0L
        // Each page takes up to 50 packets, and a new page starts before their lacing values would
        // exceed 255. For example, 50 packets of 600 bytes need 150 values and fit.
        val packetBatches = mutableListOf<List<ByteArray>>()
        var currentBatch = mutableListOf<ByteArray>()
        var currentLacing = 0
        for (packet in packets) {
            // This matches how encodePage laces a packet: 300 bytes need 300 / 255 + 1 = 2 values.
            // A single packet of 65025 bytes or more needs over 255 values, gets a batch of its
            // own, and makes encodePage throw.
            val lacing = packet.size / 255 + 1
            if (currentBatch.isNotEmpty() && (currentBatch.size >= 50 || currentLacing + lacing > 255)) {
                packetBatches.add(currentBatch)
                currentBatch = mutableListOf()
                currentLacing = 0
            }
            currentBatch.add(packet)
            currentLacing += lacing
        }
        if (currentBatch.isNotEmpty()) {
            packetBatches.add(currentBatch)
        }
        // Counts packets up to and including the current batch, so the last batch can be
        // recognised.
        var completedPackets = 0
        for (packetIndex in packetBatches.indices) {
            val packetBatch = packetBatches[packetIndex]
            completedPackets += packetBatch.size
            packetBatch.forEach { packet ->
                val frameSamples =
                    format.packetDurationMs?.let { durationMs ->
                        durationMs * 48
                    } ?: run {
                        // Derive the sample count from the Opus TOC byte (48 kHz granule)
                        if (packet.isEmpty()) {
                            throw OAFFmpegException("裸 Opus packet 为空")
                        }
                        val toc = packet[0].toInt()
                        // The top five bits select the configuration and the low two bits the
                        // frame-count code. TOC 0x78 gives config 15 and code 0, hence 960 samples
                        // in one frame.
                        val config = (toc and 0xFF) shr 3
                        val frameCountCode = toc and 3
                        val samplesPerFrame =
                            if (config < 12) {
                                intArrayOf(480, 960, 1920, 2880)[config and 3]
                            } else if (config < 16) {
                                intArrayOf(480, 960)[config and 1]
                            } else {
                                intArrayOf(120, 240, 480, 960)[config and 3]
                            }
                        val frameCount =
                            when (frameCountCode) {
                                0 -> 1
                                1, 2 -> 2
                                else -> {
                                    if (packet.size < 2) {
                                        throw OAFFmpegException("裸 Opus code 3 packet 缺少帧数标记")
                                    }
                                    val count = packet[1].toInt() and 0x3F
                                    if (count <= 0) {
                                        throw OAFFmpegException("裸 Opus code 3 packet 帧数无效")
                                    }
                                    count
                                }
                            }
                        samplesPerFrame * frameCount
                    }
                // The granule position accumulates across all pages, so each page's value is the
                // total number of samples through its last packet.
                granulePosition += frameSamples
            }
            // 0x04 flags the end-of-stream page, which is set only on the final batch.
            val headerType = if (completedPackets >= packets.size) 0x04 else 0x00
            pages.write(pageWriter.encodePage(packetBatch, headerType, granulePosition))
        }

        val oggData = pages.toByteArray()
        // The entire stream is built in memory and then written in one call, replacing any
        // existing content of output.
        output.writeBytes(oggData)
        return output
    }
}
