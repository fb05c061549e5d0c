/*
 * Tears down one Agent recognition session under the manager's lock after a configuration change:
 * it removes the session from the map, ends stop tracking, closes the session, cancels its
 * transport stream and may fail the pending request.
 */
package com.peldenix.oa.core.obfuscated

internal class StaleAgentSessionCleanup(
    private val model: AgentRecognitionManager,
    private val messageId: String
) : () -> Unit {
    override fun invoke() {
        synchronized(model) {
            // A session that is already gone returns early, so running this again does nothing.
            if (model.sessionsById.remove(messageId) == null) return
            val removed = model.stopTracker.finishStop(
                messageId = messageId,
                reason = 2
            )
            model.closeSessionQuietly(
                messageId = messageId,
                errorMessage = "Failed to release stale Agent recognition session"
            )
            model.transport.cancelStream(
                messageId = messageId,
                reason = "Agent recognition cancelled because SDK configuration changed"
            )
            // The request is failed with code 1204 only when finishStop returned true.
            if (removed) {
                model.responseRouter.failRequest(
                    messageId = messageId,
                    errorCode = 1204,
                    info = "Request cancelled: SDK configuration changed"
                )
            }
        }
    }
}
