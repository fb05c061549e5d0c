/*
 * Lazily builds the log text for an ignored duplicate stopRecognition call.
 */
package com.peldenix.oa.core.obfuscated

internal class DuplicateStopMessage(private val messageId: String) : () -> String {
    override fun invoke(): String = "Ignore duplicate stopRecognition | messageId=$messageId"
}
