/*
 * Function object that builds a future-style Router gRPC stub on the given managed channel.
 */
package com.peldenix.oa.core.obfuscated

import io.grpc.ManagedChannel
import router.RouterGrpc

internal object RouterFutureStubFactory : (ManagedChannel) -> RouterGrpc.RouterFutureStub {
    override fun invoke(channel: ManagedChannel): RouterGrpc.RouterFutureStub =
        RouterGrpc.newFutureStub(channel)
}
