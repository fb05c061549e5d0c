package com.peldenix.oa.contracts.agent

/**
 * Agent Delegate.
 *
 */
interface AgentDelegate {
    /**
     * onResult Callback.
     *
     * @param result: The result of response.
     */
    fun onResult(result: AgentResult)

    /**
     * onError Callback.
     *
     * @param error: The AgentError info.
     */
    fun onError(error: AgentError)

    /**
     * onRecognitionStopped Callback.
     */
    fun onRecognitionStopped()
}
