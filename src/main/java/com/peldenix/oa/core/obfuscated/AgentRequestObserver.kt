/*
 * Adapts one agent gRPC streaming call to an AgentStreamListener, using a timeout token and a
 * shared ActiveRequest. beforeStart records the request stream on the call handle, or cancels the
 * stream at once if a cancel reason is already set. onNext checks each response's messageId
 * against the token. A match refreshes the idle timeout and delivers the response. A mismatch
 * tears the call down and reports DATA_LOSS. onCompleted and onError act only when
 * timeouts.cancel(token) returns true. Each then removes the registration, finishes the handle and
 * sends one terminal event through deliverOnce.
 */
package com.peldenix.oa.core.obfuscated

import aiAgent.AiAgent
import com.peldenix.oa.core.persistence.logging.AFLogger
import io.grpc.Status
import io.grpc.stub.ClientCallStreamObserver
import io.grpc.stub.ClientResponseObserver

/**
 * Agent gRPC 流式响应的回调适配器，桥接 gRPC 流事件与自定义监听器。
 *
 * - 完成与错误时先取消超时登记，再通过 [StreamRequestHandler.ActiveRequest.deliverOnce] 清理并通知监听器
 * - messageId 不匹配或未收到响应即完成时构造 DATA_LOSS 异常上报
 */
internal class AgentRequestObserver(
    private val callHolder: StreamRequestHandler.ActiveRequest,
    private val token: GrpcStreamTimeouts.TimeoutToken,
    private val channel: StreamRequestHandler,
    private val listener: StreamRequestHandler.AgentStreamListener,
    private val request: ErrorContext,
) : ClientResponseObserver<AiAgent.AgentStreamReq, AiAgent.AgentStreamResp> {

    /**
     * gRPC 流就绪回调。未取消且未结束时将流引用记录到 [StreamRequestHandler.CallHandle.observer]；
     * 若取消已被请求则立即取消底层流。
     */
    override fun beforeStart(
        requestStream: ClientCallStreamObserver<AiAgent.AgentStreamReq>,
    ) {
        val state = callHolder.callHandle
        // Reading cancelReason and writing observer under state.lock turns check and record into
        // one step against any code holding the same lock.
        val cancelIntent = synchronized(state.lock) {
            // A non-null cancelReason passes through unchanged as cancelIntent; otherwise the run
            // block yields null after possibly recording the stream.
            state.cancelReason?.also { }
                ?: run {
                    // Read the cancellation intent and record the stream under the same lock.
                    if (!state.finished) {
                        // The stream is not recorded once the handle is finished, so a finished
                        // call keeps no reference to it.
                        state.observer = requestStream
                    }
                    null
                }
        }
        // The cancel call runs outside the lock, so stream callbacks triggered by cancel cannot
        // block on state.lock here.
        if (cancelIntent != null) {
            try {
                requestStream.cancel(cancelIntent, null)
            } catch (_: Exception) {
                // Failures while cancelling the stream are ignored.
            }
        }
    }

    override fun onCompleted() {
        // A false result from cancelling the timeout makes this completion a no-op, so the
        // listener gets no second terminal event.
        if (!channel.timeouts.cancel(token)) return
        // This local value shadows the request property and carries the token's messageId into the
        // listener callback.
        val request = request.withMessageId(token.messageId)
        val tracker = callHolder.tracker
        val protocolError =
            if (tracker.stopped.get()) {
                null
            } else {
                Status.DATA_LOSS
                    .withDescription(
                        "Agent request completed without a response, messageId=" +
                            token.messageId
                    )
                    .asRuntimeException()
            }
        // immediateAction unregisters the token and finishes the handle; terminalAction notifies
        // the listener with either completion or the protocol error.
        callHolder.deliverOnce(
            immediateAction = {
                channel.removeRegistration(token, callHolder)
                callHolder.callHandle.finish()
            },
            terminalAction = {
                if (protocolError == null) {
                    listener.onCompleted(request)
                    AFLogger.d(
                        "OA",
                        "AiAgentChannel request onCompleted",
                    )
                } else {
                    // Completion without any response is reported as an error.
                    listener.onError(request, protocolError)
                    AFLogger.e(
                        "OA",
                        "AiAgentChannel request completed without a response",
                        protocolError,
                    )
                }
            },
        )
    }

    override fun onError(t: Throwable) {
        if (!channel.timeouts.cancel(token)) return
        callHolder.deliverOnce(
            immediateAction = {
                channel.removeRegistration(token, callHolder)
                callHolder.callHandle.finish()
            },
            terminalAction = {
                listener.onError(
                    errorContext = request.withMessageId(token.messageId),
                    error = t,
                )
                AFLogger.e("OA", "AiAgentChannel request onError: ", t)
            },
        )
    }

    override fun onNext(result: AiAgent.AgentStreamResp) {
        val response = result as AiAgent.AgentStreamResp
        val expectedMessageId = token.messageId
        val actualMessageId = response.messageId
        // For expected "m1" and an empty actual id, the description reads "expected=m1,
        // actual=<blank>".
        val protocolError =
            if (actualMessageId == expectedMessageId) {
                null
            } else {
                Status.DATA_LOSS
                    .withDescription(
                        "Agent response messageId mismatch: expected=" +
                            expectedMessageId + ", actual=" +
                            actualMessageId.ifBlank { "<blank>" }
                    )
                    .asRuntimeException()
            }
        if (protocolError != null) {
            // Teardown happens only if this call wins the timeout cancel. cancelWithMessage
            // cancels the upstream call with the error text instead of just finishing the handle.
            if (channel.timeouts.cancel(token)) {
                callHolder.deliverOnce(
                    immediateAction = {
                        channel.removeRegistration(token, callHolder)
                        callHolder.callHandle.cancelWithMessage(
                            protocolError.message ?: "Agent response protocol error",
                        )
                    },
                    terminalAction = GrpcErrorReporter(listener, request, token, protocolError),
                )
            }
            // A mismatched response is never passed to onResponse, whether or not the teardown
            // ran.
            return
        }
        // A missing entry, or one now owned by another token, means this response is ignored.
        // Otherwise a new idle window starts without cancelling the current upstream call.
        if (!channel.timeouts.markIdle(token)) return
        // If delivery cannot be acquired, the idle timeout just armed is cancelled and the
        // response is dropped.
        if (!callHolder.tryAcquireDelivery()) {
            channel.timeouts.cancel(token)
            return
        }
        try {
            // Mark that a response arrived before delivering it.
            callHolder.tracker.stopped.set(true)
            listener.onResponse(response)
        } finally {
            // The finally block re-arms the timeout and releases delivery even if the listener
            // throws.
            channel.timeouts.touch(token)
            callHolder.releaseDelivery()
        }
    }
}
