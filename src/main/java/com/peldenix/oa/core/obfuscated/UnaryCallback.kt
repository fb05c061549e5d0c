/*
 * Guava future callback for a unary gRPC call that returns its channel lease before reporting the
 * outcome.
 */
package com.peldenix.oa.core.obfuscated

import com.peldenix.oa.core.persistence.logging.AFLogger
import com.google.common.util.concurrent.FutureCallback

internal class UnaryCallback(
    private val owner: UnaryGrpcCaller,
    private val lease: ChannelPool.ChannelLease,
    private val callback: (Result<Any?>) -> Unit,
) : FutureCallback<Any?> {

    override fun onSuccess(result: Any?) {
        try {
            // A failed lease release is logged and does not stop the result from being dispatched.
            owner.releaseLease(lease)
        } catch (error: Throwable) {
            AFLogger.e("OA", "Failed to release unary channel lease", error)
        }
        // The raw value is wrapped as a Kotlin Result, and onFailure wraps the error the same way,
        // so callers handle both outcomes through one callback.
        owner.dispatchResult(callback, Result.success(result))
    }

    override fun onFailure(error: Throwable) {
        try {
            owner.releaseLease(lease)
        } catch (error: Throwable) {
            AFLogger.e("OA", "Failed to release unary channel lease", error)
        }
        owner.dispatchResult(callback, Result.failure(error))
    }
}
