/*
 * When invoked, passes the stored error to the active request's cancellationHandler; if no error
 * was given, it does nothing.
 */
package com.peldenix.oa.core.obfuscated

import io.grpc.StatusRuntimeException

internal class ErrorNotifier(
    error: StatusRuntimeException?,
    val handler: StreamRequestHandler.ActiveRequest,
) : () -> Unit {
    val error: Throwable? = error

    override fun invoke() {
        val failure = error
        if (failure != null) {
            handler.cancellationHandler.invoke(failure)
        }
    }
}
