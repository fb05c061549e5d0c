/*
 * Wraps the request side of one gRPC audio stream. sendRequest forwards requests while the stream
 * is open. A send failure cancels the call and hands the failed request and its exception to
 * onError. complete half-closes the stream. abort and fail close the stream and run cancelCall at
 * most once, ignoring any exception it throws.
 */
package com.peldenix.oa.core.obfuscated

import aiAgent.AiAgent
import io.grpc.stub.StreamObserver

internal class AgentAudioStream internal constructor(
    private val requestObserver: StreamObserver<AiAgent.AgentStreamReq>,
    private val cancelCall: (String) -> Unit,
    private val onError: (AiAgent.AgentStreamReq, Exception) -> Unit
) {
    @Volatile
    var isClosed: Boolean = false
        private set
    @Volatile
    private var errorReported: Boolean = false

    @Synchronized
    fun sendRequest(request: AiAgent.AgentStreamReq) {
        if (isClosed) return
        try {
            requestObserver.onNext(request)
        } catch (ex: Exception) {
            fail("Agent audio stream send failed")
            onError(request, ex)
        }
    }

    @Synchronized
    fun complete() {
        if (isClosed) return
        // The stream is marked closed before onCompleted, so a completion that throws still leaves
        // it closed, and fail also cancels the call.
        isClosed = true
        try {
            requestObserver.onCompleted()
        } catch (ex: Exception) {
            fail("Agent audio stream close failed")
            throw ex
        }
    }

    @Synchronized
    fun abort(reason: String) {
        fail(reason)
    }

    @Synchronized
    internal fun markClosed() {
        isClosed = true
    }

    /**
     * This method is not synchronized; closeDetachedStreams calls it inside synchronized(stream)
     * so that it takes the same monitor as the other methods.
     */
    fun fail(logMessage: String) {
        if (errorReported) return
        errorReported = true
        isClosed = true
        try {
            cancelCall(logMessage)
        } catch (ignored: Exception) {
        }
    }
}
