/*
 * Wraps one GetAgentDepotReq as a function of a future stub, so the same request can be sent
 * through whichever stub is passed in.
 */
package com.peldenix.oa.core.obfuscated

import agentConfig.AgentConfigGrpc.AgentConfigFutureStub
import agentConfig.AgentConfigOuterClass.AgentDepotRes
import agentConfig.AgentConfigOuterClass.GetAgentDepotReq
import com.google.common.util.concurrent.ListenableFuture

internal class AgentDepotCall(
    private val request: GetAgentDepotReq,
) : (AgentConfigFutureStub) -> ListenableFuture<AgentDepotRes> {
    /**
     * Each invocation starts a new call with the same request object.
     */
    override fun invoke(stub: AgentConfigFutureStub): ListenableFuture<AgentDepotRes> = stub.getAgentDepot(request)
}
