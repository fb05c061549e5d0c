/*
 * Converts audio between raw Opus packet streams, Ogg Opus, headerless PCM16LE and WAV. The
 * file-producing Opus paths (export, transcode, PCM encode) stream into a ".tmp" file beside the
 * target and then move it into place with replaceFile. On any failure they call an optional
 * callback, delete the temp file and rethrow. Raw packet input comes from RawOpusPacketReader,
 * whose first packet decides the channel count, and Ogg output goes through OggOpusWriter with
 * headers written before any audio packet. WAV input is found by walking RIFF chunks for "fmt "
 * and "data", either over a RandomAccessFile or over a byte array. WAV output prefixes the samples
 * with the fixed 44-byte header from createWavHeader.
 */
package com.valvotor.codec

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.io.RandomAccessFile
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Utilities for importing and exporting Opus data.
 */
object OpusFileUtils {

    /**
     * Save raw Opus frames with a tiny length-prefix container.
     *
     * Each frame is preceded by its 2-byte little-endian length. This format is not compatible
     * with Ogg Opus. Use [exportOggOpus] or [pcmToOggOpus] to write Ogg Opus files.
     */
    @Deprecated(
        message = "Opus 2.0 only supports standard Ogg Opus and WAV file conversion. Use OggOpusFileConverter instead.",
        replaceWith = ReplaceWith("OggOpusFileConverter"),
        level = DeprecationLevel.ERROR
    )
    /**
     * Deprecation at ERROR level makes any Kotlin call site fail to compile; the body writes each
     * frame as a 2-byte little-endian length followed by its bytes.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun saveOpusToFile(opusFrames: List<ByteArray>, filePath: String) {
        BufferedOutputStream(FileOutputStream(filePath)).use { output ->
            opusFrames.forEach { frame ->
                val lenBuf = ByteBuffer.allocate(2)
                lenBuf.order(ByteOrder.LITTLE_ENDIAN)
                // toShort keeps only the low 16 bits of the size, so a 300-byte frame is written
                // as the bytes 2C 01.
                lenBuf.putShort(frame.size.toShort())
                output.write(lenBuf.array())
                output.write(frame)
            }
        }
    }

    /**
     * Read raw Opus frames from the length-prefix container written by [saveOpusToFile].
     */
    @Deprecated(
        message = "Opus 2.0 only supports standard Ogg Opus and WAV file conversion. Use OggOpusFileConverter instead.",
        replaceWith = ReplaceWith("OggOpusFileConverter"),
        level = DeprecationLevel.ERROR
    )
    @JvmStatic
    @Throws(IOException::class)
    fun readOpusFromFile(filePath: String): List<ByteArray> {
        val frames = mutableListOf<ByteArray>()
        // Frames are collected in file order until the length prefixes run out.
        BufferedInputStream(FileInputStream(filePath)).use { input ->
            val lenBuf = ByteArray(2)

            // The loop ends quietly whenever fewer than two bytes come back, which covers both a
            // clean end of file (read returns -1) and a single trailing byte.
            while (input.read(lenBuf) == 2) {
                // Masking with 0xFFFF turns the signed short back into 0..65535, so the bytes 2C
                // 01 give 300 rather than a negative value.
                val len =
                    ByteBuffer.wrap(lenBuf)
                        .order(ByteOrder.LITTLE_ENDIAN)
                        .short
                        .toInt() and 0xFFFF
                // Only lengths 1..4000 are accepted; a zero length or anything above 4000 aborts
                // the whole read with IOException.
                if (len <= 0 || len > 4000) {
                    throw IOException("Invalid frame length: $len")
                }

                val frame = ByteArray(len)
                // A single read must return the entire frame body, otherwise the file is treated
                // as truncated.
                if (input.read(frame) != len) {
                    throw IOException("Unexpected end of file")
                }
                frames.add(frame)
            }
        }
        return frames
    }

    /**
     * Export a raw Opus packet stream into a standard Ogg Opus file.
     *
     * Input framing is described by [mode].
     */
    @JvmStatic
    @JvmOverloads
    @Throws(OpusException::class, IOException::class)
    fun exportOggOpus(
        inputOpusPath: String,
        outputOggPath: String,
        mode: OpusImportMode = OpusImportMode.Auto,
        onComplete: ((success: Boolean, error: String?) -> Unit)? = null,
    ) {
        val input = File(inputOpusPath)
        val output = File(outputOggPath)
        // The temp file sits in the output's directory, or the working directory when the output
        // path has no parent, and is named after the output plus ".tmp"; e.g. out/a.ogg is staged
        // as out/a.ogg.tmp.
        val tmp = File(output.parentFile ?: File("."), output.name + ".tmp")

        try {
            if (!input.exists()) throw FileNotFoundException("Input file not found: $inputOpusPath")

            // A leftover temp file from an earlier run is removed so the new output starts empty.
            if (tmp.exists()) tmp.delete()

            // The reader and both streams close when their use blocks end, so the temp file is
            // flushed and closed before replaceFile moves it.
            RawOpusPacketReader.open(input, mode).use { reader ->
                FileOutputStream(tmp).use { fos ->
                    BufferedOutputStream(fos).use { bos ->
                        writeToOggStream(reader = reader, outputStream = bos)
                    }
                }
            }
            replaceFile(tmp, output)
            // runCatching swallows any exception thrown by the callback, so a failing callback
            // cannot push a finished export into the catch block.
            onComplete?.runCatching { this(true, null) }
        } catch (t: Throwable) {
            // The callback gets the exception message, or its toString when the message is null;
            // the temp file is then deleted and the original throwable rethrown unchanged.
            onComplete?.runCatching { this(false, t.message ?: t.toString()) }
            if (tmp.exists()) tmp.delete()
            throw t
        }
    }

    /**
     * Export a raw Opus packet stream into standard Ogg Opus bytes.
     *
     * Input/output allocation: uses [ByteArrayOutputStream]; initial capacity depends on input size.
     */
    @Deprecated(
        message = "Opus 2.0 only supports standard Ogg Opus and WAV file conversion. Use OggOpusFileConverter instead.",
        replaceWith = ReplaceWith("OggOpusFileConverter"),
        level = DeprecationLevel.ERROR
    )
    @JvmStatic
    @JvmOverloads
    @Throws(OpusException::class, IOException::class)
    fun exportOggOpusToByteArray(
        inputOpusPath: String,
        mode: OpusImportMode = OpusImportMode.Auto,
    ): ByteArray {
        val input = File(inputOpusPath)
        if (!input.exists()) throw FileNotFoundException("Input file not found: $inputOpusPath")

        // The output buffer starts at the input length plus 4096 bytes and grows if the Ogg output
        // is larger; returning from inside use still closes the reader.
        RawOpusPacketReader.open(input, mode).use { reader ->
            val baos = ByteArrayOutputStream(input.length().toInt() + 4096)
            writeToOggStream(reader = reader, outputStream = baos)
            return baos.toByteArray()
        }
    }

    /**
     * Byte-array overload of the path-based export: the reader is opened over the in-memory bytes
     * instead of a file.
     */
    @Deprecated(
        message = "Opus 2.0 only supports standard Ogg Opus and WAV file conversion. Use OggOpusFileConverter instead.",
        replaceWith = ReplaceWith("OggOpusFileConverter"),
        level = DeprecationLevel.ERROR
    )
    @JvmStatic
    @JvmOverloads
    @Throws(OpusException::class, IOException::class)
    fun exportOggOpusToByteArray(
        inputOpusBytes: ByteArray,
        mode: OpusImportMode = OpusImportMode.Auto,
    ): ByteArray {
        // Empty input fails with IllegalArgumentException before any reader is opened.
        require(inputOpusBytes.isNotEmpty()) { "inputOpusBytes is empty" }

        RawOpusPacketReader.open(inputOpusBytes, mode).use { reader ->
            val baos = ByteArrayOutputStream(inputOpusBytes.size + 4096)
            writeToOggStream(reader = reader, outputStream = baos)
            return baos.toByteArray()
        }
    }

    /**
     * Writes one complete Ogg Opus stream from the reader into outputStream. The first packet is
     * read before anything is written so its channel count can go into the header. Headers always
     * carry preSkip 0 and an input rate of 48000, then every packet is appended in reader order.
     * An input with no packets throws IOException and writes nothing.
     */
    @Throws(OpusException::class, IOException::class)
    private fun writeToOggStream(
        reader: RawOpusPacketReader,
        outputStream: OutputStream,
    ) {
        val firstPacket = reader.readPacket() ?: throw IOException("No Opus packets found in input")
        val channelCount = RawOpusPacketReader.guessChannelsFromPacket(firstPacket)

        OggOpusWriter(output = outputStream).use { writer ->
            writer.writeHeaders(channels = channelCount, preSkip = 0, inputSampleRate = 48000)
            // A failure on the first packet propagates as thrown; only later packets are wrapped
            // with an index.
            writer.writeAudioPacket(firstPacket)

            // packetIndex starts at 1 because the first packet, index 0, was written before the
            // loop; the counter only feeds the error message.
            var packetIndex = 1
            var packet: ByteArray? = reader.readPacket()
            while (packet != null) {
                try {
                    writer.writeAudioPacket(packet)
                } catch (e: Exception) {
                    // Any writer exception on a later packet becomes an OpusException carrying its
                    // position and size; e.g. a failure on the third packet overall reports
                    // index=2.
                    throw OpusException("Failed to write packet index=$packetIndex (len=${packet.size}): ${e.message}")
                }
                packet = reader.readPacket()
                packetIndex++
            }
        }
    }

    /**
     * Transcode raw Opus packets to a new raw Opus stream at [targetSampleRate] / [targetBitrate].
     *
     * Input/output allocation: output is stream-written (bounded buffers).
     *
     * @param inputOpusPath Raw Opus input file; its framing is given by [mode].
     * @param outputOpusPath Output raw Opus file path; each packet gets a 2-byte little-endian length prefix.
     * @param targetSampleRate Target sample rate in Hz. Must be supported by [OpusConfig].
     * @param targetBitrate Target bitrate in bps.
     * @param frameDurationMs Frame size in milliseconds.
     * @param mode Input packet framing mode.
     * @param onFail Optional error callback (also thrown after cleanup).
     */
    @Deprecated(
        message = "Opus 2.0 only supports standard Ogg Opus and WAV file conversion. Use OggOpusFileConverter instead.",
        replaceWith = ReplaceWith("OggOpusFileConverter"),
        level = DeprecationLevel.ERROR
    )
    @JvmStatic
    @JvmOverloads
    @Throws(OpusException::class, IOException::class)
    fun transcodeOpusFile(
        inputOpusPath: String,
        outputOpusPath: String,
        targetSampleRate: Int,
        targetBitrate: Int = 64000,
        frameDurationMs: Double = 20.0,
        mode: OpusImportMode = OpusImportMode.Auto,
        onFail: ((Throwable) -> Unit)? = null,
    ) {
        val input = File(inputOpusPath)
        val output = File(outputOpusPath)
        val tmp = File(output.parentFile ?: File("."), output.name + ".tmp")
        try {
            // The rate check sits inside try, so an unsupported rate also reaches onFail and
            // triggers temp-file cleanup before it propagates.
            require(OpusConfig.isSampleRateSupported(targetSampleRate)) { "Unsupported targetSampleRate=$targetSampleRate" }
            if (!input.exists()) throw FileNotFoundException("Input file not found: $inputOpusPath")
            if (tmp.exists()) tmp.delete()

            RawOpusPacketReader.open(input, mode).use { reader ->
                val firstPacket = reader.readPacket() ?: throw IOException("No Opus packets found in input: $inputOpusPath")
                val channelCount = RawOpusPacketReader.guessChannelsFromPacket(firstPacket)

                // The decoder is created at the target rate and the input's channel count, so its
                // PCM can be fed straight into an encoder with the same settings.
                val decoder = OpusDecoder.create(sampleRate = targetSampleRate, channels = channelCount)
                val encoder =
                    try {
                        StreamingOpusEncoder.create(
                            sampleRate = targetSampleRate,
                            channels = channelCount,
                            application = OpusConfig.Application.VOIP,
                            bitrate = targetBitrate,
                            frameDurationMs = frameDurationMs,
                        )
                    } catch (t: Throwable) {
                        // The finally that closes both codecs is not active yet, so a failed
                        // encoder creation must close the decoder here before rethrowing.
                        decoder.close()
                        throw t
                    }
                try {
                    // The output is raw Opus, not Ogg: every encoded packet is written through
                    // writeRawOpusPacket with a 2-byte little-endian length prefix.
                    FileOutputStream(tmp).use { fos ->
                        BufferedOutputStream(fos).use { bos ->
                            writeTranscodedPacket(decoder = decoder, encoder = encoder, inPacket = firstPacket, output = bos)

                            var packet: ByteArray? = reader.readPacket()
                            while (packet != null) {
                                writeTranscodedPacket(decoder = decoder, encoder = encoder, inPacket = packet, output = bos)
                                packet = reader.readPacket()
                            }

                            // flush returns the packets still pending in the encoder; they are
                            // written with the same length prefix before the streams close.
                            val tail = encoder.flush(padWithSilence = true)
                            for (p in tail) {
                                writeRawOpusPacket(bos, p)
                            }
                        }
                    }
                } finally {
                    // The codecs close after the output streams, on both the success and failure
                    // paths.
                    decoder.close()
                    encoder.close()
                }
            }

            replaceFile(tmp, output)
        } catch (t: Throwable) {
            // invoke runs onFail, and runCatching discards anything it throws so the original
            // error is still rethrown.
            onFail?.runCatching { invoke(t) }
            if (tmp.exists()) tmp.delete()
            throw t
        }
    }

    /**
     * Encode a mono/stereo PCM16LE file into standard Ogg Opus.
     *
     * A null [sampleRate] means 16000 Hz, a null [channels] means mono.
     *
     * Input/output allocation: streams file input and streams output (bounded buffers).
     */
    @JvmStatic
    @JvmOverloads
    @Throws(OpusException::class, IOException::class)
    fun pcmToOggOpus(
        inputPcmPath: String,
        outputOggPath: String,
        sampleRate: Int? = null,
        channels: Int? = null,
        bitrate: Int = 64000,
        frameDurationMs: Double = 20.0,
        onFail: ((Throwable) -> Unit)? = null,
    ) {
        val input = File(inputPcmPath)
        val output = File(outputOggPath)
        val tmp = File(output.parentFile ?: File("."), output.name + ".tmp")
        // A null sampleRate becomes 16000 and a null channels becomes 1, and these defaults pass
        // through the same checks as explicit values.
        val rate = sampleRate ?: 16000
        val channelCount = channels ?: 1
        try {
            if (!input.exists()) throw FileNotFoundException("Input file not found: $inputPcmPath")
            require(OpusConfig.isSampleRateSupported(rate)) { "Unsupported sampleRate=$rate" }
            // Only 1 or 2 channels are accepted, which matches the 2-bytes-per-channel frame math
            // below.
            require(channelCount in 1..2) { "channels must be 1 or 2, got=$channelCount" }
            if (tmp.exists()) tmp.delete()

            // The encoder is created before the inner try, so a failed creation leaves nothing to
            // close and goes straight to the outer catch.
            val encoder =
                StreamingOpusEncoder.create(
                    sampleRate = rate,
                    channels = channelCount,
                    application = OpusConfig.Application.VOIP,
                    bitrate = bitrate,
                    frameDurationMs = frameDurationMs,
                )

            try {
                // The writer is nested inside the buffered stream, so the Ogg writer closes before
                // the file stream is flushed and closed.
                BufferedOutputStream(FileOutputStream(tmp)).use { bos ->
                    OggOpusWriter(output = bos).use { writer ->
                        writer.writeHeaders(channels = channelCount, preSkip = 0, inputSampleRate = rate)

                        FileInputStream(input).use { fis ->
                            BufferedInputStream(fis).use { bis ->
                                val buf = ByteArray(8 * 1024)
                                // carry holds the tail bytes of one read that do not make a whole
                                // sample frame; they are prepended to the next read.
                                var carry: ByteArray? = null

                                while (true) {
                                    val n = bis.read(buf)
                                    if (n == -1) break
                                    // A full read uses buf directly, while a short read is copied
                                    // down to exactly n bytes so chunk.size matches the data
                                    // actually read.
                                    var chunk = if (n == buf.size) buf else buf.copyOf(n)
                                    if (carry != null) {
                                        val merged = ByteArray(carry.size + chunk.size)
                                        System.arraycopy(carry, 0, merged, 0, carry.size)
                                        System.arraycopy(chunk, 0, merged, carry.size, chunk.size)
                                        chunk = merged
                                        carry = null
                                    }

                                    // One sample frame is 2 bytes per channel; in stereo it is 4,
                                    // so a read of 8190 bytes encodes 8188 and carries 2.
                                    val bytesPerFrame = channelCount * 2
                                    val alignedOut = chunk.size - (chunk.size % bytesPerFrame)
                                    if (alignedOut > 0) {
                                        // Only the aligned prefix goes to the encoder, and each
                                        // packet it returns is written to the Ogg stream in order.
                                        val packets = encoder.write(pcm = chunk, offset = 0, length = alignedOut)
                                        for (p in packets) writer.writeAudioPacket(p)
                                    }
                                    if (alignedOut < chunk.size) {
                                        // copyOfRange makes a separate copy, since chunk may be
                                        // buf itself and the next read would overwrite it.
                                        carry = chunk.copyOfRange(alignedOut, chunk.size)
                                    }
                                }

                                // Bytes left over after the last read mean the file length is not
                                // a multiple of the frame size; e.g. a stereo file of 10 bytes
                                // leaves 2 and fails.
                                if (carry != null && carry.isNotEmpty()) {
                                    throw IOException("PCM file is not aligned to sample boundary (bytes=${carry.size})")
                                }
                            }
                        }

                        // Pending encoder output is flushed into the Ogg stream while the writer
                        // is still open.
                        val tail = encoder.flush(padWithSilence = true)
                        for (p in tail) writer.writeAudioPacket(p)
                    }
                }
            } finally {
                // The encoder is closed whether encoding succeeded or failed, before the file is
                // moved or cleaned up.
                encoder.close()
            }

            replaceFile(tmp, output)
        } catch (t: Throwable) {
            onFail?.runCatching { invoke(t) }
            if (tmp.exists()) tmp.delete()
            throw t
        }
    }

    /**
     * Save 16-bit PCM data to a file
     */
    @JvmStatic
    @Throws(IOException::class)
    fun savePcmToFile(
        pcmData: ShortArray,
        filePath: String,
        sampleRate: Int,
        channels: Int,
    ) {
        // The whole array is encoded into one buffer of 2 bytes per sample, low byte first, and
        // written with a single write.
        BufferedOutputStream(FileOutputStream(filePath)).use { output ->
            val buffer = ByteBuffer.allocate(pcmData.size * 2)
            buffer.order(ByteOrder.LITTLE_ENDIAN)
            for (sample in pcmData) {
                buffer.putShort(sample)
            }
            output.write(buffer.array())
        }
    }

    /**
     * Read 16-bit PCM data from a file.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun readPcmFromFile(filePath: String): ShortArray {
        // The sample count comes from the file length; for a missing file length is 0 and
        // FileInputStream then throws FileNotFoundException.
        val length = File(filePath).length()
        // An odd byte count cannot hold whole 16-bit samples, e.g. a 7-byte file is rejected.
        if (length % 2L != 0L) throw IOException("Invalid PCM file size (not multiple of 2)")
        val shortCount = (length / 2L).toInt()

        val out = ShortArray(shortCount)
        BufferedInputStream(FileInputStream(filePath)).use { input ->
            val byteArray = ByteArray(length.toInt())
            // A single read must return the whole file, otherwise it fails rather than leaving
            // trailing samples as zero.
            val read = input.read(byteArray)
            if (read != byteArray.size) throw IOException("Failed to read entire file")

            // Samples are decoded low byte first, in the same order savePcmToFile writes them.
            val shortBuffer = ByteBuffer.wrap(byteArray).order(ByteOrder.LITTLE_ENDIAN)
            for (i in out.indices) {
                out[i] = shortBuffer.short
            }
        }
        return out
    }

    /**
     * Save PCM as WAV file
     *
     * @param pcmData Raw 16-bit PCM samples
     * @param filePath Output WAV file path
     * @param sampleRate Sample rate
     * @param channels Channel count
     * @param bitsPerSample Bits per sample
     */
    @JvmStatic
    @JvmOverloads
    @Throws(IOException::class)
    fun saveWavFile(
        pcmData: ShortArray,
        filePath: String,
        sampleRate: Int,
        channels: Int,
        bitsPerSample: Int = 16,
    ) {
        // The header goes first and then the samples as little-endian 16-bit values; e.g. 1000
        // samples give 2000 data bytes and a 2044-byte file.
        BufferedOutputStream(FileOutputStream(filePath)).use { output ->

            val dataSize = pcmData.size * 2
            val header = createWavHeader(dataSize, sampleRate, channels, bitsPerSample)
            output.write(header)

            // Write PCM data
            val buffer = ByteBuffer.allocate(dataSize)
            buffer.order(ByteOrder.LITTLE_ENDIAN)
            for (sample in pcmData) {
                buffer.putShort(sample)
            }
            output.write(buffer.array())
        }
    }

    /**
     * Read PCM from WAV file
     *
     * @param filePath WAV file path
     * @return PCM data, sample rate, channel count
     */
    @JvmStatic
    @Throws(IOException::class)
    fun readWavFile(filePath: String): PCMData {
        // Header parsing leaves the file pointer wherever the chunk walk stopped, so the code
        // seeks back to the recorded data offset before reading samples.
        RandomAccessFile(filePath, "r").use { raf ->
            val chunk = parsePcm16WavHeader(raf)
            // A data chunk that claims more bytes than the file holds is rejected before any
            // allocation.
            if (chunk.dataOffset + chunk.dataSize > raf.length()) {
                throw IOException("Invalid WAV file: data chunk exceeds file size")
            }

            raf.seek(chunk.dataOffset)
            val dataBytes = ByteArray(chunk.dataSize)
            // readFully throws EOFException if fewer bytes can be read than requested.
            raf.readFully(dataBytes)

            val buffer = ByteBuffer.wrap(dataBytes).order(ByteOrder.LITTLE_ENDIAN)
            // dataSize is even here because parsePcm16WavHeader rejects data that is not a whole
            // number of 2- or 4-byte blocks.
            val pcmData = ShortArray(chunk.dataSize / 2)
            for (i in pcmData.indices) {
                pcmData[i] = buffer.short
            }

            return PCMData(pcmData, chunk.sampleRate, chunk.channels, chunk.bitsPerSample)
        }
    }

    /**
     * Parse WAV bytes to extract PCM data.
     *
     * @param wavBytes WAV file bytes
     * @return PCMData with extracted samples and metadata
     */
    @JvmStatic
    @Throws(IOException::class)
    fun parseWavBytes(wavBytes: ByteArray): PCMData {
        // 44 bytes is the size of the smallest canonical header, RIFF plus fmt plus data chunk
        // headers; shorter input fails with IllegalArgumentException.
        require(wavBytes.size >= 44) { "WAV bytes too short (minimum 44 bytes)" }

        val buffer =
            ByteBuffer.wrap(wavBytes).order(ByteOrder.LITTLE_ENDIAN)

        // RIFF header
        val riff = ByteArray(4)
        buffer.get(riff)
        // The RIFF size field is read only to advance the position and is not checked against the
        // array length.
        buffer.int // fileSize
        val wave = ByteArray(4)
        buffer.get(wave)

        // These checks use require, so a bad signature raises IllegalArgumentException rather than
        // IOException.
        require(String(riff, Charsets.US_ASCII) == "RIFF") { "Not a valid WAV: missing RIFF" }
        require(String(wave, Charsets.US_ASCII) == "WAVE") { "Not a valid WAV: missing WAVE" }

        var sampleRate = 0
        var channels = 0
        var bitsPerSample = 0
        var dataOffset = -1
        var dataSize = 0

        // Parse chunks
        while (buffer.position() + 8 <= buffer.capacity()) {
            val chunkIdBytes = ByteArray(4)
            buffer.get(chunkIdBytes)
            val chunkId = String(chunkIdBytes, Charsets.US_ASCII)
            val chunkSize = buffer.int

            // A chunk size of 2^31 or more reads as a negative Int and is rejected.
            if (chunkSize < 0) throw IOException("Invalid WAV: negative chunk size")

            // If a chunk claims more bytes than remain, the skip past it sets a position beyond
            // the limit and Buffer.position throws IllegalArgumentException.
            val chunkDataStart = buffer.position()

            when (chunkId) {
                "fmt " -> {
                    require(chunkSize >= 16) { "Invalid WAV: fmt chunk too short" }
                    // 16-bit fields are masked to unsigned values before they are checked.
                    val audioFormat = buffer.short.toInt() and 0xFFFF
                    channels = buffer.short.toInt() and 0xFFFF
                    sampleRate = buffer.int
                    buffer.int // byteRate
                    buffer.short // blockAlign
                    bitsPerSample = buffer.short.toInt() and 0xFFFF

                    // The format is validated only after every field is read, so the buffer
                    // position stays inside the chunk either way.
                    require(audioFormat == 1) { "Only PCM WAV input is supported" }
                    require(bitsPerSample == 16) { "Only 16-bit WAV is supported" }
                    require(channels in 1..2) { "Only mono or stereo WAV is supported" }
                    require(sampleRate > 0) { "Sample rate must be positive" }
                }
                "data" -> {
                    dataSize = chunkSize
                    // Only the last data chunk seen before the loop stops is kept.
                    dataOffset = chunkDataStart
                }
            }

            (buffer as Buffer).position(chunkDataStart + chunkSize + (chunkSize and 1)) // pad byte for odd-sized chunks

            // The walk stops at the first point where both chunks have been seen; if data comes
            // before fmt it carries on looking for fmt.
            if (dataOffset >= 0 && channels > 0) break // found everything
        }

        // A file with no fmt chunk leaves channels and sampleRate at 0 and fails here.
        require(channels > 0 && sampleRate > 0) { "Invalid WAV: missing fmt chunk" }
        require(dataOffset >= 0 && dataSize > 0) { "Invalid WAV: missing data chunk" }

        (buffer as Buffer).position(dataOffset)
        // dataSize / 2 drops a trailing odd byte; e.g. a 9-byte data chunk gives 4 samples.
        val pcmData = ShortArray(dataSize / 2)
        for (i in pcmData.indices) {
            pcmData[i] = buffer.short
        }

        return PCMData(
            data = pcmData,
            sampleRate = sampleRate,
            channels = channels,
            bitsPerSample = bitsPerSample,
        )
    }

    /**
     * Convert ShortArray to PCM bytes (little-endian).
     */
    @JvmStatic
    fun shortArrayToPcmBytes(pcm: ShortArray): ByteArray {
        // The short view inherits the little-endian order set on the byte buffer, so each sample
        // is written low byte first straight into bytes.
        val bytes = ByteArray(pcm.size * 2)
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(pcm)
        return bytes
    }

    /**
     * Build a WAV file as bytes.
     *
     * @param pcmData Raw 16-bit PCM samples
     * @param sampleRate Sample rate in Hz
     * @param channels Channel count
     * @param bitsPerSample Bits per sample (default: 16)
     * @return WAV file bytes
     */
    @JvmStatic
    @JvmOverloads
    fun buildWavBytes(
        pcmData: ShortArray,
        sampleRate: Int,
        channels: Int,
        bitsPerSample: Int = 16,
    ): ByteArray {
        // With the default 16 bits this is 2 bytes per sample; e.g. 1000 samples give 2000 data
        // bytes and a 2044-byte result.
        val dataSize = pcmData.size * (bitsPerSample / 8)
        val header = createWavHeader(dataSize, sampleRate, channels, bitsPerSample)
        val wav = ByteArray(header.size + dataSize)
        System.arraycopy(header, 0, wav, 0, header.size)
        val dataBytes = shortArrayToPcmBytes(pcmData)
        System.arraycopy(dataBytes, 0, wav, header.size, dataBytes.size)
        return wav
    }

    /**
     * Result of parsePcm16WavHeader: the validated format fields plus the file offset and byte
     * length of the data chunk body.
     */
    private data class WavChunkInfo(
        val channels: Int,
        val sampleRate: Int,
        val bitsPerSample: Int,
        val dataOffset: Long,
        val dataSize: Int,
    )

    /**
     * Walks the RIFF chunks of a RandomAccessFile from just after the 12-byte RIFF/WAVE preamble.
     * Only uncompressed 16-bit mono or stereo PCM passes. Each chunk is skipped by seeking past
     * its body and pad byte. It returns once both fmt and data are known and every check holds,
     * leaving the file pointer after the last chunk visited.
     */
    @Throws(IOException::class)
    private fun parsePcm16WavHeader(input: RandomAccessFile): WavChunkInfo {
        /**
         * Anything shorter than the 12-byte preamble is rejected before readFully could hit end of
         * file.
         */
        if (input.length() < 12) throw IOException("Invalid WAV file (header too short)")

        val header = ByteArray(12)
        input.readFully(header)
        if (String(header, 0, 4, Charsets.US_ASCII) != "RIFF") {
            throw IOException("Not a valid WAV file (missing RIFF)")
        }
        if (String(header, 8, 4, Charsets.US_ASCII) != "WAVE") {
            throw IOException("Not a valid WAV file (missing WAVE)")
        }

        var sampleRate = 0
        var channels = 0
        var bitsPerSample = 0
        var dataOffset = -1L
        var dataSize = 0

        /**
         * A chunk header needs 8 bytes, its id and size, so a shorter remainder ends the walk.
         */
        while (input.filePointer + 8 <= input.length()) {
            val chunkIdBytes = ByteArray(4)
            input.readFully(chunkIdBytes)
            val chunkId = String(chunkIdBytes, Charsets.US_ASCII)
            // The size is read as a signed Int, so values of 2^31 or more come out negative and
            // fail on the next line.
            val chunkSize = readLittleEndianInt(input)
            if (chunkSize < 0) throw IOException("Invalid WAV file: negative chunk size")

            val chunkDataStart = input.filePointer
            if (chunkId == "fmt ") {
                if (chunkSize < 16) throw IOException("Invalid WAV file: fmt chunk is too short")
                val audioFormat = readLittleEndianUnsignedShort(input)
                channels = readLittleEndianUnsignedShort(input)
                sampleRate = readLittleEndianInt(input)
                val byteRate = readLittleEndianInt(input)
                val blockAlign = readLittleEndianUnsignedShort(input)
                bitsPerSample = readLittleEndianUnsignedShort(input)

                if (audioFormat != 1) throw IOException("Only PCM WAV input is supported")
                if (bitsPerSample != 16) throw IOException("Only 16-bit WAV files are supported")
                if (channels !in 1..2) throw IOException("Only mono or stereo WAV files are supported")
                if (sampleRate <= 0) throw IOException("Invalid WAV file: sample rate must be positive")

                // Block alignment is bytes per sample times channels; e.g. 16-bit stereo gives 4.
                val expectedBlockAlign = (bitsPerSample / 8) * channels
                // The chunk fails only when both blockAlign and byteRate disagree, so one matching
                // field is enough; e.g. stereo at 48000 Hz expects blockAlign 4 or byteRate
                // 192000.
                if (blockAlign != expectedBlockAlign && byteRate != sampleRate * expectedBlockAlign) {
                    throw IOException("Invalid WAV block alignment for PCM16LE data")
                }
            } else if (chunkId == "data") {
                // The data offset is absolute within the file, which readWavFile later seeks to.
                dataOffset = chunkDataStart
                dataSize = chunkSize
            }

            // Skip the chunk body plus the pad byte of odd-sized chunks
            input.seek(chunkDataStart + (chunkSize + (chunkSize and 1)))
            // Stops as soon as data has been seen after fmt; data that comes before fmt keeps the
            // walk going.
            if (dataOffset >= 0L && channels != 0) break
        }

        if (channels == 0 || sampleRate == 0 || bitsPerSample == 0) {
            throw IOException("Invalid WAV file: missing fmt chunk")
        }
        if (dataOffset < 0L) throw IOException("Invalid WAV file: missing data chunk")
        if (dataSize <= 0) throw IOException("Invalid WAV file: PCM data chunk is empty")
        /**
         * The data length must be a whole number of blocks; e.g. 6 bytes of stereo data leave 2
         * over and are rejected.
         */
        if (dataSize % ((bitsPerSample / 8) * channels) != 0) {
            throw IOException("Invalid WAV file: PCM data chunk is misaligned")
        }

        return WavChunkInfo(channels, sampleRate, bitsPerSample, dataOffset, dataSize)
    }

    /**
     * RandomAccessFile reads big-endian, so the value is byte-swapped; e.g. the bytes 10 00 00 00
     * read as 0x10000000 and become 16.
     */
    @Throws(IOException::class)
    private fun readLittleEndianInt(input: RandomAccessFile): Int {
        val value = input.readInt()
        return Integer.reverseBytes(value)
    }

    @Throws(IOException::class)
    private fun readLittleEndianUnsignedShort(input: RandomAccessFile): Int {
        val value = input.readShort()
        // The swapped short is masked to 0..65535; e.g. the bytes 01 00 become 1.
        return java.lang.Short.reverseBytes(value).toInt() and 0xFFFF
    }

    /**
     * Create WAV file header
     */
    private fun createWavHeader(
        dataSize: Int,
        sampleRate: Int,
        channels: Int,
        bitsPerSample: Int,
    ): ByteArray {
        // Always a 44-byte header with only the RIFF, fmt and data chunk headers and no extra
        // chunks.
        val buffer = ByteBuffer.allocate(44)
        buffer.order(ByteOrder.LITTLE_ENDIAN)

        // E.g. 16000 Hz mono 16-bit gives byteRate 32000 and blockAlign 2.
        val byteRate = sampleRate * channels * bitsPerSample / 8
        val blockAlign = channels * bitsPerSample / 8

        // RIFF header
        buffer.put("RIFF".toByteArray(Charsets.US_ASCII))
        // 36 is the 44-byte header minus the 8 bytes of the RIFF id and this size field.
        buffer.putInt(dataSize + 36) // File size - 8
        buffer.put("WAVE".toByteArray(Charsets.US_ASCII))

        // fmt chunk
        buffer.put("fmt ".toByteArray(Charsets.US_ASCII))
        buffer.putInt(16) // fmt chunk size
        buffer.putShort(1.toShort()) // Audio format (1 = PCM)
        buffer.putShort(channels.toShort())
        buffer.putInt(sampleRate)
        buffer.putInt(byteRate)
        buffer.putShort(blockAlign.toShort())
        buffer.putShort(bitsPerSample.toShort())

        // data chunk
        buffer.put("data".toByteArray(Charsets.US_ASCII))
        // The data chunk body follows this header directly, so samples start at byte 44.
        buffer.putInt(dataSize)

        return buffer.array()
    }

    /**
     * Decodes one input packet to PCM, turns it into little-endian bytes and feeds them to the
     * encoder. Each packet the encoder returns, however many, is written with a 2-byte length
     * prefix.
     */
    @Throws(IOException::class)
    private fun writeTranscodedPacket(
        decoder: OpusDecoder,
        encoder: StreamingOpusEncoder,
        inPacket: ByteArray,
        output: OutputStream,
    ) {
        val pcm = decoder.decode(inPacket)
        val outPackets = encoder.write(shortArrayToLeBytes(pcm))
        for (p in outPackets) writeRawOpusPacket(output, p)
    }

    /**
     * Produces the same byte layout as shortArrayToPcmBytes, done by hand; e.g. -2 (0xFFFE)
     * becomes FE FF.
     */
    private fun shortArrayToLeBytes(data: ShortArray): ByteArray {
        val out = ByteArray(data.size * 2)
        var bo = 0
        for (s in data) {
            val v = s.toInt()
            out[bo++] = (v and 0xFF).toByte()
            out[bo++] = ((v ushr 8) and 0xFF).toByte()
        }
        return out
    }

    /**
     * Uses the same layout as the saveOpusToFile container, a 2-byte little-endian length followed
     * by the packet; e.g. a 300-byte packet starts with 2C 01.
     */
    @Throws(IOException::class)
    private fun writeRawOpusPacket(output: OutputStream, packet: ByteArray) {
        val len = packet.size
        // Empty packets and packets of 65536 bytes or more fail with IllegalArgumentException,
        // because the length must fit in the 2-byte prefix.
        require(len in 1 until 65536) { "Opus packet too large for 2-byte length prefix: $len" }
        output.write(len and 0xFF)
        output.write((len ushr 8) and 0xFF)
        output.write(packet)
    }

    @Throws(IOException::class)
    private fun replaceFile(tmp: File, target: File) {
        // An existing target is removed first, because File.renameTo onto an existing file depends
        // on the platform; if the delete fails, the target is left untouched and the temp file is
        // cleaned up by the caller's catch.
        if (target.exists()) {
            if (!target.delete()) {
                throw IOException("Failed to delete existing file: ${target.absolutePath}")
            }
        }

        // When renameTo fails, e.g. across file systems, the bytes are copied instead; a temp file
        // that then cannot be deleted is only logged, and the target is kept.
        val renamed = tmp.renameTo(target)
        if (!renamed) {
            // Fallback: copy then delete
            FileInputStream(tmp).use { input ->
                FileOutputStream(target).use { output ->
                    input.copyTo(output)
                }
            }
            if (!tmp.delete()) {
                OpusLog.d("OpusFileUtils", "Temp file delete failed: ${tmp.absolutePath}")
            }
        }
    }

    /**
     * Get file size in bytes
     */
    @JvmStatic
    fun getFileSize(filePath: String): Long = File(filePath).length()

    /**
     * Check if file exists
     */
    @JvmStatic
    fun fileExists(filePath: String): Boolean = File(filePath).exists()

    /**
     * Delete file
     */
    @JvmStatic
    fun deleteFile(filePath: String): Boolean = File(filePath).delete()
}
