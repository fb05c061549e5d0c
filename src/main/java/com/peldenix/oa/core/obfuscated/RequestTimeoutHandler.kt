/*
 * Runs when a stream request's timeout fires: it unregisters the timeout token and pending
 * request, logs the message id, phase and limit, then cancels the underlying call with the given
 * reason.
 */
package com.peldenix.oa.core.obfuscated

import aiAgent.AiAgent
import com.peldenix.oa.core.persistence.logging.AFLogger

/**
 * 处理 gRPC 请求超时，清理注册表并取消底层调用。
 */
internal class RequestTimeoutHandler(
    private val requestHandler: StreamRequestHandler,
    private val callbacks: GrpcStreamTimeouts.TimeoutToken,
    private val pending: StreamRequestHandler.ActiveRequest,
    private val request: AiAgent.AgentStreamReq,
    private val phase: TimeoutPhase,
    private val timeoutMs: Long,
    private val reason: String,
) : () -> Unit {
    override fun invoke() {
        // Removing the registration first means the request is already gone from the handler's
        // registry when the cancellation reaches it.
        requestHandler.removeRegistration(callbacks, pending)
        AFLogger.d(
            "OA",
            "AiAgentChannel.requestTimeout | messageId=${request.messageId}, phase=$phase, timeoutMs=$timeoutMs",
        )
        pending.callHandle.cancelWithMessage(reason)
    }
}
