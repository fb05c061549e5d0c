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
