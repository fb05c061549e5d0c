/*
 * Converts between byte arrays and little-endian integers, and builds new arrays by joining or
 * slicing. The readers return 0 when the buffer is null or has too few bytes, rather than
 * throwing. The toLittleEndianBytesArray overloads write the layout that toInt and toShort read.
 */
package com.tordalia.sdk.media.utils

import com.realsil.sdk.core.logger.ZLogger

import kotlin.jvm.JvmStatic

object DataUtils {

    @JvmStatic
    fun toInt(data: ByteArray?, start: Int): Int {
        if (data == null) {
            return 0
        }
        if (data.size - start < 4) {
            return 0
        }

        // [0x78, 0x56, 0x34, 0x12] gives 0x12345678. Each byte is masked because toInt
        // sign-extends, so 0xFF would otherwise become -1 and fill the higher bits.
        return ((data[start + 3].toInt() shl 24) and 0xFF000000.toInt() or
                (data[start + 2].toInt() shl 16 and 0x00FF0000)
                or (data[start + 1].toInt() shl 8 and 0x0000FF00)
                or (data[start].toInt() and 0x000000FF))
    }

    @JvmStatic
    fun toLittleEndianBytesArray(value: Int): ByteArray {
        // Lowest byte first: 0x12345678 becomes [0x78, 0x56, 0x34, 0x12].
        return byteArrayOf(
                (value and 0xff).toByte(),
                ((value shr 8) and 0xff).toByte(),
                ((value shr 16) and 0xff).toByte(),
                ((value shr 24) and 0xff).toByte()
        )
    }

    @JvmStatic
    fun toShort(data: ByteArray?, start: Int): Short {
        if (data == null) {
            return 0.toShort()
        }

        val length = data.size - start

        if (length < 1) {
            return 0.toShort()
        }

        // A single remaining byte is returned unsigned, so [0xFF] gives 255; with two bytes,
        // [0x34, 0x12] gives 0x1234.
        return (if (data.size - start < 2) {
            data[start].toInt() and 0xFF
        } else {
            (data[start + 1].toInt() shl 8 and 0x0000FFFF) or
                    (data[start].toInt() and 0x000000FF)
        }).toShort()
    }

    /**
     * concat two byte arrays
     */
    fun combineBytes(raw1: ByteArray, raw2: ByteArray): ByteArray {
        val length1 = raw1.size
        val length2 = raw2.size

        // The result holds raw1 then raw2; an empty input skips its copy.
        val result = ByteArray(length1 + length2)
        if (length1 > 0) {
            System.arraycopy(raw1, 0, result, 0, length1)
        }
        if (length2 > 0) {
            System.arraycopy(raw2, 0, result, length1, length2)
        }
        return result
    }

    /**
     * extract length bytes start from index start
     *
     * @return null if fewer than length bytes remain after start
     */
    fun extractBytes(rawBytes: ByteArray, start: Int, length: Int): ByteArray? {
        val remainingLength = rawBytes.size - start
        if (length > remainingLength) {
            ZLogger.w("extractBytes() remaining length $remainingLength is less than copying length $length, array length is ${rawBytes.size} start is $start")
            return null
        }
        val result = ByteArray(length)

        // A zero length yields an empty array, not null.
        if (length > 0) {
            System.arraycopy(rawBytes, start, result, 0, length)
        }
        return result
    }

    fun toLittleEndianBytesArray(value: Short): ByteArray {
        return byteArrayOf((value.toInt() and 0xff).toByte(), ((value.toInt() shr 8) and 0xff).toByte())
    }
}
