package com.peldenix.oa.asr

import com.peldenix.oa.contracts.asr.AsrError
import com.peldenix.oa.contracts.asr.AsrResult

/**
 * Asr Callback.
 */
interface AsrCallback {
    /**
     * Asr Callback.
     */
    fun onResult(asrResult: AsrResult)

    /**
     * AsrError Callback.
     */
    fun onError(asrError: AsrError)
    /**
     * Recognize Stop Callback.
     */
    fun onRecognitionStopped()
}
