package com.peldenix.oa.agent

import com.peldenix.oa.contracts.agent.AgentError
import com.peldenix.oa.contracts.agent.AgentResult

/**
 * Agent Callback.
 *
 */
interface AgentCallback {
    /**
     * AgentResult Callback.
     *
     * @param result: AgentResult.
     */
    fun onResult(result: AgentResult)

    /**
     * AgentError Callback.
     *
     * @param error: AgentError.
     */
    fun onError(error: AgentError)

    /**
     * RecognizeStop Callback.
     */
    fun onRecognitionStopped()
}
