/*
 * Completes a stream call once, guarded by the supplied AtomicBoolean. The first invocation marks
 * the current session closed under the session's own lock and completes the call with its start
 * time. Every later invocation returns false and does nothing.
 */
package com.peldenix.oa.core.obfuscated

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * 完成回调：只在第一次调用时关闭会话并完成调用，返回本次是否真正完成。
 */
internal class CompleteOnce(
    private val completed: AtomicBoolean,
    private val sessionRef: AtomicReference<AgentAudioStream?>,
    private val requestHandler: StreamRequestHandler,
    private val startedAtMs: Long,
    private val responseSink: StreamRequestHandler.CallHandle,
) : () -> Boolean {
    override fun invoke(): Boolean {
        if (!completed.compareAndSet(false, true)) {
            return false
        }
        val session = sessionRef.get()
        // The session reference may still be null, in which case only the call is completed.
        if (session != null) {
            synchronized(session) {
                session.markClosed()
            }
        }
        requestHandler.completeCall(startedAtMs, responseSink)
        return true
    }
}
