/*
 * Exposes AgentConfig future-stub creation as a function of a gRPC channel, delegating to
 * AgentConfigGrpc.newFutureStub.
 */
package com.peldenix.oa.core.obfuscated

import agentConfig.AgentConfigGrpc
import io.grpc.ManagedChannel

internal object AgentConfigFutureStubFactory : (ManagedChannel) -> AgentConfigGrpc.AgentConfigFutureStub {
    override fun invoke(channel: ManagedChannel): AgentConfigGrpc.AgentConfigFutureStub =
        AgentConfigGrpc.newFutureStub(channel)
}
