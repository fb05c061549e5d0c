package com.valvotor.codec

/**
 * Loads the native Opus library once; the codec classes touch this object before their first
 * native call.
 */
internal object OpusCodec {
    init {
        try {
            System.loadLibrary("opus_codec")
        } catch (e: UnsatisfiedLinkError) {
            OpusLog.e("OpusCodec", "load opus_codec failed: ${e.message}")
        }
    }
}
