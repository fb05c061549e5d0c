/*
 * A zero-argument function that reports success by calling the callback with true.
 */
package com.peldenix.oa.core.obfuscated

internal class SuccessNotifier(
    callback: BooleanCallback,
) : () -> Unit {
    val callback: (Boolean) -> Unit = callback

    override fun invoke() {
        callback.invoke(true)
    }
}
