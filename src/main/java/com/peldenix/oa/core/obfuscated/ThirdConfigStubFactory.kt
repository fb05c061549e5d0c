/*
 * Creates a ThirdConfig gRPC future stub on a managed channel, usable wherever a channel-to-stub
 * function is expected.
 */
package com.peldenix.oa.core.obfuscated

import io.grpc.ManagedChannel
import thirdConfig.ThirdConfigGrpc

internal object ThirdConfigStubFactory : (ManagedChannel) -> ThirdConfigGrpc.ThirdConfigFutureStub {
    override fun invoke(channel: ManagedChannel): ThirdConfigGrpc.ThirdConfigFutureStub {
        return ThirdConfigGrpc.newFutureStub(channel)
    }
}
