/*
 * Task that, when invoked, removes the entry for messageId from the owner's sessionsById map.
 */
package com.peldenix.oa.core.obfuscated

internal class RemoveDetachedStreamTask(
    private val owner: AgentRecognitionManager,
    private val messageId: String,
) : () -> Unit {
    override fun invoke() {
        owner.sessionsById.remove(messageId)
    }
}
