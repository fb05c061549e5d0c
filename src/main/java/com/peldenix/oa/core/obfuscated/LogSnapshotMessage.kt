/*
 * Builds a log line on demand: the prefix alone, or the prefix followed by the snapshot's bytes
 * rendered through truncatedLogString with Base64Encoder.
 */
package com.peldenix.oa.core.obfuscated

/**
 * 拼接日志消息；有字节快照时在末尾附上其 Base64 内容。
 */
internal class LogSnapshotMessage(
    private val snapshot: Base64LogSnapshot?,
    private val prefix: String,
) : () -> String {
    override fun invoke(): String {
        val bytesBase64Part = snapshot?.let {
            ", bytesBase64=${truncatedLogString(it.bytes, it.totalByteCount, Base64Encoder)}"
        }.orEmpty()
        return prefix + bytesBase64Part
    }
}
