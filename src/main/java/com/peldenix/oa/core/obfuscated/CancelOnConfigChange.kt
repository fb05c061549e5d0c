/*
 * When invoked, logs under the scheduler's lock, then fails the request whose message id is reason
 * with code 1204.
 */
package com.peldenix.oa.core.obfuscated

import com.peldenix.oa.core.persistence.logging.AFLogger

internal class CancelOnConfigChange(
    val session: AgentRequestScheduler,
    val reason: String,
) : () -> Unit {
    override fun invoke() {
        synchronized(session.lock) {
            AFLogger.d("OA", "Agent request cancelled because SDK configuration changed, messageId=$reason")
        }
        // The request is failed after the lock is released.
        session.responseRouter.failRequest(
            reason,
            1204,
            "Request cancelled: SDK configuration changed",
        )
    }
}
