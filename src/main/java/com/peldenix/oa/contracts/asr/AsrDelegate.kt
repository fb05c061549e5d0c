/*
 * Callback contract for recognition results, errors and the stop notice.
 */
package com.peldenix.oa.contracts.asr

interface AsrDelegate {
    fun onResult(asrResult: AsrResult)
    fun onError(asrError: AsrError)
    fun onRecognitionStopped()
}
