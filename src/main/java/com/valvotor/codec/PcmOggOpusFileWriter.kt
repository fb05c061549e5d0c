/*
 * Encodes 16-bit little-endian PCM into Opus packets and writes them as an Ogg stream to a
 * temporary file next to the target, which replaces the target only when writing finishes. create
 * checks the parameters, builds the encoder, opens the temporary file and writes the Ogg headers.
 * writePcm passes each chunk through the encoder and writes the resulting packets to the Ogg
 * writer. flushAndClose drains the encoder, finishes the stream and moves the file into place. If
 * that fails, it calls the callback, releases resources, deletes the temporary file and rethrows.
 */
package com.valvotor.codec

import java.io.BufferedOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.io.copyTo
import kotlin.io.use

class PcmOggOpusFileWriter private constructor(
    private val outputFile: File,
    private val tmpFile: File,
    private val encoder: StreamingOpusEncoder,
    private val oggWriter: OggOpusWriter,
    private val outputStream: BufferedOutputStream,
    private val channels: Int,
    private val onFail: ((Throwable) -> Unit)?
) : Closeable {

    /**
     * Set in the finally block, so even a failed close marks the writer as closed, and later close
     * calls return at once.
     */
    private var closed = false

    
    @JvmOverloads
    @Throws(IOException::class)
    fun writePcm(pcmBytes: ByteArray, offset: Int = 0, length: Int = pcmBytes.size) {
        checkNotClosed()
        
        if (offset < 0 || length < 0 || offset + length > pcmBytes.size) {
            throw IllegalArgumentException(
                "Invalid offset/length: offset=$offset, length=$length, size=${pcmBytes.size}"
            )
        }
        
        // 必须对齐到 16bit sample * channels
        val align = channels * 2
        // For stereo, align is 4, so a 6-byte chunk is rejected because it would split a sample
        // frame.
        if (length % align != 0) {
            throw IllegalArgumentException("PCM length must be aligned to $align bytes (PCM16LE * channels)")
        }
        
        // Every packet the encoder returns is appended in the order returned.
        val packets = encoder.write(pcmBytes, offset, length)
        for (p in packets) {
            oggWriter.writeAudioPacket(p)
        }
    }

    
    @Throws(IOException::class)
    fun flushAndClose() {
        if (closed) return
        
        try {
            // Tail packets are written before finish so they become part of the stream rather than
            // following it.
            val tail = encoder.flush(padWithSilence = true)
            for (p in tail) oggWriter.writeAudioPacket(p)
            
            oggWriter.finish()
            outputStream.flush()
            outputStream.close()
            
            encoder.close()
            
            // The target is touched only after the stream is fully written and closed.
            replaceFile(tmpFile, outputFile)
        } catch (t: Throwable) {
            // Exceptions from the callback are swallowed so that the original failure is the one
            // rethrown.
            try { onFail?.invoke(t) } catch (_: Throwable) {}
            safeCleanupOnFail()
            throw t
        } finally {
            closed = true
        }
    }

    @Throws(IOException::class)
    override fun close() = flushAndClose()

    private fun safeCleanupOnFail() {
        try { oggWriter.close() } catch (_: Throwable) {}
        try { outputStream.close() } catch (_: Throwable) {}
        try { encoder.close() } catch (_: Throwable) {}
        if (tmpFile.exists()) tmpFile.delete()
    }

    private fun checkNotClosed() {
        if (closed) throw IllegalStateException("Writer has been closed")
    }

    @Throws(IOException::class)
    private fun replaceFile(tmp: File, target: File) {
        // Deleting first lets the rename go through even where renameTo will not overwrite an
        // existing file.
        if (target.exists() && !target.delete()) {
            throw IOException("Failed to delete existing file: ${target.absolutePath}")
        }
        // The copy fallback covers cases where a rename is refused, such as moves across file
        // systems.
        if (!tmp.renameTo(target)) {
            // rename 失败时回退：拷贝 + 删除
            tmp.inputStream().use { input ->
                target.outputStream().use { output -> input.copyTo(output) }
            }
            if (!tmp.delete()) {
                // 不强制抛错，但留日志
                OpusLog.d("PcmOggOpusFileWriter", "Temp file delete failed: ${tmp.absolutePath}")
            }
        }
    }

    companion object {
        private const val DEFAULT_SAMPLE_RATE = 16_000
        private const val DEFAULT_CHANNELS = 1

        @JvmStatic
        @JvmOverloads
        @Throws(OpusException::class, IOException::class)
        fun create(
            outputOggPath: String,
            sampleRate: Int? = null,
            channels: Int? = null,
            bitrate: Int = 64_000,
            frameDurationMs: Double = 20.0,
            onFail: ((Throwable) -> Unit)? = null
        ): PcmOggOpusFileWriter {

            val output = File(outputOggPath)
            // 临时文件放到同目录
            val parent = output.parentFile ?: File(".")
            // For example, "out.ogg" gets "out.ogg.tmp" in the same directory, or in the current
            // directory when the path has no parent.
            val tmp = File(parent, output.name + ".tmp")

            // 简单参数校验
            val sr = sampleRate ?: DEFAULT_SAMPLE_RATE
            val ch = channels ?: DEFAULT_CHANNELS
            if (!OpusConfig.isSampleRateSupported(sr)) {
                throw IllegalArgumentException("Unsupported sampleRate=$sr")
            }
            if (ch !in 1..2) {
                throw IllegalArgumentException("channels must be 1 or 2, got=$ch")
            }

            // Removes a leftover temporary file so the new stream starts empty.
            if (tmp.exists()) tmp.delete()

            val enc = StreamingOpusEncoder.create(
                sampleRate = sr,
                channels = ch,
                application = OpusConfig.Application.VOIP,
                bitrate = bitrate,
                frameDurationMs = frameDurationMs
            )

            // Stays null until the stream opens, so the catch block closes it only if it exists.
            var openedOut: BufferedOutputStream? = null
            try {
                val out = BufferedOutputStream(FileOutputStream(tmp))
                openedOut = out
                val ogg = OggOpusWriter(out)
                ogg.writeHeaders(channels = ch, preSkip = 0, inputSampleRate = sr)

                return PcmOggOpusFileWriter(
                    outputFile = output,
                    tmpFile = tmp,
                    encoder = enc,
                    oggWriter = ogg,
                    outputStream = out,
                    channels = ch,
                    onFail = onFail
                )
            } catch (t: Throwable) {
                // Any failure after the encoder is built releases the stream and encoder and
                // removes the partial file before rethrowing.
                try { openedOut?.close() } catch (_: Throwable) {}
                try { enc.close() } catch (_: Throwable) {}
                if (tmp.exists()) tmp.delete()
                throw t
            }
        }
    }
}
