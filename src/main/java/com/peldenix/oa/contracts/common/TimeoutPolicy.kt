/*
 * Bundles a request's time limits in milliseconds and rejects invalid values as soon as an
 * instance is constructed.
 */
package com.peldenix.oa.contracts.common

data class TimeoutPolicy(
    val firstResponseTimeoutMs: Long = DEFAULT_FIRST_RESPONSE_TIMEOUT_MS,
    val streamIdleTimeoutMs: Long = DEFAULT_STREAM_IDLE_TIMEOUT_MS,
    val maxDurationMs: Long? = null
) {
    /**
     * Each require throws IllegalArgumentException with its message; a null maxDurationMs passes,
     * while zero or negative limits fail.
     */
    init {
        require(firstResponseTimeoutMs > 0) {
            "firstResponseTimeoutMs must be greater than 0"
        }
        require(streamIdleTimeoutMs > 0) {
            "streamIdleTimeoutMs must be greater than 0"
        }
        require(maxDurationMs == null || maxDurationMs > 0) {
            "maxDurationMs must be greater than 0"
        }
    }

    companion object {
        const val DEFAULT_FIRST_RESPONSE_TIMEOUT_MS: Long = 60_000L
        const val DEFAULT_STREAM_IDLE_TIMEOUT_MS: Long = 60_000L
    }
}
