/*
 * Handles the result of a paged request for all agents. It calls onError for a thrown failure or a
 * non-zero code, and otherwise passes the page numbers and the mapped agents to onSuccess.
 */
package com.peldenix.oa.core.features.agent.catalog

import agentConfig.AgentConfigOuterClass
import com.peldenix.oa.contracts.agent.AgentInfo
import com.peldenix.oa.core.obfuscated.ErrorMapper
import com.peldenix.oa.core.persistence.logging.AFLogger

internal class LoadAgentsAction(
    private val result: Result<Any?>,
    private val onError: (Int, String) -> Unit,
    private val onSuccess: (Int, Int, List<AgentInfo>) -> Unit,
) : () -> Unit {

    override fun invoke() {
        val error = result.exceptionOrNull()
        if (error == null) {
            // The cast throws if the success value is null or not a GetAllAgentRes, so whatever
            // builds result must supply that type.
            val value = result.getOrNull() as AgentConfigOuterClass.GetAllAgentRes
            if (value.code == 0) {
                AgentHelper.logAgents("load", value.agentConfigsList)

                // A null mapping result skips onSuccess, and this class makes no further callback
                // on that path.
                AgentHelper.mapAgentsOrReport("load", value.agentConfigsList, onError)
                    ?.let { agents ->
                        AFLogger.d("OA", "load agents success ")
                        onSuccess(value.currentPage, value.totalPage, agents)
                    }
            } else {
                onError(value.code, value.info)
            }
        } else {
            AFLogger.e("OA", "Failed load agents", error)
            val resolved = ErrorMapper.resolve(error)
            onError(resolved.errorCode, resolved.errorMessage)
        }
    }
}
