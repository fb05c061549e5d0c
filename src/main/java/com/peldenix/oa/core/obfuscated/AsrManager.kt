/*
 * Keeps one active recognition stream on a shared transport, and also registers streams by message
 * id in a map. startStream and startRecognition both go through ensureAudioChannel. It builds a
 * new transport when the current one is missing, released or bound to a different endpoint. It
 * then opens a fresh stream tagged with a new sequence number. activeStream and activeErrorContext
 * are set and cleared as a pair, and their messageId decides whether cancel, discard and finish
 * act on the active stream. Most methods lock on the manager.
 */
package com.peldenix.oa.core.obfuscated

import aiAgent.AiAgent
import android.util.Log
import com.peldenix.oa.core.persistence.logging.AFLogger
import java.util.concurrent.ConcurrentHashMap

internal class AsrManager {
    /**
     * Counts as shut down when it is null or its released flag is true, and several methods test
     * exactly this pair of conditions.
     */
    @JvmField @Volatile var asrTransport: StreamRequestHandler? = null
    /**
     * A ConcurrentHashMap because abortDetachedStreams reads and clears it without holding the
     * manager lock.
     */
    @JvmField val detachedAudioStreams = ConcurrentHashMap<String, AgentAudioStream>()
    /**
     * Shared with each TimestampedStreamListener built in ensureAudioChannel, and sequence updates
     * lock on this object, not on the manager.
     */
    @JvmField val sequencer = SequenceTracker()

    /**
     * ensureAudioChannel compares this by equality to decide whether the transport must be
     * rebuilt.
     */
    @JvmField @Volatile var endpoint: Endpoint? = null
    /**
     * Stored by startStream so that startRecognition can reopen a stream with the same runtime
     * config.
     */
    @JvmField @Volatile var endpointCallback: RuntimeConfigStore.AuthorizationSnapshot? = null
    @JvmField @Volatile var activeErrorContext: ErrorContext? = null
    @JvmField @Volatile var activeStream: AgentAudioStream? = null

    @Synchronized
    fun cancelStream(messageId: String, reason: String) {
        // Blank ids are ignored, so nothing is aborted for them.
        if (messageId.isBlank()) return
        val errorStream = activeErrorContext
        // The active stream and the detached entry are checked independently, so one id can end
        // either of them or both.
        if (errorStream?.messageId == messageId) {
            activeStream?.abort(reason)
            activeStream = null
            activeErrorContext = null
        }
        detachedAudioStreams.remove(messageId)?.abort(reason)
    }


    @Synchronized
    fun isTransportShutdown(): Boolean =
        asrTransport == null || asrTransport?.released?.get() == true

    @Synchronized
    fun discardStream(messageId: String) {
        // Unlike cancelStream, this only drops references and never calls abort on the stream.
        if (messageId.isBlank()) return
        if (activeErrorContext?.messageId == messageId) {
            activeStream = null
            activeErrorContext = null
        }
        detachedAudioStreams.remove(messageId)
    }

    fun abortDetachedStreams(reason: String) {
        // Takes a snapshot and clears the map before calling fail, so the map is already empty
        // while those calls run.
        val stream = detachedAudioStreams.values.toList()
        detachedAudioStreams.clear()
        // Each fail call holds that stream's own monitor.
        stream.forEach { synchronized(it) { it.fail(reason) } }
    }

    @Synchronized
    fun recreateTransport(endpoint: Endpoint) {
        // Both kinds of stream are ended before the old transport is released, and the replacement
        // gets a new id from the shared instance counter.
        closeActiveStream()
        abortDetachedStreams("ASR transport recreated")
        asrTransport?.release()
        this.endpoint = endpoint
        asrTransport = StreamRequestHandler(
            endpoint.domain,
            endpoint.port,
            StreamRequestHandler.instanceCounter.incrementAndGet(),
        )
    }

    fun ensureAudioChannel(
        endpoint: Endpoint,
        language: String,
        agentCode: String,
        errorContext: ErrorContext,
        observer: ConfigObserver,
        endpointCallback: RuntimeConfigStore.AuthorizationSnapshot?,
    ) {
        if(AFLogger.isPrintEnabled())  Log.i("OA","AsrTransport.ensureAudioChannel isShutdown: ${asrTransport?.released?.get()}")
        // For example, if the transport is live but the endpoint changed from one value to
        // another, it is rebuilt; otherwise only the active stream is closed, so at most one
        // stream stays open.
        if (asrTransport == null || asrTransport?.released?.get() == true || this.endpoint != endpoint) {
            closeActiveStream()
            abortDetachedStreams("ASR channel recovered")
            // invalidate runs here, and recreateTransport then also calls release on the same old
            // transport.
            asrTransport?.invalidate()
            recreateTransport(endpoint)
        } else {
            closeActiveStream()
        }
        // Start a new sequence so callbacks from older streams can be told apart
        val sequence = synchronized(sequencer) {
            // For example, sequence 4 becomes 5, any pending sequence is dropped, and the listener
            // below carries 5.
            sequencer.sequence += 1L
            sequencer.pendingSequence = null
            sequencer.sequence
        }
        val wrappedObserver = TimestampedStreamListener(observer, sequencer, sequence)

        activeErrorContext = errorContext
        activeStream = asrTransport?.openAgentStream(
            language = language,
            agentCode = agentCode,
            errorContext = errorContext,
            observer = wrappedObserver,
            runtimeConfig = endpointCallback,
        )
    }

    @Synchronized
    fun startRecognition(language: String, agentCode: String, errorContext: ErrorContext, observer: ConfigObserver) {
        // Does nothing while the sequencer's hasMatchingSequence reports true.
        if (sequencer.hasMatchingSequence()) return
        val currentStream = activeStream
        val currentEndpoint = endpoint
        // The open stream is reused only if it is not closed, the transport is live and the error
        // context is equal. Language, agentCode and observer are not compared.
        if (currentStream != null && !currentStream.isClosed &&
            currentEndpoint != null && asrTransport != null && asrTransport?.released?.get() != true &&
            endpoint == currentEndpoint &&
            activeErrorContext == errorContext
        ) {
            return
        }
        ensureAudioChannel(
            endpoint = this.endpoint ?: return,
            language = language,
            agentCode = agentCode,
            errorContext = errorContext,
            observer = observer,
            endpointCallback = endpointCallback,
        )
    }

    @Synchronized
    fun closeActiveStream() {
        activeStream?.abort("Active ASR recognition stream closed")
        activeStream = null
        activeErrorContext = null
        // The sequencer's pending state is cleared together with the stream.
        sequencer.clearPending()
    }

    @Synchronized
    fun forwardRequest(request: AiAgent.AgentStreamReq) {
        // Requests are dropped silently when no stream is active.
        activeStream?.sendRequest(request)
    }

    @Synchronized
    fun startStream(
        endpoint: Endpoint,
        language: String,
        agentCode: String,
        errorContext: ErrorContext,
        observer: ConfigObserver,
        endpointCallback: RuntimeConfigStore.AuthorizationSnapshot?,
    ) {
        this.endpointCallback = endpointCallback
        ensureAudioChannel(endpoint, language, agentCode, errorContext, observer, endpointCallback)
    }

    @Synchronized
    fun finishStream(messageId: String) {
        if (messageId.isBlank()) return
        // Only the active stream can be finished; detached streams are not completed here.
        if (activeErrorContext?.messageId != messageId) return
        val finishingStream = activeStream ?: return
        finishingStream.complete()
        // If complete() leads to a different stream being installed, that newer stream and its
        // context are kept.
        if (activeStream !== finishingStream) return
        activeStream = null
        activeErrorContext = null
    }

    @Synchronized
    fun release() {
        closeActiveStream()
        abortDetachedStreams("ASR transport released")
        // Streams are ended first, then the transport; clearing endpoint makes startRecognition a
        // no-op until the next startStream.
        asrTransport?.release()
        asrTransport = null
        endpoint = null
        endpointCallback = null
    }

    @Synchronized
    fun detachStream(messageId: String) {
        if (messageId.isBlank()) return
        val stream = activeStream ?: return
        // Storing the same instance again under its id leaves it alone, while a different earlier
        // stream under that id is aborted.
        val previous = detachedAudioStreams.put(messageId, stream)
        if (previous !== stream) previous?.abort("ASR recognition stream replaced for messageId=$messageId")
    }
}
