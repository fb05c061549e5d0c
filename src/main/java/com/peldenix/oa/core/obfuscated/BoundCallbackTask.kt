/*
 * Binds a timeout callback to its token, reason and revision so it can later run as a no-argument
 * task.
 */
package com.peldenix.oa.core.obfuscated

internal class BoundCallbackTask(
    private val callback: (GrpcStreamTimeouts.TimeoutToken, TimeoutReason, Long) -> Unit,
    private val identity: GrpcStreamTimeouts.TimeoutToken,
    private val admission: TimeoutReason,
    private val revision: Long,
) : () -> Unit {
    override fun invoke() = callback(identity, admission, revision)
}
