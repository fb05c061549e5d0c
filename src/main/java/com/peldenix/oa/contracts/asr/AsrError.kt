/*
 * A recognition failure tied to a message id, with a code and text.
 */
package com.peldenix.oa.contracts.asr

data class AsrError(
    val messageId: String,
    val code: Int,
    val message: String
)
