/*
 * Builds an asynchronous AgentConfig gRPC stub over the given channel, exposed as a plain function
 * value.
 */
package com.peldenix.oa.core.obfuscated

import agentConfig.AgentConfigGrpc
import agentConfig.AgentConfigGrpc.AgentConfigFutureStub
import io.grpc.ManagedChannel

internal object AgentConfigStubFactory : (ManagedChannel) -> AgentConfigFutureStub {
    override fun invoke(channel: ManagedChannel): AgentConfigFutureStub = AgentConfigGrpc.newFutureStub(channel)
}
