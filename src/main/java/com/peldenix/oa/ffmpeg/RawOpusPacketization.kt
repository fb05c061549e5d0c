/*
 * Packets are delimited either by a fixed byte count each, or by a length field described by bytes
 * and endian.
 */
package com.peldenix.oa.ffmpeg

sealed class RawOpusPacketization {
    data class FixedPacketBytes(
        val packetBytes: Int,
    ) : RawOpusPacketization()

    data class LengthPrefixed(
        val bytes: Int,
        val endian: RawOpusLengthFieldEndian,
    ) : RawOpusPacketization()
}
