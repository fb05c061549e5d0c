/*
 * Adds no decoding: startDecoding does nothing, feedData always returns true after the base class
 * takes the data, and cancel, release and stop call the base class first.
 */
package com.tordalia.sdk.media.sbc

import com.tordalia.sdk.media.MediaDecoder
import com.tordalia.sdk.media.RtkMediaCodec

class SbcDecoder : MediaDecoder() {

    var inFrameSize = 0
    var outFrameSize = 0
    var realSBCLength = 0
    var packetNum = 0
    var cacheBuffer = ByteArray(1024)

    companion object {
        var DEBUG_INIT_DECODER = true
    }

    init {
        // the codec instance is created but not kept
        RtkMediaCodec()
    }

    override fun startDecoding() {
        // nothing to do
    }

    override fun cancel() {
        super.cancel()
    }

    override fun release() {
        super.release()
    }

    override fun stop() {
        super.stop()
        // After the base stop, a one-byte zero array goes to the inherited decode.
        decode(byteArrayOf(0))
    }

    override fun feedData(data: ByteArray): Boolean {
        super.feedData(data)
        return true
    }
}
