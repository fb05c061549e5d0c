/*
 * Function object that hands agent results to the router's callback on its result queue.
 */
package com.peldenix.oa.core.obfuscated

import com.peldenix.oa.agent.AgentCallback
import com.peldenix.oa.contracts.agent.AgentResult

internal class ResultDispatcher(
    private val router: AgentStreamDispatcher,
) : (AgentResult) -> Unit {

    fun dispatchResult(result: AgentResult) {
        // The callback is captured at dispatch time, so the queued task delivers to this callback
        // even if the router's callback changes later.
        val callback = router.callback
        // The result's data size goes with the task.
        router.resultQueue.submitWithRetainedBytes(result.data.size) {
            deliverResult(callback, result)
        }
    }

    override fun invoke(result: AgentResult) {
        dispatchResult(result)
    }

    companion object {
        private fun deliverResult(
            callback: AgentCallback?,
            result: AgentResult,
        ) {
            // With no callback set, the result is dropped.
            if (callback != null) {
                callback.onResult(result)
            }
        }
    }
}
