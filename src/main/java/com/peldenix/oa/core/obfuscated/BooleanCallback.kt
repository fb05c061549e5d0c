/*
 * Callback that, on its first call only, releases a limiter slot and reports a rejected request as
 * error 1204 unless the scheduler is cancelled.
 */
package com.peldenix.oa.core.obfuscated

import java.util.concurrent.atomic.AtomicBoolean

internal class BooleanCallback(
    private val done: AtomicBoolean,
    private val cleanup: PendingRequestLimiter,
    private val holder: AgentRequestScheduler,
    private val requestId: String
) : (Boolean) -> Unit {
    override fun invoke(rejected: Boolean) {
        // Once the flag is set, later calls do nothing, so the slot is released at most once.
        if (done.compareAndSet(false, true)) {
            cleanup.release()
            if (rejected && !holder.cancelled.get()) {
                holder.responseRouter.notifyError(
                    requestId,
                    1204,
                    "Request cancelled: audio preprocessing executor rejected the request"
                )
            }
        }
    }
}
