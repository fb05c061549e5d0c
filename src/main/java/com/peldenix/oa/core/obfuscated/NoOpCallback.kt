/*
 * A no-argument callback that does nothing, with one shared instance.
 */
package com.peldenix.oa.core.obfuscated

internal class NoOpCallback : () -> Unit {
    override fun invoke() = Unit

    companion object {
        val NO_OP = NoOpCallback()
    }
}
