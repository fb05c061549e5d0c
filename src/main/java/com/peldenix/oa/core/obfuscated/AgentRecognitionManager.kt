/*
 * Runs one agent speech-recognition request at a time over a streaming transport. startRecognition
 * cancels any running request, opens a session, records the TTS format with the response router,
 * registers a ConfigObserver under the message id and then opens the transport stream. sendAudio
 * and stopRecognition act only while the session's current message id maps to an observer that is
 * still current. Every failure path removes the map entry, closes the observer, resets the session
 * and cancels the stream, and most of them report an error code through responseRouter. The public
 * methods are @Synchronized, so they never interleave on one manager.
 */
package com.peldenix.oa.core.obfuscated

import android.content.Context
import android.util.Log
import com.peldenix.oa.contracts.agent.AgentConfig
import com.peldenix.oa.contracts.common.RecognitionConfig
import com.peldenix.oa.contracts.common.TTSFormat
import com.peldenix.oa.contracts.common.TimeoutPolicy
import com.peldenix.oa.core.persistence.logging.AFLogger
import java.util.concurrent.ConcurrentHashMap

internal class AgentRecognitionManager(
    val context: Context,
    agentConfig: AgentConfig,
    transport: AgentTransport,
    session: AgentRecognitionSession,
    responseRouter: AgentStreamDispatcher,
    stopCompletionTracker: StopCompletionTracker
) {
    /**
     * A copy is kept, so the language and agent code sent to the transport come from this
     * manager's own instance rather than the caller's object.
     */
    val agentConfig = agentConfig.copy()
    val transport = transport
    val session = session
    val responseRouter = responseRouter
    val stopTracker = stopCompletionTracker
    /**
     * Maps message id to its observer. Several removals use remove(key, value), so a cleanup for
     * an old observer leaves a newer entry under the same id in place.
     */
    val sessionsById = ConcurrentHashMap<String, ConfigObserver>()

    @Synchronized
    fun startRecognition(
        runtime: CallResult.Success,
        recognitionConfig: RecognitionConfig,
        observer: AgentModel
    ): String {
        // Any running request is torn down first, so at most one session feeds the transport.
        cancelActiveRecognition()
        val messageId = session.startSession(recognitionConfig)
        // Falls back to WAV when there is no TTS config or it has no format.
        val ttsFormat = recognitionConfig.ttsConfig?.ttsFormat ?: TTSFormat.WAV
        // An empty message id gets no TTS format entry.
        if (!messageId.isEmpty()) {
            responseRouter.ttsFormats.put(messageId, ttsFormat)
        }
        val runtimeObserver = ConfigObserver(
            runtime.config, observer,
            StaleAgentSessionCleanup(this, messageId),
            RemoveDetachedStreamTask(this, messageId)
        )
        sessionsById.put(messageId, runtimeObserver)
        // When subscribe returns false, the id is returned without logging or opening a transport
        // stream, and the map entry stays.
        if (!runtimeObserver.subscribe()) {
            return messageId
        }
        FileLogger.writeLazyLog(
            context,
            StartRecognitionLogMessage(
                messageId,
                this,
                recognitionConfig
            )
        )
        try {
            transport.beginRecognition(
                runtime.endpoint,
                this.agentConfig.inputLanguage,
                this.agentConfig.agentCode,
                ErrorContext(
                    messageId,
                    ErrorContext.ErrorSource.AGENT_RECOGNITION_STREAM
                ),
                runtimeObserver,
                runtime.config.authorization
            )
            return messageId
        } catch (throwable: Throwable) {
            sessionsById.remove(messageId, runtimeObserver)
            runtimeObserver.close()
            session.resetIfMatches(messageId)
            throw throwable
        }
    }

    @Synchronized
    fun sendAudio(audioData: ByteArray) {
        // Audio is dropped silently when there is no active session, no observer, or a stale
        // observer.
        if (!session.isActive()) {
            return
        }
        val messageId = session.messageId
        val observer = sessionsById.get(messageId) ?: return
        if (!observer.isCurrent()) {
            return
        }
        try {
            // Called before every chunk, ahead of feeding the audio.
            transport.startRecognition(
                agentConfig.inputLanguage,
                agentConfig.agentCode,
                ErrorContext(messageId, ErrorContext.ErrorSource.AGENT_RECOGNITION_STREAM),
                observer
            )
            // Each request built by the session is sent on whatever stream is active at that
            // moment, under the transport's monitor. When no stream is active, the safe call sends
            // nothing.
            session.feedAudio(audioData) { request ->
                synchronized(transport) { transport.activeStream?.sendRequest(request) }
            }
        } catch (error: Throwable) {
            stopTracker.hasTimeout(messageId)
            // The suffix is empty when the error has no message. For example, a null message
            // yields the fixed text followed by nothing.
            releaseFailedSession(messageId)
            responseRouter.failRequest(
                messageId,
                20003,
                "Invalid request parameter: failed to process recognition audio: " + (error.message ?: "")
            )
        }
    }

    @Synchronized
    fun stopRecognition() {
        val messageId = session.messageId
        val observer = sessionsById.get(messageId) ?: return
        if (!observer.isCurrent()) {
            return
        }
        // A second stop for the same session only gets logged.
        if (!session.tryMarkStopped()) {
            if (AFLogger.isPrintEnabled()) {
                Log.i("OA", "Ignore duplicate stopRecognition for messageId: $messageId")
            }
            FileLogger.writeLazyLog(context, DuplicateStopMessage(messageId))
            return
        }
        // When the audio channel is shut down, no stop request is sent: the session is torn down
        // at once and fails with code 1200.
        if (transport.isAudioChannelShutdown) {
            if (AFLogger.isPrintEnabled()) {
                Log.i(
                    "OA",
                    "AgentRecognitionCoordinator.stopRecognition unavailable | " + transport.describeChannels()
                )
            }
            sessionsById.remove(messageId, observer)
            observer.close()
            closeSessionQuietly(
                messageId, "Failed to release unavailable Agent recognition session"
            )
            transport.cancelStream(
                messageId, "Agent recognition stopped because the channel is unavailable"
            )
            responseRouter.failRequest(
                messageId,
                1200,
                "Unable to access server"
            )
            return
        }
        val stopRequest = session.buildStopRequest()
        // The session is already marked stopped here, so a later stop call counts as a duplicate.
        if (stopRequest == null) {
            return
        }
        FileLogger.writeLazyLog(context, StopRecognitionLog(this))
        // A default TimeoutPolicy is used when the session has no config or no policy.
        val timeoutPolicy = session.config?.timeoutPolicy ?: TimeoutPolicy()
        stopTracker.setTimeout(session.messageId, timeoutPolicy)
        // Detach the active input stream before the remaining audio is finished.
        transport.detachActiveStream(session.messageId)
        try {
            // The remaining audio must go out before the stop request, and only then is the stream
            // completed.
            session.finishAudio(StreamRequestForwarder(this))
            transport.sendAudioChunk(stopRequest)
            transport.completeActiveStream(session.messageId)
        } catch (error: Throwable) {
            stopTracker.hasTimeout(messageId)
            releaseFailedSession(messageId)
            responseRouter.failRequest(
                messageId,
                20003,
                "Invalid request parameter: failed to finalize recognition audio: " + (error.message ?: "")
            )
        }
    }

    @Synchronized
    fun cancelActiveRecognition() {
        if (!session.isActive()) {
            return
        }
        val previousMessageId = session.messageId
        // Removal by key alone, so whatever observer holds this id is closed.
        val observer = sessionsById.remove(previousMessageId)
        if (observer == null) {
            return
        }
        observer.close()
        closeSessionQuietly(
            previousMessageId, "Failed to release replaced Agent recognition session"
        )
        transport.cancelStream(
            previousMessageId,
            "Agent recognition cancelled because a new recognition session started"
        )
        // The 1204 failure runs through the observer's delivery path, and only when the stop
        // tracker reports a timeout for the old id.
        observer.deliverOrQueue {
            if (stopTracker.hasTimeout(previousMessageId)) {
                responseRouter.failRequest(
                    previousMessageId,
                    1204,
                    "Request cancelled: replaced by a new recognition session"
                )
            }
        }
    }

    @Synchronized
    fun releaseFailedSession(messageId: String): Boolean {
        // Returns false if the id was already released, so a repeated call does not cancel the
        // stream again.
        val observer = sessionsById.remove(messageId)
        if (observer == null) {
            return false
        }
        observer.close()
        closeSessionQuietly(
            messageId, "Failed to release failed Agent recognition session"
        )
        transport.cancelStream(
            messageId,
            "Agent recognition cancelled after application-level error"
        )
        return true
    }

    @Synchronized
    fun releaseAllSessions() {
        for (entry in sessionsById.entries) {
            // The conditional remove skips entries that were replaced while iterating.
            // ConcurrentHashMap allows removal during this loop.
            if (sessionsById.remove(entry.key, entry.value)) {
                entry.value.close()
            }
        }
        transport.stopActiveRecognition()
        session.resetSession()
    }

    /**
     * Reset errors are logged and not thrown, so callers still go on to cancel the stream and
     * report the failure.
     */
    fun closeSessionQuietly(messageId: String, errorMessage: String) {
        try {
            session.resetIfMatches(messageId)
        } catch (error: Throwable) {
            AFLogger.e("OA", errorMessage + ", messageId=" + messageId, error)
        }
    }

    fun buildConfigSummary(recognitionConfig: RecognitionConfig?): String {
        val ttsConfig = recognitionConfig?.ttsConfig
        // TTS counts as enabled when there is no TTS config. For example, a null ttsConfig prints
        // "ttsVoice=, ttsEnable=true, ttsLimit=false, ttsFormat=null". A null recognitionConfig
        // prints "null" for every field.
        val isEnableTts = ttsConfig == null || ttsConfig.ttsEnable
        return "audioSetting=" + recognitionConfig?.audioSetting + ", contextId=" + recognitionConfig?.contextId + ", outputLanguage=" + recognitionConfig?.outputLanguage + ", ratio=" + recognitionConfig?.ratio + ", ttsVoice=" + (ttsConfig?.ttsVoice ?: "") + ", ttsEnable=" + isEnableTts + ", ttsLimit=" + !isEnableTts + ", ttsFormat=" + ttsConfig?.ttsFormat
    }
}
