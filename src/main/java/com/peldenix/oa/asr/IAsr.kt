/*
 * Recognition contract whose callback type is K; startRecognition returns a String.
 */
package com.peldenix.oa.asr

/**
 * asr common End.
 */
interface IAsr<T, K> {
    fun startRecognition(): String
    fun write(bytes: ByteArray)
    fun stopRecognition()
    fun setCallback(callback: K)
    fun destroy()
}
