package com.peldenix.oa.core.obfuscated

/**
 * SDK 配置变更后清理过期的 ASR 识别会话。
 */
internal class StaleSessionCleanup(
    private val owner: AsrSessionManager,
    private val messageId: String
) : () -> Unit {
    override fun invoke() {
        synchronized(owner) {
            // Only the caller that removes the session cleans up, so repeat calls do nothing.
            val removed = owner.sessions.remove(messageId) != null
            if (!removed) {
                return
            }
            val finished = owner.stopCompletionTracker.hasTimeout(messageId)
            owner.releaseQuietly(messageId, "Failed to release stale ASR recognition session")
            owner.transport.cancelStream(
                messageId,
                "ASR recognition cancelled because SDK configuration changed"
            )
            // Notified only if hasTimeout, which finishes the pending stop, reported this path as the one that finished.
            if (finished) {
                owner.onStaleConfiguration(messageId)
            }
        }
    }
}
