/*
 * Wraps a gRPC client call and, at start, adds the authorization and channel-id values to the
 * outgoing headers, skipping each one that is null.
 */
package com.peldenix.oa.core.obfuscated

import io.grpc.ClientCall
import io.grpc.ForwardingClientCall
import io.grpc.Metadata

/** Client call that adds authentication metadata headers to outgoing requests */
internal class AuthMetadataCall<ReqT : Any, RespT : Any>(
    private val authorization: String?,
    private val channelId: String?,
    call: ClientCall<ReqT, RespT>,
) : ForwardingClientCall.SimpleForwardingClientCall<ReqT, RespT>(call) {
    override fun start(responseListener: Listener<RespT>, headers: Metadata) {
        if (authorization != null) {
            headers.put(AuthMetadataInterceptor.AUTHORIZATION_KEY, authorization)
        }
        if (channelId != null) {
            headers.put(AuthMetadataInterceptor.CHANNEL_ID_KEY, channelId)
        }
        // Delegating after the puts lets the wrapped call start with the added headers.
        super.start(responseListener, headers)
    }
}
