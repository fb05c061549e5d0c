/*
 * Holds the upload timeout and can be built only through Builder, which defaults to
 * DEFAULT_TIMEOUT_MS and rejects zero or negative values.
 */
package com.peldenix.oa.upload

import kotlin.jvm.JvmStatic

class OSSConfig private constructor(
    val timeoutMs: Int,
) {
    companion object {
        const val DEFAULT_TIMEOUT_MS = 30_000
        @JvmStatic
        fun builder(): Builder = Builder()
    }

    class Builder {
        private var timeoutMs = DEFAULT_TIMEOUT_MS

        fun setTimeoutMs(timeoutMs: Int): Builder {
            this.timeoutMs = timeoutMs
            return this
        }

        fun build(): OSSConfig {
            // A value of 0 or less throws IllegalArgumentException here, not later at upload time.
            require(timeoutMs > 0) { "OSS timeout must be greater than 0 ms" }
            return OSSConfig(
                timeoutMs = timeoutMs,
            )
        }
    }
}
