/*
 * Holds the gRPC channels for agent traffic. One-off requests go through per-endpoint request
 * channels, while streaming recognition uses a single audio channel with at most one active
 * AgentAudioStream. beginRecognition stores the session info and opens a stream through
 * ensureAudioChannel, sendAudioChunk writes to that stream, and completeActiveStream, cancelStream
 * or stopActiveRecognition end it. detachActiveStream also records the active stream under its
 * messageId, so it can still be cancelled after a newer stream takes the active slot. Most methods
 * lock this instance, which guards the plain channel map.
 */
package com.peldenix.oa.core.obfuscated

import aiAgent.AiAgent
import android.util.Log
import com.peldenix.oa.contracts.common.TimeoutPolicy
import com.peldenix.oa.core.persistence.logging.AFLogger
import java.util.concurrent.ConcurrentHashMap

/**
 * Agent 종단 클라이언트.
 *
 * 요청 스트림은 endpoint 별 [requestChannels] 로 처리되고, 스트리밍 인식(startRecognition / sendAudioChunk /
 * stopActiveRecognition) 은 [audioChannel] 위에서만 동작합니다.
 */
internal class AgentTransport {
    @Volatile var currentEndpoint: ServiceEndpoint? = null
    @Volatile var audioChannel: StreamRequestHandler? = null
    /**
     * This is a plain LinkedHashMap, so it is only safe to use under this instance's lock.
     * Insertion order lets describeChannels report the most recently added endpoint.
     */
    val requestChannels = LinkedHashMap<ServiceEndpoint, StreamRequestHandler>()
    @Volatile var activeStream: AgentAudioStream? = null
    /**
     * This map is keyed by messageId. A stream held here may also still be activeStream until
     * another stream replaces it.
     */
    val detachedAudioStreams = ConcurrentHashMap<String, AgentAudioStream>()
    val sequenceGate = SequenceTracker()
    @Volatile var activeErrorContext: ErrorContext? = null
    @Volatile var listener: SessionInfo? = null

    @Synchronized
    fun cancelStream(messageId: String, reason: String) {
        // A blank id never matches a stream, so the method does nothing for it.
        if (messageId.isBlank()) return
        // The active stream is aborted only when its error context belongs to this messageId. Any
        // detached copy under the same id is aborted as well.
        if (activeErrorContext?.messageId == messageId) {
            activeStream?.abort(reason)
            activeStream = null
            activeErrorContext = null
        }
        detachedAudioStreams.remove(messageId)?.abort(reason)
    }

    @Synchronized
    fun describeChannels(): String {
        val request = requestChannels.entries.lastOrNull()
        val requestDescription = request?.let { (key, channel) ->
            "${key.domain}:${key.port} channelId=${channel.channelId}, leaseKey=${channel.leaseKey.get()}, channelHash=${channel.channelHash.get()}"
        } ?: "none"
        val audioDescription = audioChannel?.let { channel ->
            "channelId=${channel.channelId}, leaseKey=${channel.leaseKey.get()}, channelHash=${channel.channelHash.get()}"
        } ?: "none"
        return "request={$requestDescription}, audio={$audioDescription}"
    }

    @Synchronized
    fun removeStream(messageId: String) {
        if (messageId.isBlank()) return
        if (activeErrorContext?.messageId == messageId) {
            activeStream = null
            activeErrorContext = null
        }
        detachedAudioStreams.remove(messageId)
    }

    /**
     * The method copies the values and clears the map before failing them, so streams added during
     * the loop are not touched. Each fail runs under that stream's own monitor.
     */
    fun closeDetachedStreams(reason: String) {
        val streams = detachedAudioStreams.values.toList()
        detachedAudioStreams.clear()
        streams.forEach { stream -> synchronized(stream) { stream.fail(reason) } }
    }

    val isAudioChannelShutdown: Boolean
        /**
         * A missing audio channel is reported as shut down.
         */
        @Synchronized get() = audioChannel?.isShutdown ?: true

    /**
     * 활성 인식 스트림과 분리된 스트림을 모두 닫고, 요청 채널과 오디오 채널을 새로 만듭니다.
     */
    @Synchronized
    fun resetTransport(endpoint: ServiceEndpoint) {
        // Open streams are closed before their channels are released. Both channels are rebuilt,
        // and each gets a new value from instanceCounter.
        stopActiveRecognition()
        closeDetachedStreams("Agent transport recreated")
        requestChannels.values.forEach { it.release() }
        requestChannels.clear()
        audioChannel?.release()
        val cold = StreamRequestHandler(
            endpoint.domain,
            endpoint.port,
            StreamRequestHandler.instanceCounter.incrementAndGet()
        )
        requestChannels[endpoint] = cold
        currentEndpoint = endpoint
        audioChannel = StreamRequestHandler(
            endpoint.domain,
            endpoint.port,
            StreamRequestHandler.instanceCounter.incrementAndGet()
        )
    }

    /** endpoint 별 채널을 필요할 때 생성하고, 다른 endpoint 의 유휴 채널은 해제합니다. */
    fun acquireRequestChannel(endpoint: ServiceEndpoint): StreamRequestHandler {
        // Request channels for other endpoints are dropped only when they have no active requests,
        // checked under each channel's requestLock. The identity check releases only the channel
        // that was actually removed.
        val toRemove = requestChannels.entries
            .filter { (candidateEndpoint, channel) ->
                candidateEndpoint != endpoint && synchronized(channel.requestLock) { channel.activeRequests.isEmpty() }
            }
            .map { it.key to it.value }
        toRemove.forEach { (k, ch) ->
            if (requestChannels.remove(k) === ch) ch.release()
        }

        val existing = requestChannels[endpoint]
        // A live channel for the same endpoint is reused. A shut-down channel is released and
        // replaced.
        if (existing != null && !existing.isShutdown) return existing
        existing?.release()

        val built = StreamRequestHandler(
            endpoint.domain,
            endpoint.port,
            StreamRequestHandler.instanceCounter.incrementAndGet()
        )
        requestChannels[endpoint] = built
        return built
    }

    fun ensureAudioChannel(
        endpoint: ServiceEndpoint?,
        language: String,
        agentCode: String,
        errorContext: ErrorContext,
        observer: ConfigObserver,
        sessionInfo: SessionInfo?,
    ) {
        if (AFLogger.isPrintEnabled()) Log.i("OA", "AgentTransport.ensureAudioChannel isShutdown: ${audioChannel?.isShutdown}")
        // A new audio channel is built when there is none, when it is shut down, or when the
        // endpoint changed. Otherwise only the current stream is stopped and the channel is kept.
        if (endpoint == null || audioChannel == null || audioChannel!!.isShutdown || currentEndpoint != endpoint) {
            stopActiveRecognition()
            closeDetachedStreams("Agent channel recovered")
            audioChannel?.invalidate()
            currentEndpoint = endpoint
            audioChannel = StreamRequestHandler(
                endpoint!!.domain,
                endpoint.port,
                StreamRequestHandler.instanceCounter.incrementAndGet()
            )
        } else {
            stopActiveRecognition()
        }
        // 새 시퀀스 번호를 발급하고 대기 중인 값을 비웁니다.
        val seq = synchronized(sequenceGate) {
            sequenceGate.sequence += 1L
            sequenceGate.pendingSequence = null
            sequenceGate.sequence
        }
        val ctx = TimestampedStreamListener(observer, sequenceGate, seq)
        activeErrorContext = errorContext
        activeStream = audioChannel?.openAgentStream(
            language,
            agentCode,
            errorContext,
            ctx,
            sessionInfo,
        )
    }

    @Synchronized
    fun startRecognition(
        language: String,
        agentCode: String,
        errorContext: ErrorContext,
        observer: ConfigObserver,
    ) {
        if (sequenceGate.hasMatchingSequence()) return
        // An open stream is reused when the audio channel is alive and the error context is
        // unchanged, so repeated calls do not restart recognition.
        if (activeStream != null && !activeStream!!.isClosed && currentEndpoint != null && audioChannel != null && !audioChannel!!.isShutdown && currentEndpoint == currentEndpoint && errorContext == activeErrorContext
        ) return

        // With no current endpoint, nothing is started. The session info comes from the listener
        // field that beginRecognition stored.
        val ep = currentEndpoint ?: return
        ensureAudioChannel(ep, language, agentCode, errorContext, observer, listener)
    }

    @Synchronized
    fun stopActiveRecognition() {
        activeStream?.abort("Active Agent recognition stream closed")
        activeStream = null
        activeErrorContext = null
        sequenceGate.clearPending()
    }

    @Synchronized
    fun sendAudioChunk(request: AiAgent.AgentStreamReq) {
        activeStream?.sendRequest(request)
    }

    @Synchronized
    fun forwardRecognitionRequest(
        endpoint: ServiceEndpoint,
        language: String,
        agentCode: String,
        timeoutPolicy: TimeoutPolicy,
        request: AiAgent.AgentStreamReq,
        errorContext: ErrorContext,
        observer: AgentStreamListener,
        sessionInfo: SessionInfo?,
    ) {
        acquireRequestChannel(endpoint).sendRequest(
            language = language,
            agentCode = agentCode,
            timeoutPolicy = timeoutPolicy,
            request = request,
            errorContext = errorContext,
            observer = observer,
            runtimeConfig = sessionInfo,
        )
    }

    @Synchronized
    fun beginRecognition(
        endpoint: ServiceEndpoint,
        language: String,
        agentCode: String,
        errorContext: ErrorContext,
        observer: ConfigObserver,
        sessionInfo: SessionInfo?,
    ) {
        listener = sessionInfo
        ensureAudioChannel(endpoint, language, agentCode, errorContext, observer, sessionInfo)
    }

    @Synchronized
    fun completeActiveStream(messageId: String) {
        if (messageId.isBlank()) return
        // Only the stream that belongs to this messageId is completed.
        if (activeErrorContext?.messageId != messageId) return
        val stream = activeStream ?: return
        // If complete throws, the exception propagates, and activeStream stays set but already
        // closed.
        stream.complete()
        // The slot is cleared only if it still holds the stream that was just completed.
        if (activeStream === stream) {
            activeStream = null
            activeErrorContext = null
        }
    }

    @Synchronized
    fun cancelDetachedStream(messageId: String, reason: String) {
        if (messageId.isBlank()) return
        detachedAudioStreams.remove(messageId)?.abort(reason)
    }

    @Synchronized
    fun abortMessageOnAllChannels(messageId: String, reason: String) {
        // Every request channel is asked to cancel this messageId, even channels that never
        // carried it.
        requestChannels.values.forEach { it.cancelRequest(messageId, reason) }
    }

    @Synchronized
    fun release() {
        // Streams are closed first, then every channel is released, and the endpoint and listener
        // are cleared.
        stopActiveRecognition()
        closeDetachedStreams("Agent transport released")
        requestChannels.values.forEach { it.release() }
        requestChannels.clear()
        audioChannel?.release()
        audioChannel = null
        currentEndpoint = null
        listener = null
    }

    @Synchronized
    fun detachActiveStream(messageId: String) {
        if (messageId.isBlank()) return
        val stream = activeStream ?: return
        // Registering the same stream again aborts nothing. A different stream already under this
        // id is aborted.
        val previous = detachedAudioStreams.put(messageId, stream)
        if (previous !== stream) previous?.abort("Recognition stream replaced for messageId=$messageId")
    }

}
