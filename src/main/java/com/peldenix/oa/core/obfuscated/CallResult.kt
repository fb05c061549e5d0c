/*
 * Completion hook for a unary future: on success or failure it returns the channel lease to the
 * caller first, then hands the wrapped result to the caller's dispatchResult.
 */
package com.peldenix.oa.core.obfuscated

import com.peldenix.oa.core.persistence.logging.AFLogger
import com.google.common.util.concurrent.FutureCallback

/**
 * 一元调用完成回调：归还通道租约后派发调用结果。
 */
internal class UnaryCallback<R>(
    private val caller: UnaryGrpcCaller,
    private val lease: ChannelPool.ChannelLease,
    private val callback: (Result<R>) -> Unit
) : FutureCallback<R> {
    override fun onSuccess(result: R) {
        releaseLease()
        @Suppress("UNCHECKED_CAST")
        caller.dispatchResult(callback, Result.success(result as R))
    }

    override fun onFailure(throwable: Throwable) {
        releaseLease()
        caller.dispatchResult(callback, Result.failure(throwable))
    }

    /**
     * A failed release is logged and swallowed, so the callback still receives the call's result.
     */
    private fun releaseLease() {
        try {
            caller.releaseLease(lease)
        } catch (releaseThrowable: Throwable) {
            AFLogger.e("OA", "Failed to release unary channel lease", releaseThrowable)
        }
    }
}
