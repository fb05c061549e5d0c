/*
 * A stateless function object that turns a gRPC ManagedChannel into a new AgentConfig future stub
 * bound to that channel.
 */
package com.peldenix.oa.core.obfuscated

import agentConfig.AgentConfigGrpc
import io.grpc.ManagedChannel

internal object AgentConfigFutureStubCreator : (ManagedChannel) -> AgentConfigGrpc.AgentConfigFutureStub {
    override fun invoke(channel: ManagedChannel): AgentConfigGrpc.AgentConfigFutureStub {
        return AgentConfigGrpc.newFutureStub(channel)
    }
}
