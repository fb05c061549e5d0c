/*
 * Captures a separate copy of at most 65536 bytes of a buffer for later logging, keeping the
 * original length so a consumer can tell the copy was cut.
 */
package com.peldenix.oa.core.obfuscated

/**
 * 日志用字节快照：最多复制前 65536 字节，同时记录原始总长度。
 */
internal data class Base64LogSnapshot(
    val bytes: ByteArray,
    val totalByteCount: Int,
) {
    object Factory {
        private const val LOG_BYTES_MAX = 65536

        fun capture(source: ByteArray): Base64LogSnapshot {
            // Example: a 70000-byte source yields 65536 copied bytes and totalByteCount 70000,
            // while a 100-byte source is copied whole with totalByteCount 100.
            val snapshotBytes = if (source.size > LOG_BYTES_MAX) {
                source.copyOf(LOG_BYTES_MAX)
            } else {
                source.copyOf()
            }
            return Base64LogSnapshot(
                bytes = snapshotBytes,
                totalByteCount = source.size,
            )
        }
    }
}
