/*
 * Byte identifiers for the codec carried by an AudioPacket, numbered in sequence from 0x00 (PCM)
 * to 0x0C (LC3 Plus).
 */
package com.tordalia.sdk.media

/**
 * AudioPacket的編碼ID.
 */
object CoderId {
    /**
     * Each value fits in one signed byte.
     */
    const val PCM: Byte = 0x00
    const val CVSD: Byte = 0x01
    const val MSBC: Byte = 0x02
    const val SBC: Byte = 0x03
    const val AAC: Byte = 0x04
    const val OPUS: Byte = 0x05
    const val FLAC: Byte = 0x06
    const val MP3: Byte = 0x07
    const val LC3: Byte = 0x08
    const val LDAC: Byte = 0x09
    const val LHDC: Byte = 0x0A
    const val G_729: Byte = 0x0B
    const val LC3_PLUS: Byte = 0x0C
}
