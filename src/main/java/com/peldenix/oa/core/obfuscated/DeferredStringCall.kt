package com.peldenix.oa.core.obfuscated

/** Passes [argument] to the target's tracker when invoked. */
internal class DeferredStringCall(
    private val target: AsrSessionManager,
    private val argument: String
) : () -> Unit {
    override fun invoke() {
        // The call is held until invoked, so it can be scheduled as a plain () -> Unit.
        target.stopCompletionTracker.removeTimeout(argument)
    }
}
