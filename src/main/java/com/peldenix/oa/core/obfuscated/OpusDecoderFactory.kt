package com.peldenix.oa.core.obfuscated

import com.valvotor.codec.OggOpusStreamDecoder

internal object OpusDecoderFactory {
    fun createDecoder(
        onCompleted: DecoderCompletionCallback,
        onPcmData: PcmDataCallback
    ): OggOpusStreamWrapper {
        // Output is fixed at 16 kHz mono; PCM consumers must expect that format.
        val decoder = OggOpusStreamDecoder.createWithProgressCallbacks(
            16000,       // 16kHz 샘플레이트
            1,           // 모노 채널
            onPcmData,
            onCompleted,
        )

        return OggOpusStreamWrapper(decoder = decoder)
    }
}

/** Receives decoded PCM bytes and the decoded duration so far. */
internal typealias PcmDataCallback = (ByteArray, Long) -> Unit

/** Called once the Ogg stream has ended. */
internal typealias DecoderCompletionCallback = (Long) -> Unit
