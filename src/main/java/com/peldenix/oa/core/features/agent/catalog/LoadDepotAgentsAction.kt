/*
 * Follows the same flow as the all-agents loader but for depot agents. A thrown failure is
 * resolved through ErrorMapper, and a non-zero code reports the response info. Code 0 logs and
 * maps the depot list, then reports the current and total page with the agents.
 */
package com.peldenix.oa.core.features.agent.catalog

import agentConfig.AgentConfigOuterClass
import com.peldenix.oa.contracts.agent.AgentInfo
import com.peldenix.oa.core.obfuscated.ErrorMapper
import com.peldenix.oa.core.persistence.logging.AFLogger

internal class LoadDepotAgentsAction(
    private val result: Result<Any?>,
    private val onError: (Int, String) -> Unit,
    private val onSuccess: (Int, Int, List<AgentInfo>) -> Unit,
) : () -> Unit {

    override fun invoke() {
        val error = result.exceptionOrNull()
        if (error == null) {
            val value = result.getOrNull() as AgentConfigOuterClass.AgentDepotRes
            if (value.code == 0) {
                AgentHelper.logAgents("loadDepotAgents", value.agentDepotList)

                AgentHelper.mapAgentsOrReport("loadDepotAgents", value.agentDepotList, onError)
                    ?.let { agents ->
                        AFLogger.d("OA", "load depot agents success")
                        // currentPage and totalPage are passed straight from the response in that
                        // order, matching the (Int, Int, List) shape of onSuccess.
                        onSuccess(value.currentPage, value.totalPage, agents)
                    }
            } else {
                onError(value.code, value.info)
            }
        } else {
            AFLogger.e("OA", "Failed load depot agents", error)
            val resolved = ErrorMapper.resolve(error)
            onError(resolved.errorCode, resolved.errorMessage)
        }
    }
}
