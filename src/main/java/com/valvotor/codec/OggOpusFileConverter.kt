/*
 * Converts audio between WAV files or bytes, raw PCM and Ogg Opus, in both directions. Encoding
 * reads or parses the PCM, passes it through OpusPcmInputNormalizer.normalizeForEncoder and hands
 * it to OggOpusNativeBridge. Path-based writers first write a temporary sibling file and then move
 * it onto the target with replaceFile. Decoding tries the native decoder first and falls back to
 * the Kotlin OggOpusDecoder; if both fail, the first error is rethrown. Path-based methods turn
 * every failure into a false result, while byte-based methods throw. The async variants share one
 * single-thread executor, so their conversions run one at a time in submission order.
 */
package com.valvotor.codec

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors

/** Файловая конвертация WAV <-> Ogg Opus. */
object OggOpusFileConverter {
    /**
     * Appended to the output file name to form the temporary file that encoding writes before
     * replaceFile moves it into place.
     */
    private const val ENCODE_TEMP_SUFFIX = ".encode.tmp"
    /**
     * Suffix for the temporary WAV file that decoding writes before replaceFile moves it into
     * place.
     */
    private const val DECODE_TEMP_SUFFIX = ".decode.tmp"

    /**
     * Shared by both async methods, so a queued conversion starts only after the previous one
     * finishes.
     */
    private val asyncExecutor = Executors.newSingleThreadExecutor()

    /**
     * Returns only the success flag of convertWavToOggOpus; the failure message is dropped.
     */
    @Deprecated(
        message = "Use wavToOggOpusWithFilePath instead",
        replaceWith = ReplaceWith("wavToOggOpusWithFilePath(inputWavPath, outputOggPath, bitrate)")
    )
    @JvmStatic
    @JvmOverloads
    fun wavToOggOpus(
        inputWavPath: String,
        outputOggPath: String,
        bitrate: Int = 64_000
    ): Boolean = wavToOggOpusWithFilePath(inputWavPath, outputOggPath, bitrate)

    /**
     * Returns at once; the result and message arrive through onComplete, normally on the executor
     * thread.
     */
    @Deprecated(
        message = "Use wavToOggOpusWithFilePath instead",
        replaceWith = ReplaceWith("wavToOggOpusWithFilePath(inputWavPath, outputOggPath, bitrate)")
    )
    @JvmStatic
    @JvmOverloads
    fun wavToOggOpusAsync(
        inputWavPath: String,
        outputOggPath: String,
        bitrate: Int = 64_000,
        onComplete: ((Boolean, String?) -> Unit)? = null
    ) {
        // Catches a failure of execute itself, such as a rejected task; onComplete is then called
        // on the caller's thread.
        runCatching {
            asyncExecutor.execute {
                // convertWavToOggOpus already turns failures into a result; this catch covers any
                // Throwable that still escapes.
                runCatching {
                    convertWavToOggOpus(
                        inputWavPath = inputWavPath,
                        outputOggPath = outputOggPath,
                        bitrate = bitrate
                    )
                }.onSuccess { result ->
                    notifyAsyncComplete(onComplete, result.success, result.message)
                }.onFailure { throwable ->
                    notifyAsyncComplete(onComplete, false, throwable.message ?: throwable.toString())
                }
            }
        }.onFailure { throwable ->
            notifyAsyncComplete(onComplete, false, throwable.message ?: throwable.toString())
        }
    }

    /**
     * Synchronous wrapper that keeps only the success flag of convertOggOpusToWav.
     */
    @Deprecated(
        message = "Use oggToWavWithFilePath instead",
        replaceWith = ReplaceWith("oggToWavWithFilePath(inputOggPath, outputWavPath)")
    )
    @JvmStatic
    fun oggOpusToWav(
        inputOggPath: String,
        outputWavPath: String
    ): Boolean = oggToWavWithFilePath(inputOggPath, outputWavPath)

    /**
     * Same queuing and callback rules as wavToOggOpusAsync, applied to decoding.
     */
    @Deprecated(
        message = "Use oggToWavWithFilePath instead",
        replaceWith = ReplaceWith("oggToWavWithFilePath(inputOggPath, outputWavPath)")
    )
    @JvmStatic
    @JvmOverloads
    fun oggOpusToWavAsync(
        inputOggPath: String,
        outputWavPath: String,
        onComplete: ((Boolean, String?) -> Unit)? = null
    ) {
        runCatching {
            asyncExecutor.execute {
                runCatching {
                    convertOggOpusToWav(
                        inputOggPath = inputOggPath,
                        outputWavPath = outputWavPath
                    )
                }.onSuccess { result ->
                    notifyAsyncComplete(onComplete, result.success, result.message)
                }.onFailure { throwable ->
                    notifyAsyncComplete(onComplete, false, throwable.message ?: throwable.toString())
                }
            }
        }.onFailure { throwable ->
            notifyAsyncComplete(onComplete, false, throwable.message ?: throwable.toString())
        }
    }

    /**
     * Any failure, including invalid arguments, becomes false, and its message is discarded.
     */
    @JvmStatic
    @JvmOverloads
    fun wavToOggOpusWithFilePath(
        inputPath: String,
        outputPath: String,
        bitrate: Int = 64_000
    ): Boolean {
        return convertWavToOggOpus(
            inputWavPath = inputPath,
            outputOggPath = outputPath,
            bitrate = bitrate
        ).success
    }

    /**
     * Works entirely in memory with no temporary file; parse, normalization and native errors
     * propagate to the caller, and a failed require throws IllegalArgumentException.
     */
    @JvmStatic
    @JvmOverloads
    @Throws(OpusException::class, IOException::class)
    fun wavToOggOpusWithFileBytes(
        wavBytes: ByteArray,
        bitrate: Int = 64_000
    ): ByteArray {
        require(wavBytes.isNotEmpty()) { "wavBytes must not be empty" }
        require(bitrate > 0) { "bitrate must be > 0" }

        val parsed = OpusFileUtils.parseWavBytes(wavBytes)
        val normalized = OpusPcmInputNormalizer.normalizeForEncoder(parsed)
        return OggOpusNativeBridge.nativePcmToOggOpusBytes(
            pcmData = normalized.data,
            sampleRate = normalized.sampleRate,
            channels = normalized.channels,
            bitrate = bitrate
        )
    }

    @JvmStatic
    fun oggToWavWithFilePath(
        inputPath: String,
        outputPath: String
    ): Boolean {
        return convertOggOpusToWav(
            inputOggPath = inputPath,
            outputWavPath = outputPath
        ).success
    }

    /**
     * Decodes through the native-then-fallback chain and wraps the samples in a WAV container
     * using the decoder's own bitsPerSample.
     */
    @JvmStatic
    fun oggToWavWithFileBytes(oggBytes: ByteArray): ByteArray {
        require(oggBytes.isNotEmpty()) { "oggBytes must not be empty" }

        val pcmData = decodeOggBytesToPcm(oggBytes)
        return OpusFileUtils.buildWavBytes(
            pcmData = pcmData.data,
            sampleRate = pcmData.sampleRate,
            channels = pcmData.channels,
            bitsPerSample = pcmData.bitsPerSample
        )
    }

    /**
     * Checked twice: once from the Ogg input before any decoding, and again on the built WAV, so
     * the limit also holds for the real output size including its header.
     */
    @JvmStatic
    fun oggToWavWithFileBytes(
        oggBytes: ByteArray,
        maxOutputBytes: Int
    ): ByteArray {
        require(oggBytes.isNotEmpty()) { "oggBytes must not be empty" }
        OggOpusDecoder.requireDecodedWavSizeAtMost(oggBytes, maxOutputBytes)
        val wavBytes = oggToWavWithFileBytes(oggBytes)
        if (wavBytes.size > maxOutputBytes) {
            throw OggOpusOutputTooLargeException(
                "decoded WAV exceeds output limit: ${wavBytes.size} > $maxOutputBytes bytes"
            )
        }
        return wavBytes
    }

    /**
     * Unlike the other path writers, it writes the PCM straight to outputPath without a temporary
     * sibling file.
     */
    @JvmStatic
    fun oggToPcmWithFilePath(
        inputPath: String,
        outputPath: String
    ): Boolean {
        return try {
            // These checks sit inside try, so blank or missing paths give false instead of
            // throwing.
            require(inputPath.isNotBlank()) { "inputPath must not be blank" }
            require(outputPath.isNotBlank()) { "outputPath must not be blank" }

            val inputFile = File(inputPath)
            require(inputFile.exists()) { "Input Ogg Opus file not found: $inputPath" }
            require(inputFile.isFile) { "Input path is not a file: $inputPath" }

            val pcmData = decodeOggFileToPcm(inputFile)
            OpusFileUtils.savePcmToFile(
                pcmData = pcmData.data,
                filePath = outputPath,
                sampleRate = pcmData.sampleRate,
                channels = pcmData.channels
            )
            true
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun oggToPcmWithFileBytes(oggBytes: ByteArray): PCMData {
        require(oggBytes.isNotEmpty()) { "oggBytes must not be empty" }
        return decodeOggBytesToPcm(oggBytes)
    }

    /**
     * Raw PCM carries no header, so the caller must supply sampleRate and channels, and these
     * describe the file's interleaved samples.
     */
    @JvmStatic
    @JvmOverloads
    fun pcmToOggOpusWithFilePath(
        pcmPath: String,
        outputPath: String,
        sampleRate: Int,
        channels: Int,
        bitrate: Int = 64_000
    ): Boolean {
        return try {
            require(pcmPath.isNotBlank()) { "pcmPath must not be blank" }
            require(outputPath.isNotBlank()) { "outputPath must not be blank" }
            require(sampleRate > 0) { "sampleRate must be > 0" }
            require(channels in 1..2) { "channels must be 1 or 2" }
            require(bitrate > 0) { "bitrate must be > 0" }

            val inputFile = File(pcmPath)
            require(inputFile.exists()) { "Input PCM file not found: $pcmPath" }
            require(inputFile.isFile) { "Input path is not a file: $pcmPath" }

            val pcmData = OpusFileUtils.readPcmFromFile(pcmPath)
            val outputFile = File(outputPath)
            // The result of mkdirs is ignored; a directory that cannot be created shows up later
            // as a write failure and therefore false.
            outputFile.parentFile?.mkdirs()

            // Encoding targets the temporary sibling, so an existing output is replaced only after
            // the native encoder has finished.
            val tmpFile = createTempSibling(outputFile, ENCODE_TEMP_SUFFIX)
            try {
                deleteIfExists(tmpFile)
                val normalized = OpusPcmInputNormalizer.normalizeForEncoder(
                    PCMData(
                        data = pcmData,
                        sampleRate = sampleRate,
                        channels = channels
                    )
                )
                OggOpusNativeBridge.nativePcmToOggOpus(
                    pcmData = normalized.data,
                    sampleRate = normalized.sampleRate,
                    channels = normalized.channels,
                    outputOggPath = tmpFile.absolutePath,
                    bitrate = bitrate
                )
                replaceFile(tmpFile, outputFile)
            } catch (e: Exception) {
                deleteIfExists(tmpFile)
                throw e
            }
            true
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    @JvmOverloads
    @Throws(OpusException::class)
    fun pcmToOggOpusWithFileBytes(
        pcmData: ShortArray,
        sampleRate: Int,
        channels: Int,
        bitrate: Int = 64_000
    ): ByteArray {
        require(pcmData.isNotEmpty()) { "pcmData must not be empty" }
        require(sampleRate > 0) { "sampleRate must be > 0" }
        require(channels in 1..2) { "channels must be 1 or 2" }
        require(bitrate > 0) { "bitrate must be > 0" }
        // Samples are interleaved by channel, so the length must be whole frames; for example, 5
        // samples with 2 channels fails because 5 % 2 = 1.
        require(pcmData.size % channels == 0) { "PCM data length not aligned to channels" }

        val normalized = OpusPcmInputNormalizer.normalizeForEncoder(
            PCMData(
                data = pcmData,
                sampleRate = sampleRate,
                channels = channels
            )
        )
        return OggOpusNativeBridge.nativePcmToOggOpusBytes(
            pcmData = normalized.data,
            sampleRate = normalized.sampleRate,
            channels = normalized.channels,
            bitrate = bitrate
        )
    }

    /**
     * Plain alias with identical checks and output.
     */
    @JvmStatic
    @JvmOverloads
    @Throws(OpusException::class)
    fun pcmToOggOpusWithFileBytesForOpusEncoder(
        pcmData: ShortArray,
        sampleRate: Int,
        channels: Int,
        bitrate: Int = 64_000
    ): ByteArray = pcmToOggOpusWithFileBytes(pcmData, sampleRate, channels, bitrate)

    /**
     * Packet durations are measured at 48 kHz, the Opus internal rate, whatever sampleRate is;
     * sampleRate is only recorded as the input rate in the headers.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun rawOpusPacketsToOggOpusWithFileBytes(
        packets: Iterable<ByteArray>,
        sampleRate: Int,
        channels: Int
    ): ByteArray {
        return rawOpusPacketsToOggOpusWithFileBytes(
            packets = packets,
            sampleRate = sampleRate,
            channels = channels
        ) { packet ->
            OpusUtils.getPacketSamples(packet, 48_000)
        }
    }

    /**
     * The resolver gives each packet's sample count, which the writer uses to advance stream
     * position.
     */
    @Throws(IOException::class)
    internal fun rawOpusPacketsToOggOpusWithFileBytes(
        packets: Iterable<ByteArray>,
        sampleRate: Int,
        channels: Int,
        packetSampleResolver: (ByteArray) -> Int
    ): ByteArray {
        require(sampleRate > 0) { "sampleRate must be > 0" }
        require(channels in 1..2) { "channels must be 1 or 2" }

        val output = ByteArrayOutputStream()
        // use closes the writer before toByteArray reads the stream, so anything written on close
        // is included.
        OggOpusWriter(output) { packet -> packetSampleResolver(packet) }.use { writer ->
            writer.writeHeaders(channels, inputSampleRate = sampleRate)
            var packetCount = 0
            for (packet in packets) {
                // An empty packet aborts mid-stream; the exception escapes and the partial bytes
                // are never returned.
                require(packet.isNotEmpty()) { "Opus packet cannot be empty" }
                writer.writeAudioPacket(packet)
                packetCount += 1
            }
            // Checked after the loop, so an empty iterable still gets headers written before this
            // throws.
            require(packetCount > 0) { "packets must not be empty" }
        }
        return output.toByteArray()
    }

    /**
     * Validates the path in Kotlin, then leaves reading the stream information to the native
     * bridge.
     */
    @JvmStatic
    fun probe(inputOggPath: String): OggOpusFileInfo {
        require(inputOggPath.isNotBlank()) { "inputOggPath must not be blank" }
        val inputFile = File(inputOggPath)
        require(inputFile.exists()) { "Input Ogg Opus file not found: $inputOggPath" }
        require(inputFile.isFile) { "Input Ogg Opus path is not a file: $inputOggPath" }
        return OggOpusNativeBridge.nativeProbeOggOpus(inputFile.absolutePath)
    }

    /**
     * The native decoder runs first; runCatching catches any Throwable, including errors from the
     * native side, so the fallback also runs then. If the fallback fails as well, the strict
     * decoder's exception is thrown and the fallback's is lost.
     */
    internal fun decodeOggBytesToPcm(
        oggBytes: ByteArray,
        strictDecoder: (ByteArray) -> PCMData = { bytes ->
            OggOpusNativeBridge.nativeOggOpusToPcmBytes(bytes)
        },
        fallbackDecoder: (ByteArray) -> PCMData = { bytes ->
            OggOpusDecoder.decodeOggOpusToPcmData(bytes)
        }
    ): PCMData {
        return runCatching {
            strictDecoder(oggBytes)
        }.getOrElse { throwable ->
            runCatching {
                fallbackDecoder(oggBytes)
            }.getOrElse {
                throw throwable
            }
        }
    }

    /**
     * First decodes natively by path. On failure it reads the whole file into memory and runs
     * decodeOggBytesToPcm, which tries native bytes and then the Kotlin decoder. If that chain
     * fails too, the path decoder's original error is rethrown.
     */
    private fun decodeOggFileToPcm(inputFile: File): PCMData {
        return runCatching {
            OggOpusNativeBridge.nativeOggOpusToPcm(inputFile.absolutePath)
        }.getOrElse { throwable ->
            runCatching {
                decodeOggBytesToPcm(inputFile.readBytes())
            }.getOrElse {
                throw throwable
            }
        }
    }

    /**
     * Example: out/a.ogg with ENCODE_TEMP_SUFFIX gives out/a.ogg.encode.tmp. A bare name with no
     * parent resolves against the current directory via File(".").
     */
    private fun createTempSibling(outputFile: File, suffix: String): File {
        val parent = outputFile.parentFile ?: File(".")
        return File(parent, "${outputFile.name}$suffix")
    }

    /**
     * The delete result is ignored; a leftover file is later overwritten by the encoder or saver.
     */
    private fun deleteIfExists(file: File) {
        if (file.exists()) {
            file.delete()
        }
    }

    /**
     * The existing target is deleted first because File.renameTo does not replace an existing file
     * on every platform. If the rename still fails, the bytes are copied instead and the temporary
     * file is removed. A failed removal is only logged.
     */
    @Throws(IOException::class)
    private fun replaceFile(tmpFile: File, outputFile: File) {
        if (outputFile.exists() && !outputFile.delete()) {
            throw java.io.IOException("Failed to delete existing file: ${outputFile.absolutePath}")
        }
        if (!tmpFile.renameTo(outputFile)) {
            tmpFile.inputStream().use { input ->
                outputFile.outputStream().use { output ->
                    input.copyTo(output)
                }
            }
            if (!tmpFile.delete()) {
                OpusLog.d("OggOpusFileConverter", "Temp file delete failed: ${tmpFile.absolutePath}")
            }
        }
    }

    /**
     * Any exception from the callback is swallowed, so it neither escapes the executor task nor
     * reaches the caller of the async method.
     */
    private fun notifyAsyncComplete(
        onComplete: ((Boolean, String?) -> Unit)?,
        success: Boolean,
        message: String?
    ) {
        runCatching {
            onComplete?.invoke(success, message)
        }
    }

    /**
     * Every failure, including a failed require, becomes ConversionResult(false, message), with
     * toString used when the exception has no message.
     */
    private fun convertWavToOggOpus(
        inputWavPath: String,
        outputOggPath: String,
        bitrate: Int
    ): ConversionResult {
        return runCatching {
            require(inputWavPath.isNotBlank()) { "inputWavPath must not be blank" }
            require(outputOggPath.isNotBlank()) { "outputOggPath must not be blank" }
            require(bitrate > 0) { "bitrate must be > 0" }

            val inputWavFile = File(inputWavPath)
            val outputOggFile = File(outputOggPath)
            require(inputWavFile.exists()) { "Input WAV file not found: $inputWavPath" }
            require(inputWavFile.isFile) { "Input WAV path is not a file: $inputWavPath" }
            // Compares absolute paths without resolving links or "..", so only paths that are
            // textually identical once made absolute are rejected.
            require(inputWavFile.absolutePath != outputOggFile.absolutePath) {
                "Input and output paths must differ"
            }

            outputOggFile.parentFile?.mkdirs()
            val tmpFile = createTempSibling(outputOggFile, ENCODE_TEMP_SUFFIX)
            runCatching {
                deleteIfExists(tmpFile)
                val pcmData = OpusFileUtils.readWavFile(inputWavFile.absolutePath)
                val normalized = OpusPcmInputNormalizer.normalizeForEncoder(pcmData)
                OggOpusNativeBridge.nativePcmToOggOpus(
                    pcmData = normalized.data,
                    sampleRate = normalized.sampleRate,
                    channels = normalized.channels,
                    outputOggPath = tmpFile.absolutePath,
                    bitrate = bitrate
                )
                replaceFile(tmpFile, outputOggFile)
            }.onFailure {
                deleteIfExists(tmpFile)
                throw it
            }.getOrThrow()
            ConversionResult(success = true, message = null)
        }.getOrElse { throwable ->
            ConversionResult(success = false, message = throwable.message ?: throwable.toString())
        }
    }

    /**
     * Mirrors convertWavToOggOpus: same validation, temporary sibling and result mapping, but it
     * decodes with the native-then-fallback chain and writes WAV.
     */
    private fun convertOggOpusToWav(
        inputOggPath: String,
        outputWavPath: String
    ): ConversionResult {
        return runCatching {
            require(inputOggPath.isNotBlank()) { "inputOggPath must not be blank" }
            require(outputWavPath.isNotBlank()) { "outputWavPath must not be blank" }

            val inputOggFile = File(inputOggPath)
            val outputWavFile = File(outputWavPath)
            require(inputOggFile.exists()) { "Input Ogg Opus file not found: $inputOggPath" }
            require(inputOggFile.isFile) { "Input Ogg Opus path is not a file: $inputOggPath" }
            require(inputOggFile.absolutePath != outputWavFile.absolutePath) {
                "Input and output paths must differ"
            }

            outputWavFile.parentFile?.mkdirs()
            val tmpFile = createTempSibling(outputWavFile, DECODE_TEMP_SUFFIX)
            runCatching {
                deleteIfExists(tmpFile)
                val pcmData = decodeOggFileToPcm(inputOggFile)
                // Writes the WAV with the decoder's bitsPerSample, not a fixed bit depth.
                OpusFileUtils.saveWavFile(
                    pcmData = pcmData.data,
                    filePath = tmpFile.absolutePath,
                    sampleRate = pcmData.sampleRate,
                    channels = pcmData.channels,
                    bitsPerSample = pcmData.bitsPerSample
                )
                replaceFile(tmpFile, outputWavFile)
            }.onFailure {
                deleteIfExists(tmpFile)
                throw it
            }.getOrThrow()
            ConversionResult(success = true, message = null)
        }.getOrElse { throwable ->
            ConversionResult(success = false, message = throwable.message ?: throwable.toString())
        }
    }

    /**
     * message is null on success and carries the error text on failure.
     */
    private data class ConversionResult(
        val success: Boolean,
        val message: String?
    )
}
