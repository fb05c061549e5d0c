/*
 * Handles a response protocol error once per call. The first invocation marks the session closed,
 * cancels the call with the error's message and reports the error to the listener. Any later
 * invocation returns early.
 */
package com.peldenix.oa.core.obfuscated

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * 处理响应协议错误：只在第一次触发时关闭会话、取消调用并通知监听器。
 */
internal class ProtocolErrorHandler(
    private val failed: AtomicBoolean,
    private val sessionRef: AtomicReference<AgentAudioStream?>,
    private val requestHandler: StreamRequestHandler,
    private val startedAtMs: Long,
    private val responseSink: StreamRequestHandler.CallHandle,
    private val listener: StreamRequestHandler.AgentStreamListener,
    private val requestLogContext: ErrorContext,
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // The flag is claimed before any side effect, so concurrent errors cannot cancel or notify
        // twice.
        if (!failed.compareAndSet(false, true)) {
            return
        }
        val session = sessionRef.get()
        if (session != null) {
            synchronized(session) {
                session.markClosed()
            }
        }
        // A null error message is replaced by a fixed description so the cancellation always
        // carries text.
        requestHandler.cancelCall(startedAtMs, responseSink, error.message ?: "Agent audio response protocol error")
        listener.onError(requestLogContext, error)
    }
}
