/*
 * Manages one agent's lifecycle and routes its stream results. create points the transport at the
 * endpoint of a ready SDK state and prepares the lazily built request scheduler; stop tears
 * everything down once. The stream callbacks first ask the stop-completion tracker whether a stop
 * timeout already ended the message or won the race for it, and only then forward results to the
 * response dispatcher. create, stop and the cancel handler run under lock, while the timeout and
 * terminal-session paths lock the recognition manager. After stop, create and ensureReady throw
 * IllegalStateException.
 */
package com.peldenix.oa.core.obfuscated

import aiAgent.AiAgent
import android.content.Context
import com.peldenix.oa.contracts.agent.AgentConfig
import com.peldenix.oa.core.persistence.logging.AFLogger
import java.util.UUID

/**
 * Agent 模型：负责创建与销毁、识别停止超时处理，以及 Agent 流式响应、完成和错误的分发。
 */
internal class AgentModel(
    context: Context,
    agentConfig: AgentConfig
) : StreamRequestHandler.AgentStreamListener {
    /**
     * Used only for file logging and the network check; the collaborators below receive the
     * caller's context unchanged.
     */
    private val appContext = ContextUtils.applicationContextOrSelf(context)
    private val agentConfig = agentConfig.copy()
    /**
     * Guards create, stop and the cancel handler; the stream callbacks do not take it.
     */
    val lock = Any()
    private val agentTransport = AgentTransport()
    val responseStore = AgentStreamDispatcher(context)
    private val recognitionSession = AgentRecognitionSession()
    /**
     * The lambda reads recognitionCoordinator when a timeout fires, not when the tracker is built.
     * Session cleanup happens under the manager's monitor, and the request is failed only after
     * that monitor is released.
     */
    private val stopCompletionTracker: StopCompletionTracker = StopCompletionTracker(
        context = context,
        onTimeout = { messageId, phase, timeoutMillis ->
            val coordinator = recognitionCoordinator
            val reason = "stopRecognition $phase timeout"
            synchronized(coordinator) {
                val session = coordinator.sessionsById.remove(messageId)
                session?.close()
                coordinator.closeSessionQuietly(messageId, "Failed to release timed-out Agent recognition session")
                coordinator.transport.cancelStream(messageId, reason)
                // With no live session, only the stopped mark is cleared; otherwise the stop is
                // handed to the session through SessionStopper.
                if (session == null) {
                    coordinator.stopTracker.removeStopped(messageId)
                } else {
                    session.deliverOrQueue(SessionStopper(coordinator, messageId))
                }
            }
            val errorCode = when (phase) {
                TimeoutPhase.FIRST_RESPONSE -> 1205
                TimeoutPhase.IDLE -> 1206
                TimeoutPhase.MAX_DURATION -> 1207
            }
            responseStore.failRequest(
                messageId = messageId,
                errorCode = errorCode,
                info = "${phase.timeoutMessage(timeoutMillis)} while waiting for stopRecognition completion"
            )
        }
    )
    val recognitionCoordinator: AgentRecognitionManager = AgentRecognitionManager(
        context = context,
        agentConfig = this.agentConfig,
        transport = agentTransport,
        session = recognitionSession,
        responseRouter = responseStore,
        stopCompletionTracker = stopCompletionTracker
    )
    /**
     * Built on first use; create, stop, the cancel handler, failed responses and agentSession all
     * force it.
     */
    private val agentSessionLazy = lazy {
        AgentRequestScheduler(context, this.agentConfig, agentTransport, responseStore)
    }
    /**
     * Written only inside lock by stop; volatile so that ensureReady, which reads it without the
     * lock, sees the change.
     */
    @Volatile
    private var destroyed = false

    init {
        // Ignored after stop or when finishStop(messageId, 2) returns false. The recognition
        // session is released first, and the scheduler's request is cancelled only if that returns
        // false. The request is aborted only when one of them reports success.
        responseStore.setCancelHandler { messageId ->
            synchronized(lock) {
                if (destroyed) {
                    return@synchronized
                }
                if (!stopCompletionTracker.finishStop(messageId, 2)) {
                    return@synchronized
                }
                val closedByServer = recognitionCoordinator.releaseFailedSession(messageId)
                val cancelledByServer = closedByServer || agentSessionLazy.value.cancelRuntimeRequest(messageId)
                if (cancelledByServer) {
                    responseStore.abortRequest(messageId)
                }
            }
        }
    }

    fun create() {
        synchronized(lock) {
            checkNotDestroyed()
            // A not-ready state is only logged and nothing is reset, so create can be called again
            // later.
            when (val state = SdkStateResolver.currentState()) {
                is SdkState.ReadySdkState -> {
                    agentTransport.resetTransport(state.endpoint)
                    agentSessionLazy.value.prepare()
                }

                is SdkState.NotReadySdkState -> {
                    AFLogger.d("OA", "AgentModel.create skipped, sdk not ready: ${state.reason}, ${state.detail}")
                }
            }
        }
    }

    /**
     * A second call returns at once. Teardown runs tracker, dispatcher, recognition sessions,
     * scheduler, then transport last.
     */
    fun stop() {
        synchronized(lock) {
            if (destroyed) return
            destroyed = true
            stopCompletionTracker.shutdown()
            responseStore.shutdown()
            recognitionCoordinator.releaseAllSessions()
            agentSessionLazy.value.close()
            agentTransport.release()
        }
    }

    /**
     * A message already marked stopped by a timeout has the mark removed and is skipped. Otherwise
     * finishStop(id, 1) must return true before the session is released and the request cancelled.
     */
    override fun onCompleted(errorContext: ErrorContext) {
        if (stopCompletionTracker.removeStopped(errorContext.messageId)) {
            AFLogger.d("OA", "Skip AgentModel.onCompleted after stop timeout | source=${errorContext.source}, messageId=${errorContext.messageId}")
            return
        }
        val finishedByServer = stopCompletionTracker.finishStop(errorContext.messageId, 1)
        if (!finishedByServer) {
            AFLogger.d("OA", "Skip AgentModel.onCompleted after stop timeout won race | source=${errorContext.source}, messageId=${errorContext.messageId}")
            return
        }
        if (errorContext.source == ErrorContext.ErrorSource.AGENT_RECOGNITION_STREAM) {
            releaseTerminalSession(errorContext.messageId)
        }
        AFLogger.d("OA", "AgentModel.onCompleted source=${errorContext.source}, messageId=${errorContext.messageId}")
        FileLogger.writeLazyLog(appContext) {
            "AgentModel.onCompleted rec | source=${errorContext.source}, messageId=${errorContext.messageId}"
        }
        responseStore.cancelRequest(errorContext.messageId)
    }

    /**
     * Passes the same stopped-mark check as onCompleted, then requires hasTimeout to be true.
     * Recognition-stream sessions are released even when the messageId turns out blank; only the
     * failRequest step is skipped then.
     */
    override fun onError(
        errorContext: ErrorContext,
        throwable: Throwable
    ) {
        if (stopCompletionTracker.removeStopped(errorContext.messageId)) {
            AFLogger.d("OA", "Skip AgentModel.onError after stop timeout | source=${errorContext.source}, messageId=${errorContext.messageId}")
            return
        }
        val finishedByServer = stopCompletionTracker.hasTimeout(errorContext.messageId)
        if (!finishedByServer) {
            AFLogger.d("OA", "Skip AgentModel.onError after stop timeout won race | source=${errorContext.source}, messageId=${errorContext.messageId}")
            return
        }
        if (errorContext.source == ErrorContext.ErrorSource.AGENT_RECOGNITION_STREAM) {
            releaseTerminalSession(errorContext.messageId)
        }
        AFLogger.d("OA", "AgentModel.onError source=${errorContext.source}, messageId=${errorContext.messageId}")
        FileLogger.writeLazyLog(appContext) {
            "AgentModel.onError rec | source=${errorContext.source}, messageId=${errorContext.messageId} | ${throwable.stackTraceToString()}"
        }
        val messageId = errorContext.messageId
        if (messageId.isBlank()) {
            AFLogger.d("OA", "Skip AgentModel error callback because messageId is blank")
            return
        }
        // ErrorMapper turns the throwable into internal codes for the logs and a public code and
        // message for failRequest.
        val resolved = ErrorMapper.resolve(throwable)
        AFLogger.d(
            "OA",
            "AgentModel.onError internalCode=${resolved.internalCode}, internalMessage=${resolved.internalMessage}"
        )
        FileLogger.writeLazyLog(appContext) {
            "AgentModel.onError internal | source=${errorContext.source}, messageId=${errorContext.messageId}, internalCode=${resolved.internalCode}, internalMessage=${resolved.internalMessage}"
        }
        responseStore.failRequest(
            messageId = messageId,
            errorCode = resolved.errorCode,
            info = resolved.errorMessage
        )
    }

    /**
     * Uses isStopped, which leaves the mark in place, and then touch, which must return true. A
     * code of 0 is forwarded directly.
     */
    override fun onResponse(response: AiAgent.AgentStreamResp) {
        if (stopCompletionTracker.isStopped(response.messageId)) {
            AFLogger.d("OA", "Skip AgentModel.onNext after stop timeout | messageId=${response.messageId}")
            return
        }
        val finishedByServer = stopCompletionTracker.touch(response.messageId)
        if (!finishedByServer) {
            AFLogger.d("OA", "Skip AgentModel.onNext after stop timeout won race | messageId=${response.messageId}")
            return
        }
        // A nonzero code needs hasTimeout to be true. The response is delivered before
        // abortRequest, so the dispatcher sees the error payload first.
        if (response.code != 0) {
            if (!stopCompletionTracker.hasTimeout(response.messageId)) {
                return
            }
            var cancelledByServer = recognitionCoordinator.releaseFailedSession(response.messageId)
            if (!cancelledByServer) {
                cancelledByServer = agentSessionLazy.value.cancelRuntimeRequest(response.messageId)
            }
            responseStore.handleResponse(response)
            if (cancelledByServer) {
                responseStore.abortRequest(response.messageId)
            }
            return
        }
        responseStore.handleResponse(response)
    }

    /**
     * Returns null when isNetworkRestricted is false. Otherwise a fresh UUID is failed with 1202
     * at once and returned, so the caller can match the failure it will receive.
     */
    fun startRecognition(): String? {
        if (!NetworkChecker.isNetworkRestricted(appContext)) {
            return null
        }
        val messageId = UUID.randomUUID().toString()
        AFLogger.d("OA", "AgentModel.startRecognition skipped because device is offline | messageId=$messageId")
        FileLogger.writeLazyLog(appContext) {
            "AgentModel.startRecognition skipped | messageId=$messageId, reason=device offline"
        }
        responseStore.failRequest(
            messageId = messageId,
            errorCode = 1202,
            info = "Network unavailable"
        )
        return messageId
    }

    // 识别流结束后释放该消息对应的识别会话
    private fun releaseTerminalSession(messageId: String) {
        val coordinator = recognitionCoordinator
        // Takes the same monitor as the timeout callback, so terminal cleanup and timeout cleanup
        // for one message do not interleave. Here the stream is completed, where the timeout path
        // cancels it.
        synchronized(coordinator) {
            coordinator.transport.completeActiveStream(messageId)
            coordinator.closeSessionQuietly(messageId, "Failed to release terminal Agent recognition session")
        }
    }

    /**
     * Reading this property creates the scheduler if it does not exist yet.
     */
    val agentSession: AgentRequestScheduler
        get() = agentSessionLazy.value

    fun ensureReady() = checkNotDestroyed()

    private fun checkNotDestroyed() {
        if (destroyed) {
            throw IllegalStateException("Agent has been destroyed")
        }
    }
}
