/*
 * Deferred cleanup that clears the stop timeout of one message id on the manager's tracker.
 */
package com.peldenix.oa.core.obfuscated

internal class SessionStopper(
    private val owner: AgentRecognitionManager,
    private val messageId: String,
) : () -> Unit {
    override fun invoke() {
        owner.stopTracker.removeTimeout(messageId)
    }
}
