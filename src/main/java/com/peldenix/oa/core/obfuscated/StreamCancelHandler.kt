/*
 * Cancel callback that passes its reason to the handler's cancelCall with the stored call id and
 * handle.
 */
package com.peldenix.oa.core.obfuscated

internal class StreamCancelHandler(
    private val handler: StreamRequestHandler,
    private val callId: Long,
    private val sink: StreamRequestHandler.CallHandle
) : (String) -> Unit {
    override fun invoke(reason: String) {
        handler.cancelCall(callId, sink, reason)
    }
}
