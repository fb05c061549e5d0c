/*
 * Adapts an audio agent gRPC stream to an AgentStreamListener without any timeout token.
 * beforeStart records the request stream on the shared CallHandle under its lock, or cancels the
 * stream at once if a cancel reason was already set. onNext forwards only responses whose
 * messageId equals the request's and sends mismatches to errorHandler. onError and onCompleted are
 * dropped when isActive returns false.
 */
package com.peldenix.oa.core.obfuscated

import aiAgent.AiAgent
import android.util.Log
import com.peldenix.oa.core.persistence.logging.AFLogger
import io.grpc.Status
import io.grpc.stub.ClientCallStreamObserver
import io.grpc.stub.ClientResponseObserver

/**
 * 音频流式请求的 gRPC 响应适配器，作为 [io.grpc.stub.ClientResponseObserver] 使用。
 *
 * 职责：
 * - 按 [ErrorContext.messageId] 校验响应是否属于当前请求，不匹配则交给错误回调
 * - 将业务响应转发给 [StreamRequestHandler.AgentStreamListener]
 * - 将完成/错误终结状态转发给 [StreamRequestHandler.AgentStreamListener]
 * - 完成与错误回调前通过 [isActive] 校验请求仍有效
 *
 * @property request 当前音频流式请求的错误上下文，携带 messageId
 * @property listener 业务层的响应观察者，接收解码后的消息与终结状态
 * @property call 音频流式调用的生命周期句柄，协调客户端取消与流关闭
 * @property isActive 请求仍有效的断言，返回 false 时丢弃完成与错误回调
 * @property errorHandler 统一错误处理，用于 messageId 不匹配
 */
internal class AudioResponseObserver(
    private val request: ErrorContext,
    private val listener: StreamRequestHandler.AgentStreamListener,
    private val call: StreamRequestHandler.CallHandle,
    private val isActive: () -> Boolean,
    private val errorHandler: (Throwable) -> Unit,
) : ClientResponseObserver<AiAgent.AgentStreamReq, AiAgent.AgentStreamResp> {

    /**
     * gRPC 流就绪回调。未取消且未结束时将流引用记录到 [StreamRequestHandler.CallHandle.observer]；
     * 若取消已被请求则立即取消底层流。
     */
    override fun beforeStart(
        requestStream: ClientCallStreamObserver<AiAgent.AgentStreamReq>,
    ) {
        val state = call
        val cancelIntent = synchronized(state.lock) {
            // A non-null cancelReason becomes cancelIntent as is; otherwise the run block records
            // the stream, unless finished, and yields null.
            state.cancelReason?.also { }
                ?: run {
                    // Read the cancellation intent and record the stream under the same lock.
                    if (!state.finished) {
                        state.observer = requestStream
                    }
                    null
                }
        }
        // The stream is cancelled outside the lock, and any exception from cancel is swallowed.
        if (cancelIntent != null) {
            try {
                requestStream.cancel(cancelIntent, null)
            } catch (_: Exception) {
                // Failures while cancelling the stream are ignored.
            }
        }
    }

    /**
     * gRPC 流异常回调。先通知监听器；若取消原因已记录且状态为 CANCELLED，
     * 仅输出本地取消日志，否则记录错误日志。
     */
    override fun onError(t: Throwable) {
        if (!isActive()) return

        // The listener is notified before the log is chosen, so it also sees errors caused by a
        // local cancel.
        listener.onError(
            errorContext = request,
            error = t,
        )

        val state = call
        // cancelReason is read under the same lock that beforeStart uses.
        val cancelIntent = synchronized(state.lock) { state.cancelReason }
        val handledByCancel =
            cancelIntent != null && Status.fromThrowable(t).code == Status.Code.CANCELLED
        if (handledByCancel) {
            // The info line about a local cancel is written only when AFLogger printing is
            // enabled.
            if (AFLogger.isPrintEnabled()) {
                Log.i(
                    "OA",
                    "AiAgentChannel audio locally cancelled | messageId=" +
                        "${request.messageId}" + ", reason=$cancelIntent"
                )
            }
            return
        }
        AFLogger.e("OA", "AiAgentChannel audio onError: ", t)
    }

    /**
     * 校验响应的 messageId 后转发给监听器，不匹配时交给 [errorHandler]。
     */
    override fun onNext(result: AiAgent.AgentStreamResp) {
        val response = result as AiAgent.AgentStreamResp
        val expectedMessageId = request.messageId
        val actualMessageId = response.messageId
        // onNext does not check isActive; only the messageId decides whether a response reaches
        // the listener.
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
            // A mismatch goes to errorHandler as a DATA_LOSS exception, and the response is not
            // forwarded.
            errorHandler(protocolError)
        } else {
            listener.onResponse(response)
        }
    }

    override fun onCompleted() {
        if (!isActive()) return

        listener.onCompleted(request)

        AFLogger.d("OA", "AiAgentChannel audio onCompleted")
    }
}
