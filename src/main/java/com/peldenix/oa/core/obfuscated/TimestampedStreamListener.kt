/*
 * Forwards every stream event to the wrapped listener. Before passing on completion or error, it
 * sets the tracker's pendingSequence to its own timestamp, under the tracker's lock.
 */
package com.peldenix.oa.core.obfuscated

import aiAgent.AiAgent

internal class TimestampedStreamListener(
    delegate: ConfigObserver,
    val state: SequenceTracker,
    val timestamp: Long,
) : StreamRequestHandler.AgentStreamListener {
    val delegate: StreamRequestHandler.AgentStreamListener = delegate

    override fun onResponse(response: AiAgent.AgentStreamResp) {
        delegate.onResponse(response)
    }

    override fun onCompleted(errorContext: ErrorContext) {
        // The update happens only if the tracker's sequence still equals this listener's
        // timestamp, so a listener left over from an earlier sequence leaves it untouched.
        synchronized(state) { if (timestamp == state.sequence) state.pendingSequence = timestamp }
        delegate.onCompleted(errorContext)
    }

    override fun onError(errorContext: ErrorContext, throwable: Throwable) {
        synchronized(state) { if (timestamp == state.sequence) state.pendingSequence = timestamp }
        delegate.onError(errorContext, throwable)
    }
}
