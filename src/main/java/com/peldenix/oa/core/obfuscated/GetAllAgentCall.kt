/*
 * Binds one GetAllAgentReq into a function over an AgentConfig future stub, so any caller holding
 * a stub can issue getAllAgent with that fixed request and get its ListenableFuture back.
 */
package com.peldenix.oa.core.obfuscated

import agentConfig.AgentConfigGrpc
import agentConfig.AgentConfigOuterClass
import com.google.common.util.concurrent.ListenableFuture

/**
 * 使用给定请求在 stub 上调用 getAllAgent。
 */
internal class GetAllAgentCall(private val req: AgentConfigOuterClass.GetAllAgentReq) : Function1<AgentConfigGrpc.AgentConfigFutureStub, ListenableFuture<AgentConfigOuterClass.GetAllAgentRes>> {

  override fun invoke(stub: AgentConfigGrpc.AgentConfigFutureStub): ListenableFuture<AgentConfigOuterClass.GetAllAgentRes> = stub.getAllAgent(req)
}
