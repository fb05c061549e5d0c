/*
 * Turns the result of one agent-detail request into a single callback. A thrown error is resolved
 * by ErrorMapper and sent to onError. A non-zero response code goes to onError with the response
 * info. Code 0 maps the one detailed agent and hands it to onSuccess.
 */
package com.peldenix.oa.core.features.agent.catalog

import agentConfig.AgentConfigOuterClass
import com.peldenix.oa.contracts.agent.AgentInfo
import com.peldenix.oa.core.obfuscated.ErrorMapper
import com.peldenix.oa.core.persistence.logging.AFLogger

internal class LoadAgentDetailAction(
    private val result: Result<Any?>,
    private val onSuccess: (AgentInfo) -> Unit,
    private val onError: (Int, String) -> Unit,
) : () -> Unit {

    override fun invoke() {
        val error = result.exceptionOrNull()
        if (error == null) {
            val v = result.getOrNull() as AgentConfigOuterClass.AgentDetailedRes
            if (v.code == 0) {
                AgentHelper.logAgents("loadAgentDetail", listOf(v.agentDetailed))

                // The detail is wrapped in a one-item list so it can go through the list mapper,
                // and onSuccess runs only when the mapping is non-null and holds exactly one
                // agent.
                AgentHelper.mapAgentsOrReport("loadAgentDetail", listOf(v.agentDetailed), onError)
                    ?.singleOrNull()
                    ?.let { agents ->
                        AFLogger.d("OA", "load agent detail success ")
                        onSuccess(agents)
                    }
            } else {
                onError(v.code, v.info)
            }
        } else {
            AFLogger.e("OA", "Failed load agent detail", error)
            val resolved = ErrorMapper.resolve(error)
            onError(resolved.errorCode, resolved.errorMessage)
        }
    }
}
