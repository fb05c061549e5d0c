/*
 * Immutable record of the message id and the source stream or request that an error belongs to.
 */
package com.peldenix.oa.core.obfuscated

import kotlin.text.isBlank

internal data class ErrorContext(
    val messageId: String,
    val source: ErrorSource,
) {
    /**
     * A blank id or the current id returns this same instance, so withMessageId(" ") keeps the old
     * id.
     */
    fun withMessageId(newMessageId: String): ErrorContext =
        if (newMessageId.isBlank() || newMessageId == messageId) {
            this
        } else {
            copy(messageId = newMessageId)
        }

    override fun toString(): String = "AiAgentErrorContext(messageId=$messageId, source=$source)"

    enum class ErrorSource {
        RUN_REQUEST,
        AGENT_RECOGNITION_STREAM,
        ASR_STREAM,
    }
}
