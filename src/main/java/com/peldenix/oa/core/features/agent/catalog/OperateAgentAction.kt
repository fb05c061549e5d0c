/*
 * Converts the result of an agent operation into either onSuccess with the response's status flag
 * or onError with a code and message. Thrown failures are logged and resolved through ErrorMapper
 * first.
 */
package com.peldenix.oa.core.features.agent.catalog

import agentConfig.AgentConfigOuterClass
import com.peldenix.oa.core.obfuscated.ErrorMapper
import com.peldenix.oa.core.persistence.logging.AFLogger

internal class OperateAgentAction(
    private val result: Result<Any?>,
    private val onSuccess: (Boolean) -> Unit,
    private val onError: (Int, String) -> Unit,
) : () -> Unit {

    override fun invoke() {
        val error = result.exceptionOrNull()
        if (error == null) {
            val v = result.getOrNull() as AgentConfigOuterClass.AgentOperateRes
            if (v.code == 0) {
                AFLogger.d("OA", "operate agent success ")
                // Only code 0 counts as success, and the Boolean passed on is the response's
                // status field, so it can be false on a successful call.
                onSuccess(v.status)
            } else {
                onError(v.code, v.info)
            }
        } else {
            AFLogger.e("OA", "Failed operate agent", error)
            val resolved = ErrorMapper.resolve(error)
            onError(resolved.errorCode, resolved.errorMessage)
        }
    }
}
