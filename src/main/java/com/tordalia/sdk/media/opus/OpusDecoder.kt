package com.tordalia.sdk.media.opus

import com.realsil.sdk.core.logger.ZLogger
import com.tordalia.sdk.media.MediaDecoder
import com.valvotor.codec.OpusException
import java.io.IOException

/**
 * Decodes the watch's raw Opus (packets of FRAME_BYTES bytes, one after another) into 16-bit LE
 * PCM at the parameters' sample rate and channels.
 */
class OpusDecoder : MediaDecoder() {
    private var decoder: com.valvotor.codec.OpusDecoder? = null
    private var pending = ByteArray(0)

    override fun startDecoding() {
        pending = ByteArray(0)
        decoder = com.valvotor.codec.OpusDecoder.create(parameters.sampleRate, parameters.channels)
    }

    override fun feedData(data: ByteArray): Boolean {
        val opus = decoder ?: return false
        pending += data
        var offset = 0
        try {
            while (pending.size - offset >= FRAME_BYTES) {
                val pcm = opus.decode(pending.copyOfRange(offset, offset + FRAME_BYTES))
                val out = ByteArray(pcm.size * 2)
                for (i in pcm.indices) {
                    out[2 * i] = pcm[i].toInt().toByte()
                    out[2 * i + 1] = (pcm[i].toInt() shr 8).toByte()
                }
                dstFile?.write(out)
                offset += FRAME_BYTES
            }
        } catch (e: OpusException) {
            ZLogger.w(e.toString())
            return false
        } catch (e: IOException) {
            ZLogger.w(e.toString())
            return false
        }
        pending = pending.copyOfRange(offset, pending.size)
        return true
    }

    override fun release() {
        super.release()
        decoder?.close()
        decoder = null
    }

    companion object {
        /**
         * The watch sends 20 ms Opus packets of 40 bytes (16 kbit/s), its default opusFrameSize.
         */
        const val FRAME_BYTES = 40
    }
}
