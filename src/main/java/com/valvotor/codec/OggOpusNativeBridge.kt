/*
 * Declares JNI entry points to encode PCM to an Ogg Opus file or byte array, decode from bytes or
 * a path, and probe a file. The init block references OpusCodec, so it is initialized on first use
 * of this object, before any external call.
 */
package com.valvotor.codec

internal object OggOpusNativeBridge {

    init {
        // Forces OpusCodec initialization before any native call
        OpusCodec
    }

    external fun nativePcmToOggOpus(
        pcmData: ShortArray,
        sampleRate: Int,
        channels: Int,
        outputOggPath: String,
        bitrate: Int
    )

    external fun nativePcmToOggOpusBytes(
        pcmData: ShortArray,
        sampleRate: Int,
        channels: Int,
        bitrate: Int
    ): ByteArray

    external fun nativeOggOpusToPcmBytes(
        oggBytes: ByteArray
    ): PCMData

    external fun nativeProbeOggOpus(
        inputOggPath: String
    ): OggOpusFileInfo

    external fun nativeOggOpusToPcm(
        inputOggPath: String
    ): PCMData
}
