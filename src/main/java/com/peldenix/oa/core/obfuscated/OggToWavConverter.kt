/*
 * Converts Ogg Opus bytes to WAV bytes in one call to the codec library, passing a fixed numeric
 * argument.
 */
package com.peldenix.oa.core.obfuscated

import com.valvotor.codec.OggOpusFileConverter

internal object OggToWavConverter : (ByteArray) -> ByteArray {
    override fun invoke(oggBytes: ByteArray): ByteArray =
        OggOpusFileConverter.oggToWavWithFileBytes(oggBytes, 16777216)
}
