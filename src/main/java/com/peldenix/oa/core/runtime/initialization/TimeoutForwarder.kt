/*
 * Deferred call that delivers the message to the callback with the fixed code 1000.
 */
package com.peldenix.oa.core.runtime.initialization

internal class TimeoutForwarder(
    val callback: (Int, String) -> Unit,
    val message: String,
) : () -> Unit {
    override fun invoke() {
        callback(1000, message)
    }
}
