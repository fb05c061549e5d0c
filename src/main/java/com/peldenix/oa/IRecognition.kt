/*
 * Contract to start recognition from a RecognitionConfig, feed it bytes, and stop it.
 */
package com.peldenix.oa

import com.peldenix.oa.contracts.common.RecognitionConfig

interface IRecognition {
    fun startRecognition(recognitionConfig : RecognitionConfig): String
    fun stopRecognition()
    fun write(bytes: ByteArray)
}
