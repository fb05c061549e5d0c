/*
 * Wraps one speech-recognition client around an AsrSessionManager, which drives the transport
 * (AsrManager) and the audio session. The public calls take lock, throw once the session is
 * destroyed, and hand the work to the coordinator. Stream events come back through the
 * AgentStreamListener overrides. These check the StopCompletionTracker and ignoredMessageIds to
 * drop events for requests that were stopped, already failed or rejected by the tracker. Every
 * client notification is posted to commandQueue rather than invoked on the calling thread, and
 * each post uses the callback as it was read just before posting.
 */
package com.peldenix.oa.core.obfuscated

import aiAgent.AiAgent
import android.content.Context
import android.util.Log
import com.peldenix.oa.asr.AsrCallback
import com.peldenix.oa.contracts.asr.AsrConfig
import com.peldenix.oa.contracts.asr.AsrError
import com.peldenix.oa.contracts.asr.AsrResult
import com.peldenix.oa.contracts.common.OutputType
import com.peldenix.oa.core.obfuscated.AsrSessionManager.StopResult
import com.peldenix.oa.core.persistence.logging.AFLogger
import java.util.Collections
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

internal class AsrSession(
    context: Context,
    asrConfig: AsrConfig,
) : StreamRequestHandler.AgentStreamListener {

    /**
     * Helpers that turn stream data or failures into AsrCallback calls; each does nothing when the
     * captured callback is null, as it is after destroy.
     */
    companion object {
        private fun notifyRecognitionStopped(
            callback: AsrCallback?,
        ) {
            callback?.onRecognitionStopped()
        }

        private fun notifyResult(
            callback: AsrCallback?,
            response: AiAgent.AgentStreamResp,
            outputType: OutputType,
        ) {
            // The payload bytes are decoded as UTF-8 text, while messageId and status are copied
            // from the response unchanged.
            callback?.onResult(
                AsrResult(
                    messageId = response.messageId,
                    outputType = outputType,
                    status = response.agentResp.agentOutput.status,
                    text = response.agentResp.agentOutput.data.toStringUtf8(),
                ),
            )
        }

        private fun notifyNetworkUnavailable(
            callback: AsrCallback?,
            messageId: String,
        ) {
            callback?.onError(
                AsrError(
                    messageId = messageId,
                    code = 1202,
                    message = "Network unavailable",
                ),
            )
        }

        private fun notifyErrorCode(
            callback: AsrCallback?,
            messageId: String,
            code: Int,
            message: String,
        ) {
            callback?.onError(
                AsrError(
                    messageId = messageId,
                    code = code,
                    message = message,
                ),
            )
        }

        private fun notifyStartError(
            callback: AsrCallback?,
            messageId: String,
            runtimeResult: CallResult,
        ) {
            callback?.let {
                // The cast holds only because startRecognition calls this from its Failure branch;
                // any other CallResult would throw inside the queued task.
                val failure = runtimeResult as CallResult.Failure
                it.onError(
                    AsrError(
                        messageId = messageId,
                        code = failure.code,
                        message = failure.message,
                    ),
                )
            }
        }

        private fun notifyServerUnavailable(
            callback: AsrCallback?,
            result: StopResult,
        ) {
            // Like notifyStartError, this relies on its caller having matched
            // StopResult.Unavailable before queuing it.
            callback?.let {
                it.onError(
                    AsrError(
                        messageId = (result as StopResult.Unavailable).messageId,
                        code = 1200,
                        message = "Unable to access server",
                    ),
                )
            }
        }

        private fun notifyError(
            callback: AsrCallback?,
            errorContext: ErrorContext,
            resolved: ErrorMapper.ResolvedError,
        ) {
            callback?.onError(
                AsrError(
                    messageId = errorContext.messageId,
                    code = resolved.errorCode,
                    message = resolved.errorMessage,
                ),
            )
        }
    }

    /**
     * Prefers the application context; it is read only by the network check in
     * startOfflineRecognition.
     */
    private val context = context.applicationContextOrSelf()

    init {
        asrConfig.copy()
    }

    /**
     * Set once by destroy under lock; initModel, startRecognition and stopRecognition check it
     * under the same lock and throw once it is true.
     */
    @Volatile
    var destroyed = false

    /**
     * Guards the public entry points and destroy; the stream listener overrides never take it.
     */
    val lock = Any()

    /**
     * Each notification reads this into a local before posting, so a queued task keeps the
     * callback current at post time; destroy sets it to null.
     */
    @Volatile
    var callback: AsrCallback? = null

    /**
     * Carries every client notification; 16777216 bytes is 16 MiB of retained payload and 1024 the
     * pending-task cap, both handed to BoundedSerializingExecutor, and onResponse reports each
     * result's payload size as its retained bytes.
     */
    private val commandQueue = BoundedSerializingExecutor(
        pool = ExecutorPools.serialPool,
        maxRetainedBytes = 16777216L,
        maxPendingTasks = 1024,
    )

    /**
     * Stores when each source#messageId pair last raised a transient error; onError prunes and
     * reads it under its own monitor.
     */
    private val errorThrottler = ExpiryCache()

    /**
     * Ids whose failure onResponse already reported; the next onCompleted or onError for that id
     * consumes the entry and is dropped, so the client sees a single error.
     */
    private val ignoredMessageIds = Collections.newSetFromMap(
        ConcurrentHashMap<String, Boolean>(),
    )
    private val modelManager = AsrManager()
    private val audioSession = AsrAudioSession()
    /**
     * Stop-timeout handler: under the coordinator's monitor it removes and closes the session,
     * releases it and cancels the stream, then reports the phase's code. The lambda reads
     * recognitionCoordinator, which is assigned in the init block below, so it must not fire
     * before construction finishes.
     */
    private val requestTracker: StopCompletionTracker = StopCompletionTracker(context, owner = "ASR") { messageId, phase, timeoutMillis ->
        val session: ConfigObserver?
        synchronized(recognitionCoordinator) {
            session = recognitionCoordinator.sessions.remove(messageId)
            session?.close()
            recognitionCoordinator.releaseQuietly(messageId, "Failed to release timed-out ASR recognition session")
            recognitionCoordinator.transport.cancelStream(messageId, "ASR stopRecognition $phase timeout")
            // With no session left, the id is only dropped from the tracker; otherwise the session
            // is given a DeferredStringCall for the coordinator and that id.
            if (session == null) {
                requestTracker.removeStopped(messageId)
            } else {
                session.deliverOrQueue(DeferredStringCall(recognitionCoordinator, messageId))
            }
        }
        // Each timeout phase has its own code; for example, an IDLE timeout reaches the client as
        // 1206 with the phase's timeout message.
        val code = when (phase) {
            TimeoutPhase.FIRST_RESPONSE -> 1205
            TimeoutPhase.IDLE -> 1206
            TimeoutPhase.MAX_DURATION -> 1207
        }
        dispatchError(messageId, code, "${phase.timeoutMessage(timeoutMillis)} while waiting for stopRecognition completion")
    }
    /**
     * Declared lateinit because the manager needs requestTracker, whose timeout lambda refers back
     * to this field.
     */
    lateinit var recognitionCoordinator: AsrSessionManager

    init {
        // Both cancellation hooks report code 1204, and the message tells whether a configuration
        // change or a newer recognition caused it.
        recognitionCoordinator = AsrSessionManager(
            asrConfig = asrConfig,
            transport = modelManager,
            session = audioSession,
            stopCompletionTracker = requestTracker,
            onStaleConfiguration = { messageId ->
                dispatchError(messageId, 1204, "Request cancelled: SDK configuration changed")
            },
            onRecognitionReplaced = { messageId ->
                dispatchError(messageId, 1204, "Request cancelled: replaced by a new recognition session")
            },
        )
    }

    /**
     * Rebuilds the transport for the endpoint of a ready SDK; when the SDK is not ready it only
     * logs and leaves modelManager untouched.
     */
    fun initModel() {
        synchronized(lock) {
            if (destroyed) {
                throw IllegalStateException("ASR has been destroyed")
            }
            when (val state = SdkStateResolver.currentState()) {
                is SdkState.NotReadySdkState -> {
                    AFLogger.d("OA", "AsrModel.create skipped, sdk not ready: ${state.reason}, ${state.detail}")
                }

                is SdkState.ReadySdkState -> {
                    modelManager.recreateTransport(state.endpoint)
                }
            }
        }
    }

    /**
     * Returns the message id that later callbacks carry. When offline, or when the SDK state
     * resolves to a Failure, a fresh id is returned and an error is queued instead of starting
     * anything. Otherwise the coordinator starts recognition with this object as stream listener.
     */
    fun startRecognition(): String {
        return synchronized(lock) {
            if (destroyed) {
                throw IllegalStateException("ASR has been destroyed")
            }
            startOfflineRecognition() ?: when (val runtimeResult = SdkStateResolver.resolveResult()) {
                is CallResult.Failure -> {
                    // A random id still lets the caller match the queued start error to this call.
                    val messageId = UUID.randomUUID().toString()
                    val callback = callback
                    commandQueue.execute {
                        notifyStartError(
                            callback = callback,
                            messageId = messageId,
                            runtimeResult = runtimeResult,
                        )
                    }
                    messageId
                }

                is CallResult.Success -> {
                    AFLogger.d("OA", "AsrModel.startRecognition")
                    recognitionCoordinator.startRecognition(runtimeResult, this)
                }
            }
        }
    }

    /**
     * Maps the coordinator's StopResult to a queued error (Unavailable as code 1200, Failed with
     * its own code and message) or to a log line for Ignored and Stopped.
     */
    fun stopRecognition() {
        synchronized(lock) {
            if (destroyed) {
                throw IllegalStateException("ASR has been destroyed")
            }
            when (val result = recognitionCoordinator.finishRecognition()) {
                is StopResult.Unavailable -> {
                    val callback = callback
                    commandQueue.execute {
                        notifyServerUnavailable(callback, result)
                    }
                }

                is StopResult.Ignored -> {
                    AFLogger.d("OA", "AsrModel.stopRecognition ignored | messageId=${result.messageId}")
                }

                is StopResult.Stopped -> {
                    AFLogger.d("OA", "AsrModel.stopRecognition sent | messageId=${result.messageId}")
                }

                is StopResult.Failed -> {
                    dispatchError(result.messageId, result.code, result.message)
                }
            }
        }
    }

    /**
     * Queues an error as a terminal task with zero retained bytes. Timeouts, coordinator
     * cancellations, failed stops and failed responses use it, and it does not take lock.
     */
    fun dispatchError(
        messageId: String,
        code: Int,
        message: String,
    ) {
        val callback = callback
        commandQueue.enqueue(
            BoundedSerializingExecutor.PendingTask(
                retainedBytes = 0L,
                terminal = true,
                command = Runnable {
                    notifyErrorCode(callback, messageId, code, message)
                },
            ),
            false,
        )
    }

    /**
     * Drops the event if the id was stopped by a timeout, if its failure was already reported, or
     * if finishStop rejects it; only after these checks does an ASR_STREAM completion close the
     * coordinator's session.
     */
    override fun onCompleted(errorContext: ErrorContext) {
        if (requestTracker.removeStopped(errorContext.messageId)) {
            return
        }
        if (ignoredMessageIds.remove(errorContext.messageId)) {
            return
        }
        if (!requestTracker.finishStop(errorContext.messageId, 1)) {
            return
        }
        if (errorContext.source == ErrorContext.ErrorSource.ASR_STREAM) {
            recognitionCoordinator.completeSession(errorContext.messageId)
        }
        AFLogger.d("OA", "AsrModel.onCompleted source=${errorContext.source}, messageId=${errorContext.messageId}")
    }

    override fun onError(
        errorContext: ErrorContext,
        t: Throwable,
    ) {
        // Runs the same first two filters as onCompleted, but the third asks hasTimeout, so an
        // error for an id the tracker is not timing out is dropped.
        if (requestTracker.removeStopped(errorContext.messageId)) {
            return
        }
        if (ignoredMessageIds.remove(errorContext.messageId)) {
            return
        }
        if (!requestTracker.hasTimeout(errorContext.messageId)) {
            return
        }

        if (errorContext.source == ErrorContext.ErrorSource.ASR_STREAM) {
            recognitionCoordinator.completeSession(errorContext.messageId)
        }

        AFLogger.e("OA", "AsrModel.onError: ", t)
        // A blank id matches no startRecognition result, so the error is logged but not reported.
        if (errorContext.messageId.isBlank()) {
            AFLogger.d("OA", "Skip AsrModel error callback because messageId is blank, source=${errorContext.source}")
            return
        }

        val resolved = ErrorMapper.resolve(t)
        AFLogger.d("OA", "AsrModel.onError internalCode=${resolved.internalCode}, internalMessage=${resolved.internalMessage}")

        // Only codes 1200 and 1202 count as transient and pass through the throttle; every other
        // resolved error is reported each time.
        val isTransientError = resolved.errorCode == 1200 ||
            resolved.errorCode == 1202
        synchronized(errorThrottler) {
            // Suppresses repeated transient errors for the same stream within the expiry window.
            if (isTransientError) {
                // Milliseconds from the monotonic clock. Stale entries are pruned first, and the
                // now >= seenAt test keeps a stamp that lies ahead of now. With a 1000 ms window,
                // errors at 0 and 600 for one key report once and refresh the stamp to 600. A
                // third error at 1700 is 1100 ms later, so its entry is pruned and it is reported
                // again.
                val now = System.nanoTime() / 1000000
                val key = "${errorContext.source}#${errorContext.messageId}"
                val iterator = errorThrottler.lastSeen.entries.iterator()
                while (iterator.hasNext()) {
                    val seenAt = iterator.next().value
                    if (now >= seenAt && now - seenAt > errorThrottler.windowMillis) {
                        iterator.remove()
                    }
                }
                val lastSeenAt = errorThrottler.lastSeen[key]
                if (lastSeenAt != null && now >= lastSeenAt && now - lastSeenAt <= errorThrottler.windowMillis) {
                    errorThrottler.lastSeen[key] = now
                    return
                }
                errorThrottler.lastSeen[key] = now
            }
        }

        val callback = callback
        commandQueue.execute {
            notifyError(callback, errorContext, resolved)
        }
    }

    /**
     * Responses for ids that are already stopped, or that touch rejects, are dropped before the
     * code or payload is looked at.
     */
    override fun onResponse(response: AiAgent.AgentStreamResp) {
        if (requestTracker.isStopped(response.messageId)) {
            return
        }
        if (!requestTracker.touch(response.messageId)) {
            return
        }
        // A non-zero code fails the request only once, because add returns false for an id already
        // failed, and the entry then swallows the stream's later onCompleted or onError.
        if (response.code != 0) {
            if (!requestTracker.hasTimeout(response.messageId)) {
                return
            }
            if (!ignoredMessageIds.add(response.messageId)) {
                return
            }
            val failed = recognitionCoordinator.cancelAfterError(response.messageId)
            // A blank id is replaced by a fresh UUID so the reported error still carries an id.
            val errorMessageId = response.messageId.ifBlank { UUID.randomUUID().toString() }
            dispatchError(
                messageId = errorMessageId,
                code = response.code,
                message = response.info,
            )
            // When cancelAfterError returns true the entry is removed again, so the id's next
            // terminal event is not swallowed by the ignore set.
            if (failed) {
                ignoredMessageIds.remove(response.messageId)
            }
            return
        }

        // Field dump only when AFLogger printing is on; the payload appears as its size, never its
        // content.
        if (AFLogger.isPrintEnabled()) {
            val rec = response.agentResp
            val output = rec.agentOutput
            Log.i(
                "OA",
                "AsrModel.onNext rec | " +
                    "messageId=${response.messageId}, code=${response.code}, info=${response.info}, " +
                    "utteranceId=${rec.utteranceId}, output.messageType=${output.messageType}, " +
                    "output.messageFormat=${output.messageFormat}, output.sourceType=${output.sourceType}, " +
                    "output.status=${output.status}, output.contextId=${output.contextId}, " +
                    "output.lid=${output.lid}, output.dataSize=${output.data.size()}",
            )
        }

        // STREAM_STOP becomes onRecognitionStopped; every other message type is converted to an
        // OutputType and delivered as a result.
        if (response.agentResp.agentOutput.messageType == AiAgent.MessageType.STREAM_STOP) {
            val callback = callback
            commandQueue.execute {
                notifyRecognitionStopped(callback)
            }
        } else {
            val outputType = try {
                toOutputType(response.agentResp.agentOutput.messageType)
            } catch (e: IllegalArgumentException) {
                AFLogger.e("OA", "asr output type conversion failed", e)
                if (!requestTracker.hasTimeout(response.messageId)) {
                    return
                }
                if (!ignoredMessageIds.add(response.messageId)) {
                    return
                }
                val failed = recognitionCoordinator.cancelAfterError(response.messageId)
                dispatchError(
                    messageId = response.messageId,
                    code = 20003,
                    message = e.message ?: "",
                )
                if (failed) {
                    ignoredMessageIds.remove(response.messageId)
                }
                return
            }
            val callback = callback
            // The payload size is passed as retained bytes, so large results count against the
            // byte budget given to commandQueue.
            commandQueue.submitWithRetainedBytes(
                retainedBytes = response.agentResp.agentOutput.data.size(),
            ) {
                notifyResult(callback, response, outputType)
            }
        }
    }

    /**
     * Runs its body once. The callback is cleared before the coordinator and transport are
     * released, so errors raised during release are posted with a null callback and reach no
     * client.
     */
    fun destroy() {
        synchronized(lock) {
            if (!destroyed) {
                destroyed = true
                requestTracker.shutdown()
                ignoredMessageIds.clear()
                callback = null
                commandQueue.shutdown()
                recognitionCoordinator.releaseAll()
                modelManager.release()
            }
        }
    }

    /**
     * Returns null when the network is not restricted, so startRecognition goes on; otherwise it
     * queues a code 1202 error under a new id and returns that id.
     */
    private fun startOfflineRecognition(): String? {
        if (!NetworkChecker.isNetworkRestricted(context)) {
            return null
        }

        val messageId = UUID.randomUUID().toString()
        AFLogger.d("OA", "AsrModel.startRecognition skipped because device is offline | messageId=$messageId")
        val callback = callback
        commandQueue.execute {
            notifyNetworkUnavailable(callback, messageId)
        }
        return messageId
    }
}
