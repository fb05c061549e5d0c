/*
 * Maps a ManagedChannel to a fresh AgentConfig future stub; the object holds no state, so one
 * instance can serve every channel.
 */
package com.peldenix.oa.core.obfuscated

import agentConfig.AgentConfigGrpc
import io.grpc.ManagedChannel

internal object AgentConfigFutureStubProvider : (ManagedChannel) -> AgentConfigGrpc.AgentConfigFutureStub {
    override fun invoke(channel: ManagedChannel): AgentConfigGrpc.AgentConfigFutureStub {
        return AgentConfigGrpc.newFutureStub(channel)
    }
}
