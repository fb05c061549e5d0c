/*
 * Function object that hands agent errors to the router's callback, through the same result queue
 * that ResultDispatcher uses.
 */
package com.peldenix.oa.core.obfuscated

import com.peldenix.oa.agent.AgentCallback
import com.peldenix.oa.contracts.agent.AgentError

internal class ErrorDispatcher(
    private val router: AgentStreamDispatcher,
) : (AgentError) -> Unit {

    fun dispatchError(error: AgentError) {
        // The callback is read when the error is dispatched, not when the queued task runs.
        val callback = router.callback
        router.resultQueue.enqueue(
            BoundedSerializingExecutor.PendingTask(0L, true) {
                deliverError(callback, error)
            }, false
        )
    }

    override fun invoke(error: AgentError) {
        dispatchError(error)
    }

    companion object {
        private fun deliverError(
            callback: AgentCallback?, error: AgentError,
        ) {
            // With no callback set, the error is dropped.
            if (callback != null) {
                callback.onError(error)
            }
        }
    }
}
