package com.valvotor.codec

/**
 * CRC-32 of an Ogg page: polynomial 0x04C11DB7, no reflection, initial value 0, computed with
 * the page's CRC field set to zero.
 */
internal object OggCrc {
    private val TABLE = IntArray(256) { i ->
        var r = i shl 24
        repeat(8) {
            r = if (r and 0x80000000.toInt() != 0) (r shl 1) xor 0x04C11DB7 else r shl 1
        }
        r
    }

    fun compute(page: ByteArray): Int {
        var crc = 0
        for (b in page) {
            crc = (crc shl 8) xor TABLE[((crc ushr 24) xor (b.toInt() and 0xFF)) and 0xFF]
        }
        return crc
    }
}
