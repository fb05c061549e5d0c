/*
 * Deferred cleanup that drops one message id from an AsrSessionManager's sessions map.
 */
package com.peldenix.oa.core.obfuscated

internal class SessionRemover(
    private val owner: AsrSessionManager,
    private val messageId: String,
) : () -> Unit {
    override fun invoke() {
        owner.sessions.remove(messageId)
    }
}
