/*
 * Runs one ASR recognition at a time on top of an audio session and a streaming transport.
 * startRecognition cancels any active recognition, then registers a ConfigObserver in sessions
 * under the message id the audio session issues, then opens a transport stream. sendAudioBytes
 * encodes and forwards audio while that observer is current. finishRecognition records a stop
 * timeout, flushes audio, sends the stop request and finishes the stream. Audio and stop failures
 * go through cancelAfterError, which removes and closes the observer, resets the audio session and
 * cancels the stream. Entry points are synchronized on the instance, and sessions is a concurrent
 * map that observer callbacks also remove from.
 */
package com.peldenix.oa.core.obfuscated

import com.peldenix.oa.contracts.asr.AsrConfig
import com.peldenix.oa.contracts.common.TimeoutPolicy
import com.peldenix.oa.core.persistence.logging.AFLogger
import java.util.concurrent.ConcurrentHashMap

internal class AsrSessionManager(
    asrConfig: AsrConfig,
    val transport: AsrManager,
    private val session: AsrAudioSession,
    stopCompletionTracker: StopCompletionTracker,
    val onStaleConfiguration: (messageId: String) -> Unit,
    private val onRecognitionReplaced: (messageId: String) -> Unit,
) {
    val stopCompletionTracker: TimeoutPolicyStore = stopCompletionTracker
    private val config = asrConfig.copy()
    /**
     * Observers keyed by message id. Removing an entry claims its teardown, so two-argument
     * removes only act on the observer still mapped to that id.
     */
    val sessions = ConcurrentHashMap<String, ConfigObserver>()
    private val timeoutPolicy = TimeoutPolicy()

    @Synchronized
    fun startRecognition(
        runtime: CallResult.Success,
        observer: AsrSession,
    ): String {
        // This runs before a new id is issued, so session.messageId still names the recognition
        // being replaced.
        cancelReplacedSession()
        val messageId = session.startSession()
        val sessionObserver = ConfigObserver(
            runtime.config,
            observer,
            { onStaleConfiguration(messageId) },
            { sessions.remove(messageId) },
        )
        sessions[messageId] = sessionObserver
        // If subscribing fails, the id is still returned and the observer stays registered, but no
        // stream is opened.
        if (!sessionObserver.subscribe()) return messageId
        try {
            transport.startStream(
                endpoint = runtime.endpoint,
                language = config.inputLanguage,
                agentCode = config.agentCode,
                errorContext = ErrorContext(messageId, ErrorContext.ErrorSource.ASR_STREAM),
                observer = sessionObserver,
                endpointCallback = runtime.config.authorization,
            )
            return messageId
        } catch (throwable: Throwable) {
            // Registration is undone before rethrowing, so the caller sees the original exception
            // with no entry or audio session left behind for this id.
            sessions.remove(messageId, sessionObserver)
            sessionObserver.close()
            session.resetIfCurrent(messageId)
            throw throwable
        }
    }

    /**
     * Cancel the current session when a recognition session is active.
     */
    @Synchronized
    private fun cancelReplacedSession() {
        if (!session.isActive()) return
        val messageId = session.messageId
        // Only an id still in sessions is cancelled, so a recognition already completed or
        // cancelled is skipped here.
        val observer = sessions.remove(messageId) ?: return
        observer.close()
        releaseQuietly(messageId, "Failed to release replaced ASR recognition session")
        transport.cancelStream(
            messageId,
            "ASR recognition cancelled because a new recognition session started",
        )
        // The replaced notice fires only if a stop timeout was recorded for the old id, which
        // finishRecognition does before stopping.
        observer.deliverOrQueue {
            if (stopCompletionTracker.hasTimeout(messageId)) onRecognitionReplaced(messageId)
        }
    }

    @Synchronized
    fun sendAudioBytes(bytes: ByteArray): AudioResult {
        if (!session.isActive()) return AudioResult.Ignored
        val messageId = session.messageId
        val sessionObserver = sessions[messageId] ?: return AudioResult.Ignored
        // All three guards return Ignored, so audio arriving without a current session is dropped
        // rather than reported as an error.
        if (!sessionObserver.isCurrent()) return AudioResult.Ignored
        return runCatching {
            // The transport's startRecognition is called for every chunk before encoding. Each
            // encoded piece is forwarded through the callback.
            transport.startRecognition(
                language = config.inputLanguage,
                agentCode = config.agentCode,
                errorContext = ErrorContext(messageId, ErrorContext.ErrorSource.ASR_STREAM),
                observer = sessionObserver,
            )
            session.encodeAudio(
                audioSetting = config.audioSetting,
                bytes = bytes,
            ) { audio -> transport.forwardRequest(audio) }
        }.fold(
            onSuccess = { AudioResult.Accepted },
            onFailure = {
                stopCompletionTracker.hasTimeout(messageId)
                cancelAfterError(messageId)
                AudioResult.Failed(
                    messageId,
                    message = "Invalid request parameter: failed to process recognition audio: ${it.message.orEmpty()}",
                )
            },
        )
    }

    @Synchronized
    fun finishRecognition(): StopResult {
        val messageId = session.messageId
        val sessionObserver = sessions[messageId] ?: return StopResult.Ignored(messageId)
        if (!sessionObserver.isCurrent()) return StopResult.Ignored(messageId)
        // A stop only proceeds when the audio session agrees to begin stopping; otherwise the
        // result is Ignored.
        if (!session.tryBeginStop()) return StopResult.Ignored(messageId)

        // The channel is gone: drop the session instead of sending the stop request.
        if (transport.isTransportShutdown()) {
            sessions.remove(messageId, sessionObserver)
            sessionObserver.close()
            releaseQuietly(messageId, "Failed to release unavailable ASR recognition session")
            transport.cancelStream(
                messageId,
                "ASR recognition stopped because the channel is unavailable",
            )
            return StopResult.Unavailable(messageId)
        }

        // The timeout is recorded before detaching and flushing, and cancelReplacedSession later
        // checks it with hasTimeout.
        stopCompletionTracker.setTimeout(messageId, timeoutPolicy)
        transport.detachStream(messageId)
        return runCatching {
            // Order matters: buffered audio goes first, then the optional stop request (null sends
            // nothing), then the stream is finished.
            session.flushAudio(config.audioSetting) { transport.forwardRequest(it) }
            session.buildStopRequest(config.audioSetting)?.also { transport.forwardRequest(it) }
            transport.finishStream(messageId)
            StopResult.Stopped(messageId)
        }.getOrElse { throwable ->
            stopCompletionTracker.hasTimeout(messageId)
            cancelAfterError(messageId)
            StopResult.Failed(
                messageId,
                message = "Invalid request parameter: failed to finalize recognition audio: ${throwable.message.orEmpty()}",
            )
        }
    }

    /**
     * Cancel the active recognition and clear the streaming session.
     */
    @Synchronized
    fun cancelAfterError(messageId: String): Boolean {
        // A second call for the same id returns false without cancelling the stream again.
        val sessionObserver = sessions.remove(messageId) ?: return false
        sessionObserver.close()
        releaseQuietly(
            messageId,
            "Failed to release failed ASR recognition session",
        )
        transport.cancelStream(
            messageId,
            "ASR recognition cancelled after application-level error",
        )
        return true
    }

    @Synchronized
    /**
     * Release the connection and cached streaming resources.
     */
    fun releaseAll() {
        sessions.forEach { (id, sessionObserver) ->
            if (sessions.remove(id, sessionObserver)) sessionObserver.close()
        }
        transport.closeActiveStream()
        session.release()
    }

    /**
     * Clean up a completed task.
     */
    @Synchronized
    fun completeSession(messageId: String) {
        // Unlike cancelAfterError, this leaves the sessions entry in place and does not cancel the
        // stream. It only discards the transport's stream and resets the audio session.
        transport.discardStream(messageId)
        releaseQuietly(
            messageId,
            "Failed to release terminal ASR recognition session",
        )
    }

    fun releaseQuietly(messageId: String, message: String) {
        // Reset failures are logged under the tag OA rather than thrown, so the cleanup paths
        // calling this still cancel streams and return their results.
        runCatching { session.resetIfCurrent(messageId) }
            .onFailure { AFLogger.e("OA", "$message, messageId=$messageId", it) }
    }

    /**
     * Ignored means there is no current session or the stop could not begin. Unavailable means the
     * transport was shut down. Stopped means the stream was finished, and Failed means flushing or
     * finishing threw.
     */
    sealed class StopResult {
        data class Failed(
            val messageId: String,
            // Error code reported for invalid request parameters.
            val code: Int = 20003,
            val message: String,
        ) : StopResult()

        data class Ignored(val messageId: String) : StopResult()

        data class Stopped(val messageId: String) : StopResult()

        data class Unavailable(val messageId: String) : StopResult()
    }

    /**
     * Failed carries the message id and error text. Ignored covers audio sent without a current
     * recognition.
     */
    sealed class AudioResult {
        data class Failed(
            val messageId: String,
            // Error code reported for invalid request parameters.
            val code: Int = 20003,
            val message: String,
        ) : AudioResult()

        object Ignored : AudioResult()

        object Accepted : AudioResult()
    }
}
