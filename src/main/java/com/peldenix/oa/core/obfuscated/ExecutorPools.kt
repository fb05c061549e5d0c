/*
 * Shared thread pools, created when the object is first accessed.
 */
package com.peldenix.oa.core.obfuscated

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal object ExecutorPools {
    /**
     * Sized at half the processor count, with a minimum of two. For example, 8 cores give 4
     * threads and 2 cores give 2.
     */
    val cpuPool: ExecutorService = Executors.newFixedThreadPool(
        Runtime.getRuntime().availableProcessors().div(2).coerceAtLeast(2)
    )
    /**
     * A getter, so it reads backgroundPool on each access even though that pool is declared
     * further down.
     */
    val DEFAULT: ExecutorService get() = backgroundPool
    val serialPool: ExecutorService = Executors.newFixedThreadPool(2)
    val backgroundPool: ExecutorService = Executors.newFixedThreadPool(
        Runtime.getRuntime().availableProcessors().div(2).coerceAtLeast(2)
    )
}
