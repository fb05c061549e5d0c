/*
 * When invoked, passes the gRPC status error to the stream listener, with the timeout token's
 * message id attached to the error context.
 */
package com.peldenix.oa.core.obfuscated

import io.grpc.StatusRuntimeException

internal class GrpcErrorReporter(
    val callback: StreamRequestHandler.AgentStreamListener,
    val errorContext: ErrorContext,
    val requestContext: GrpcStreamTimeouts.TimeoutToken,
    val error: StatusRuntimeException,
) : () -> Unit {
    override fun invoke() {
        callback.onError(errorContext.withMessageId(requestContext.messageId), error)
    }
}
