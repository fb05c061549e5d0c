/*
 * Wraps one fixed AgentDetailedReq as a function that, given a stub, starts the asynchronous
 * GetAgentDetailed call and returns its future.
 */
package com.peldenix.oa.core.obfuscated

import agentConfig.AgentConfigGrpc
import agentConfig.AgentConfigOuterClass
import com.google.common.util.concurrent.ListenableFuture

/**
 * 创建 AgentDetailed 的 gRPC 单次调用任务。
 */
internal class AgentDetailedCall(
    private val request: AgentConfigOuterClass.AgentDetailedReq,
) : (Any?) -> ListenableFuture<AgentConfigOuterClass.AgentDetailedRes> {
    override fun invoke(input: Any?): ListenableFuture<AgentConfigOuterClass.AgentDetailedRes> {
        // A null or non-stub input makes the cast throw before any call is made.
        return (input as AgentConfigGrpc.AgentConfigFutureStub).getAgentDetailed(request)
    }
}
