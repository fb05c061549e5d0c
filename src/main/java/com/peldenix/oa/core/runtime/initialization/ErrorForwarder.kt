/*
 * Deferred call that delivers the captured code and message to the callback.
 */
package com.peldenix.oa.core.runtime.initialization

internal class ErrorForwarder(
    val callback: (Int, String) -> Unit,
    val code: Int,
    val message: String,
) : () -> Unit {
    override fun invoke() {
        callback(code, message)
    }
}
