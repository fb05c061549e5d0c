/*
 * Iterates a byte array in chunkSize pieces; every iterator() call starts a fresh ChunkIterator.
 */
package com.peldenix.oa.core.obfuscated

/**
 * 按固定大小分块迭代字节数组。
 */
internal class ByteChunks(
    private val bytes: ByteArray,
    private val chunkSize: Int
) : Iterable<ByteArray> {
    override fun iterator(): Iterator<ByteArray> = ChunkIterator(bytes, chunkSize)
}
