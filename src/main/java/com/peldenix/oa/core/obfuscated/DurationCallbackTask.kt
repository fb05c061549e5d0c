/*
 * Like BoundCallbackTask, but the reason is fixed to MAX_DURATION when the bound callback runs.
 */
package com.peldenix.oa.core.obfuscated

internal class DurationCallbackTask(
    private val callback: (GrpcStreamTimeouts.TimeoutToken, TimeoutReason, Long) -> Unit,
    private val identity: GrpcStreamTimeouts.TimeoutToken,
    private val revision: Long,
) : () -> Unit {
    override fun invoke() = callback(identity, TimeoutReason.MAX_DURATION, revision)
}
