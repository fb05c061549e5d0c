/*
 * Callable that writes a debug log line saying an agent request was cancelled.
 */
package com.peldenix.oa.core.obfuscated

import com.peldenix.oa.core.persistence.logging.AFLogger

internal class CancelLogger(
    val verbose: Boolean,
    val listener: StreamRequestHandler.ActiveRequest,
) : () -> Unit {
    override fun invoke() {
        AFLogger.d("OA", "Agent request cancelled")
    }
}
