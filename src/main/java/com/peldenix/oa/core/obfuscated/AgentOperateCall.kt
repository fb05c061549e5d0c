/*
 * Wraps one AgentOperateReq as a function that, given an AgentConfig future stub, starts the
 * agentOperate call and returns its pending response future.
 */
package com.peldenix.oa.core.obfuscated

import agentConfig.AgentConfigGrpc
import agentConfig.AgentConfigOuterClass
import com.google.common.util.concurrent.ListenableFuture

internal class AgentOperateCall(
    private val request: AgentConfigOuterClass.AgentOperateReq
) : (AgentConfigGrpc.AgentConfigFutureStub) -> ListenableFuture<AgentConfigOuterClass.AgentOperateRes> {
    override fun invoke(stub: AgentConfigGrpc.AgentConfigFutureStub) =
        stub.agentOperate(request)
}
