/*
 * One recognition output: message id, output type, status and text.
 */
package com.peldenix.oa.contracts.asr

import com.peldenix.oa.contracts.common.OutputType

data class AsrResult(val messageId: String, val outputType: OutputType, val status: Int, val text: String)
