/*
 * Function object that leases a pooled channel for the caller's host and port.
 */
package com.peldenix.oa.core.obfuscated

internal class RequestInvoker(
    private val request: UnaryGrpcCaller,
) : () -> Any? {

    override fun invoke(): Any? {
        return ChannelPool.acquireChannel(request.port, request.host)
    }
}
