/*
 * Splits a byte array into consecutive copied chunks of at most chunkSize bytes.
 */
package com.peldenix.oa.core.obfuscated

import java.util.NoSuchElementException

internal class ChunkIterator(
    private val data: ByteArray,
    private val chunkSize: Int,
) : Iterator<ByteArray> {
    private var position = 0

    override fun hasNext(): Boolean {
        return position < data.size
    }

    override fun next(): ByteArray {
        if (!hasNext()) {
            throw NoSuchElementException()
        }
        // The last chunk is cut at the array end. For example, 10 bytes with chunkSize 4 yield
        // chunks of 4, 4 and 2.
        val end = (position + chunkSize).coerceAtMost(data.size)
        val result = data.copyOfRange(position, end)
        position += chunkSize
        return result
    }
}
