/*
 * Sealed choice of Opus packet framing: a fixed byte size, a length prefix with a given header
 * width and byte order, or a fixed-size scan.
 */
package com.valvotor.codec

import java.nio.ByteOrder

internal sealed class OpusPacketFraming {
    data class FixedSize(val sizeBytes: Int) : OpusPacketFraming()
    data class LengthPrefix(val headerBytes: Int, val byteOrder: ByteOrder) : OpusPacketFraming()
    data class FixedSizeScan(val sizeBytes: Int) : OpusPacketFraming()
}
