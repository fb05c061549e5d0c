/*
 * Lazy message supplier that always returns the message it was given.
 */
package com.peldenix.oa.core.obfuscated

internal class DiscardLogEvent(private val message: String) : () -> String {
    override fun invoke(): String = message
}
