/*
 * Exposes a stats holder's outputBytes as a no-argument function, read afresh on each call.
 */
package com.peldenix.oa.core.obfuscated

internal class FieldSupplier(private val holder: AgentRecognitionSession.AudioRequestStats) : () -> Any? {
    override fun invoke(): Any? {
        val outputBytes = holder.outputBytes
        return outputBytes
    }
}
