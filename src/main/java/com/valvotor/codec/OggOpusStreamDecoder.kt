/*
 * Bytes from feed collect in pending until a whole page is present: the 27-byte header, the
 * segment table and the payload. The page's lacing values cut its payload into packet, and each
 * finished packet goes to onPacket. There OpusHead creates a fresh decoder, OpusTags is skipped,
 * and every other packet is decoded and counted in decodedFrames, which gives the reported
 * duration. feed, end and close share this state under the object's lock, and the callbacks run
 * while that lock is held.
 */
package com.valvotor.codec

import java.io.ByteArrayOutputStream
import java.io.Closeable

/**
 * Decodes an Ogg Opus stream that arrives in pieces. Pages are taken as soon as they are complete,
 * packets may span pages, and PCM (16-bit LE at the requested rate and channels) is handed to
 * onPcmData with the decoded duration in ms so far. end finishes the current stream and reports
 * its duration to onCompleted; a new stream may then start with its own OpusHead.
 */
class OggOpusStreamDecoder private constructor(
    private val sampleRate: Int,
    private val channels: Int,
    private val onPcmData: (ByteArray, Long) -> Unit,
    private val onCompleted: (Long) -> Unit,
) : Closeable {
    private var pending = ByteArray(0)
    private val packet = ByteArrayOutputStream()
    private var decoder: OpusDecoder? = null
    private var decodedFrames = 0L
    private var closed = false

    @Synchronized
    @Throws(OpusException::class)
    fun feed(bytes: ByteArray) {
        check(!closed) { "OggOpusStreamDecoder has been closed" }
        pending += bytes
        var offset = 0
        // With fewer than 27 bytes left, the rest cannot hold a page header and waits for the next
        // feed.
        while (pending.size - offset >= 27) {
            if (pending[offset] != 'O'.code.toByte() || pending[offset + 1] != 'g'.code.toByte() ||
                pending[offset + 2] != 'g'.code.toByte() || pending[offset + 3] != 'S'.code.toByte()
            ) {
                OpusLog.e("OggOpusStreamDecoder", "invalid Ogg magic at offset $offset")
                throw OpusException("invalid Ogg magic")
            }
            // Byte 26 is the segment count, and that many lacing bytes follow the header. Breaking
            // on a short buffer leaves offset at this page's start, so the page is parsed again in
            // full once more bytes arrive.
            val segments = pending[offset + 26].toInt() and 0xFF
            val dataStart = offset + 27 + segments
            if (dataStart > pending.size) break
            var payload = 0
            for (i in 0 until segments) payload += pending[offset + 27 + i].toInt() and 0xFF
            if (dataStart + payload > pending.size) break

            var data = dataStart
            // For example, a segment table of 255, 255, 10 writes 520 bytes into packet and hands
            // them on at the 10.
            for (i in 0 until segments) {
                val size = pending[offset + 27 + i].toInt() and 0xFF
                packet.write(pending, data, size)
                data += size
                // A lacing value below 255 ends the packet; 255 continues it, also on the next page.
                if (size < 255) {
                    onPacket(packet.toByteArray())
                    packet.reset()
                }
            }
            offset = data
        }
        // Only the unparsed bytes are kept, so a partial page at the end waits for more input.
        pending = pending.copyOfRange(offset, pending.size)
    }

    @Synchronized
    fun end() {
        if (closed) return
        // The duration is read before decodedFrames is reset, so onCompleted gets the total of the
        // stream that just ended.
        val durationMs = durationMs()
        pending = ByteArray(0)
        packet.reset()
        decoder?.close()
        decoder = null
        decodedFrames = 0
        onCompleted(durationMs)
    }

    @Synchronized
    override fun close() {
        if (closed) return
        // After this, feed fails its check with IllegalStateException and end returns at once.
        closed = true
        pending = ByteArray(0)
        decoder?.close()
        decoder = null
    }

    private fun onPacket(bytes: ByteArray) {
        if (bytes.isEmpty()) return
        when {
            startsWith(bytes, "OpusHead") -> {
                decoder?.close()
                decoder = OpusDecoder.create(sampleRate, channels)
            }
            startsWith(bytes, "OpusTags") -> Unit
            else -> {
                val d = decoder ?: throw OpusException("Opus audio packet before OpusHead")
                val pcm = d.decode(bytes)
                // pcm holds interleaved samples, so dividing by channels counts frames: for
                // example, 1920 stereo samples are 960 frames.
                decodedFrames += pcm.size / channels
                val out = ByteArray(pcm.size * 2)
                for (i in pcm.indices) {
                    // Writing the low byte first makes each sample little-endian.
                    out[2 * i] = (pcm[i].toInt() and 0xFF).toByte()
                    out[2 * i + 1] = ((pcm[i].toInt() ushr 8) and 0xFF).toByte()
                }
                onPcmData(out, durationMs())
            }
        }
    }

    private fun startsWith(bytes: ByteArray, magic: String): Boolean =
        bytes.size >= 8 && String(bytes, 0, 8, Charsets.ISO_8859_1) == magic

    /**
     * For example, 16000 frames at 16000 Hz give 1000 ms; integer division drops any partial
     * millisecond.
     */
    private fun durationMs(): Long = decodedFrames * 1000L / sampleRate

    companion object {
        @JvmStatic
        fun createWithProgressCallbacks(
            sampleRate: Int,
            channels: Int,
            onPcmData: (ByteArray, Long) -> Unit,
            onCompleted: (Long) -> Unit,
        ): OggOpusStreamDecoder {
            require(OpusConfig.isSampleRateSupported(sampleRate)) { "Unsupported sample rate: $sampleRate" }
            require(channels in 1..2) { "Channels must be 1 or 2" }
            return OggOpusStreamDecoder(sampleRate, channels, onPcmData, onCompleted)
        }
    }
}
