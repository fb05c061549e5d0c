package com.tordalia.sdk.media

/**
 * Progress of an RtkMediaCodec file job: progress is in percent, bytes are the chunk just done.
 */
interface AudioCodecListener {
    fun onStart()
    fun onBufferProgress(bytes: ByteArray, progress: Int)
    fun onCompleted()
}
