package com.peldenix.oa.core.obfuscated

internal class CancelLogger(
    val verbose: Boolean,
    val listener: StreamRequestHandler.ActiveRequest,
) : () -> Unit {
    override fun invoke() {
        // Same message either way. verbose only switches the level from info to debug.
        if (verbose) listener.callHandle.debug("Agent request cancelled") else listener.callHandle.info("Agent request cancelled")
    }
}
