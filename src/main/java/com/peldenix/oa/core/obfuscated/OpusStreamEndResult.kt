package com.peldenix.oa.core.obfuscated

/**
 * Opus 流结束时统计出的结果。
 */
internal data class OpusStreamEndResult(
    val totalDurationMs: Long,
    val discardedTrailingBytes: Int,
    val discardReason: String?,
)
