package com.peldenix.oa.core.obfuscated

internal class StreamCancelHandler(
    private val handler: StreamRequestHandler,
    private val callId: Long,
    private val sink: ResponseSink
) : (String) -> Unit {
    override fun invoke(reason: String) {
        StreamRequestHandler.cancelCall(
            handler,
            callId,
            sink,
            reason
        )
    }
}
