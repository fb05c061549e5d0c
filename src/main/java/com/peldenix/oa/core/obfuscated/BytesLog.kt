/*
 * Encodes bytes for logging and cuts input to MAX_LOG_BYTES. For example, 100000 bytes encodes
 * only the first 65536 and appends totalBytes=100000, loggedBytes=65536.
 */
package com.peldenix.oa.core.obfuscated

internal const val MAX_LOG_BYTES = 64 * 1024 // 64KB

internal inline fun truncatedLogString(
    bytes: ByteArray,
    totalByteCount: Int,
    encoder: (ByteArray) -> String
): String {
    require(totalByteCount >= bytes.size) { "totalByteCount cannot be smaller than bytes.size" }
    val loggedBytes = if (bytes.size > MAX_LOG_BYTES) bytes.copyOf(MAX_LOG_BYTES) else bytes
    val encoded = encoder(loggedBytes)
    if (totalByteCount == loggedBytes.size) return encoded

    return "$encoded [truncated, totalBytes=$totalByteCount, loggedBytes=${loggedBytes.size}]"
}
