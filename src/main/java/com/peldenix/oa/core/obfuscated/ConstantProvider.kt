/*
 * A zero-argument function that always returns the value it was constructed with.
 */
package com.peldenix.oa.core.obfuscated

internal class ConstantProvider(
    val value: String,
) : () -> String {
    override fun invoke(): String = value
}
