/*
 * Reports a stream request's exception to the listener, with the context tagged by the request's
 * message id.
 */
package com.peldenix.oa.core.obfuscated

import aiAgent.AiAgent

internal class StreamErrorHandler(
    private val enabled: () -> Boolean,
    private val listener: AgentStreamListener,
    private val errorContext: ErrorContext
) : (AiAgent.AgentStreamReq, Exception) -> Unit {
    override fun invoke(request: AiAgent.AgentStreamReq, e: Exception) {
        // The enabled check runs on each call, so errors are dropped while it returns false.
        if (enabled()) {
            listener.onError(
                errorContext.withMessageId(request.messageId),
                e
            )
        }
    }
}
