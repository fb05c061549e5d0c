/*
 * Routes each streamed agent response to an AgentCallback by message id. handleResponse logs the
 * response, then picks a path: a non-zero code tears down that message's state and reports an
 * error, Opus audio frames go to per-message lanes of a lazily built OpusStreamManager, OGG audio
 * frames go to per-message OggSession decoders that emit PCM results, and all other output is
 * normalized and delivered through onResult. Callbacks run on two BoundedSerializingExecutor
 * queues: errorQueue for plain results, stop notices and non-stream errors, and resultQueue for
 * decoded PCM and stream errors. Threads share cancelledMessageIds, the started and completed OGG
 * sets under setLock, and a global OGG byte and task budget under budgetLock. cancelRequest,
 * abortRequest, failRequest and shutdown tear down per-message state, and after shutdown
 * handleResponse ignores all input.
 */
package com.peldenix.oa.core.obfuscated

import aiAgent.AiAgent

import android.content.Context
import android.util.Log

import com.peldenix.oa.agent.AgentCallback
import com.peldenix.oa.contracts.agent.AgentError
import com.peldenix.oa.contracts.agent.AgentResult
import com.peldenix.oa.contracts.common.OutputFormat
import com.peldenix.oa.contracts.common.OutputType
import com.peldenix.oa.contracts.common.SourceType
import com.peldenix.oa.contracts.common.TTSFormat
import com.peldenix.oa.core.persistence.logging.AFLogger

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.LazyThreadSafetyMode

/**
 * audioFileOutputNormalizer is applied by normalizeOutput to OGG audio-file payloads whenever the
 * registered TTS format is not OGG, so its result is what onResult receives as WAV.
 */
internal class AgentStreamDispatcher(
    private val context: Context,
    private val audioFileOutputNormalizer: (ByteArray) -> ByteArray,
) {
    /**
     * Convenience constructor that uses OggToWavConverter as the OGG-file normalizer.
     */
    constructor(context: Context) : this(context, OggToWavConverter)

    /**
     * Every dispatch path copies this into a local before queueing. A queued task therefore calls
     * the callback that was set at enqueue time, and tasks queued after shutdown clears it deliver
     * nothing.
     */
    @Volatile
    var callback: AgentCallback? = null

    /**
     * Invoked with a message id when a locally detected error must cancel the upstream request.
     * Exceptions it throws are logged, not propagated.
     */
    @Volatile
    private var cancelHandler: ((String) -> Unit)? = null

    /**
     * Serial queue that carries plain results, STREAM_STOP notices, non-stream errors and the
     * delayed removals from cancelledMessageIds, so these run in submission order.
     */
    private val errorQueue = BoundedSerializingExecutor(
        ExecutorPools.serialPool,
        16777216L,
        256
    )
    /**
     * Carries PCM decoded from OGG sessions and stream errors, so a stream error is queued after
     * PCM results already submitted for that stream.
     */
    val resultQueue = BoundedSerializingExecutor(
        ExecutorPools.backgroundPool,
        8388608L,
        1024
    )
    /**
     * One session per message id. It is inserted with putIfAbsent, and the two-argument remove is
     * used wherever a specific session ends, so a newer session under the same id is not dropped
     * by mistake.
     */
    private val oggSessions = ConcurrentHashMap<String, OggSession>()
    /**
     * A failed add means an error was already reported for the id, which is how reportLocalError
     * and the error-code path report once. While an id is present, its non-error responses are
     * dropped by handleResponse and deliverNormalResponse.
     */
    private val cancelledMessageIds: MutableSet<String> =
        Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())
    private val setLock = Any()
    /**
     * Ids that have received at least one OGG frame; consumeState reports membership as wasStream.
     */
    private val startedMessageIds = linkedSetOf<String>()
    /**
     * Ids whose OGG stream already reported a local error through tryMarkOggCompleted. Later
     * frames for them are ignored, and consumeState reports membership as wasFailed.
     */
    private val completedMessageIds = linkedSetOf<String>()
    private val budgetLock = Any()
    /**
     * Global OGG pending counters, changed only by tryReserveBudget and releaseBudget while
     * holding budgetLock.
     */
    private var totalPendingBytes = 0L
    private var totalPendingTasks = 0
    /**
     * Requested TTS format per message. It is read when a normal response is queued and removed on
     * cancel, abort and failure.
     */
    val ttsFormats = ConcurrentHashMap<String, TTSFormat>()
    /**
     * Flips to true once, in shutdown; handleResponse and handleOggResponse check it to stop
     * accepting work.
     */
    private val closed = AtomicBoolean(false)
    private val rawOpusDecoderFactory = RawOpusDecoderFactory
    private val decoderFactory = OpusDecoderFactory
    /**
     * Built on the first Opus frame. Teardown paths check isInitialized first, so cancelling or
     * failing a request never creates the manager. Errors it reports locally are treated as stream
     * errors.
     */
    private val opusLanes = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        OpusStreamManager(
            context,
            rawOpusDecoderFactory,
            ResultDispatcher(this),
            ErrorDispatcher(this),
            { error: AgentError -> reportLocalError(error, true) },
            128,
            8388608L,
            4096
        )
    }

    /**
     * Reading this forces creation of the manager, so only the Opus path and code that has already
     * checked isInitialized use it.
     */
    private val opusLanesValue
        get() = opusLanes.value

    fun setCancelHandler(handler: (String) -> Unit) {
        this.cancelHandler = handler
    }

    /**
     * Ends a request gracefully. An existing OGG session is ended through its own executor, so
     * frames already queued decode first. If the id is already in cancelledMessageIds, meaning an
     * error was reported, the teardown is skipped.
     */
    fun cancelRequest(messageId: String) {
        ttsFormats.remove(messageId)
        if (!cancelledMessageIds.contains(messageId)) {
            val session = oggSessions[messageId]
            if (session == null) {
                // Without a session, only the started and completed marks for the id are dropped.
                consumeState(messageId)
            } else {
                session.endStream(messageId)
            }

            if (opusLanes.isInitialized()) {
                endOpusLane(messageId)
            }
        }

        // The mark is removed on errorQueue rather than now, so tasks already waiting there still
        // find the id and suppress their output.
        errorQueue.execute {
            cancelledMessageIds.remove(messageId)
        }
    }

    /**
     * Unlike cancelRequest, this closes the OGG session at once: frames still queued in its
     * executor find sessionClosed and do nothing. It also tears down even when the id was already
     * cancelled.
     */
    fun abortRequest(messageId: String) {
        ttsFormats.remove(messageId)
        consumeState(messageId)
        oggSessions.remove(messageId)?.close()
        if (opusLanes.isInitialized()) {
            endOpusLane(messageId)
        }
        errorQueue.execute {
            cancelledMessageIds.remove(messageId)
        }
    }

    // Stops the Opus lane from accepting frames and queues its completion behind pending work.
    private fun endOpusLane(messageId: String) {
        // A message with no lane has nothing to end.
        val lane = opusLanesValue.lanes[messageId] ?: return
        synchronized(lane.lock) {
            // A CLOSED lane has already finished, so no second terminal task is queued.
            if (lane.state == OpusStreamManager.LaneState.CLOSED) {
                return
            }
            // Cleared under the lane lock, the same lock handleOpusResponse holds when it checks
            // accepting, so frames arriving after this are not admitted.
            lane.accepting = false
        }
        lane.scheduler.enqueue(lane.TerminalTask(OpusCompletionHandler(lane)))
    }

    /**
     * Idempotent: only the first caller passes the compareAndSet. The callback is cleared and both
     * queues are shut down before lanes and sessions are closed.
     */
    fun shutdown() {
        if (!closed.compareAndSet(false, true)) {
            return
        }
        callback = null
        cancelHandler = null
        errorQueue.shutdown()
        resultQueue.shutdown()
        if (opusLanes.isInitialized()) {
            val lanes = opusLanesValue
            // Passes repeat until one removes nothing, so lanes inserted during iteration are also
            // picked up. Each lane's decoder is closed by whichever remover succeeded.
            if (lanes.closed.compareAndSet(false, true)) {
                do {
                    if (lanes.lanes.isEmpty()) {
                        break
                    }
                    var removedAny = false
                    for ((messageId, lane) in lanes.lanes) {
                        if (lanes.lanes.remove(messageId, lane)) {
                            lane.closeDecoder()
                            removedAny = true
                        }
                    }
                } while (removedAny)
            }
        }
        // Only sessions this loop removed are closed here; close itself is idempotent.
        for ((messageId, session) in oggSessions) {
            if (oggSessions.remove(messageId, session)) {
                session.close()
            }
        }
        // Cleared under setLock, the same lock that consumeState, isAwaitingOgg and
        // tryMarkOggCompleted use.
        synchronized(setLock) {
            startedMessageIds.clear()
            completedMessageIds.clear()
        }
        cancelledMessageIds.clear()
        ttsFormats.clear()
    }

    /**
     * Entry point for every streamed response; it logs first, then handles error codes before any
     * dispatch by type.
     */
    fun handleResponse(response: AiAgent.AgentStreamResp) {
        if (closed.get()) {
            return
        }

        // Read once so that the decision to capture a payload prefix and the lazy log agree.
        val base64Enabled = AFLogger.isBase64Enabled()
        val agentResp = response.agentResp
        val output = agentResp.agentOutput
        val audioConfigDetail = if (output.hasAudioConfig()) {
            val audioConfig = output.audioConfig
            ", output.hasAudioConfig=true, output.audioConfig.sampleRate=${audioConfig.sampleRate}" +
                ", output.audioConfig.channelCount=${audioConfig.channelCount}" +
                ", output.audioConfig.bitDepth=${audioConfig.bitDepth}" +
                ", output.audioConfig.packetFraming=${audioConfig.packetFraming}" +
                ", output.audioConfig.fixedSize=${audioConfig.fixedSize}"
        } else {
            ", output.hasAudioConfig=false"
        }
        // Built eagerly from the response, while the payload text is produced later inside the
        // lazy log lambda.
        val metadata = "messageId=${response.messageId}, code=${response.code}, info=${response.info}" +
            ", utteranceId=${agentResp.utteranceId}, output.messageType=${output.messageType}" +
            ", output.messageFormat=${output.messageFormat}, output.sourceType=${output.sourceType}" +
            ", output.status=${output.status}, output.contextId=${output.contextId}, output.lid=${output.lid}" +
            audioConfigDetail + ", output.dataSize=${output.data.size()}"
        // Only a bounded prefix of the payload is kept for the base64 log.
        val payload = if (base64Enabled) {
            // For example, 200000 bytes of data request a 65536-byte prefix, while 100 bytes
            // request all 100; the checks reject a provider that returns more.
            val size = output.data.size()
            val prefixProvider = OutputPrefixReader(output)
            require(size >= 0) { "totalByteCount cannot be negative" }
            val prefix = prefixProvider.invoke(minOf(size, 65536)) as ByteArray
            require(prefix.size <= 65536 && prefix.size <= size) {
                "prefixProvider returned more bytes than requested"
            }
            PayloadPrefix(prefix, size)
        } else {
            null
        }
        // The lazy lambda works from this snapshot of strings and prefix bytes instead of reading
        // the response again.
        val logSnapshot = ResponseLogSnapshot(metadata, payload)
        FileLogger.writeLazyLog(context) {
            val base64Detail = logSnapshot.payload?.let {
                ", output.dataBase64=" + truncatedLogString(it.prefix, it.totalByteCount, Base64Encoder)
            }
            "AgentModel.onNext rec | " + logSnapshot.metadata + (base64Detail ?: "")
        }

        // A non-zero code clears the format, the OGG marks and any OGG session before deciding who
        // reports the error.
        if (response.code != 0) {
            val messageId = response.messageId
            ttsFormats.remove(messageId)
            val oggState = consumeState(messageId)
            val hadOggSession = oggSessions.remove(messageId)?.close() != null
            if (opusLanes.isInitialized()) {
                val lane = opusLanesValue.lanes[messageId]
                // An existing Opus lane reports the error itself, so the dispatcher does not
                // dispatch a second one.
                if (lane != null) {
                    lane.finishWithError(response.code, response.info, true, false)
                    return
                }
            }
            // The OGG stream already reported its own local error for this id.
            if (oggState.wasFailed) {
                return
            }
            // A failed add means the error was already reported. A successful add also makes later
            // responses for the id be dropped.
            if (!cancelledMessageIds.add(messageId)) {
                return
            }
            // wasStream selects resultQueue, so PCM already queued is delivered first. For
            // example, an id that had an OGG frame was in startedMessageIds, so wasStream is true.
            // terminal=false keeps the mark in place.
            dispatchError(
                messageId,
                response.code,
                response.info,
                oggState.wasStream || hadOggSession,
                false
            )
            return
        }

        // Non-error responses for cancelled or already-failed ids are dropped.
        if (cancelledMessageIds.contains(response.messageId)) {
            return
        }

        if (AFLogger.isPrintEnabled()) {
            Log.i(
                "OA",
                "messageId: ${response.messageId}，status: ${output.status}，" +
                    "messageType: ${output.messageType}，messageFormat: ${output.messageFormat}，" +
                    "sourceType: ${output.sourceType}"
            )
        }
        // Stop notices are queued on errorQueue so they keep their order relative to the plain
        // results queued there.
        if (output.messageType == AiAgent.MessageType.STREAM_STOP) {
            val stopCallback = callback
            errorQueue.execute {
                stopCallback?.onRecognitionStopped()
            }
        } else if (
            output.messageType == AiAgent.MessageType.AUDIO_STREAM_BYTES &&
            output.messageFormat == AiAgent.MessageFormat.OPUS
        ) {
            handleOpusResponse(response)
        } else if (
            output.messageType == AiAgent.MessageType.AUDIO_STREAM_BYTES &&
            output.messageFormat == AiAgent.MessageFormat.OGG
        ) {
            handleOggResponse(response)
        } else {
            // The format and callback are read now, on the receiving thread, and the task is sized
            // by the payload length.
            val ttsFormat = ttsFormats[response.messageId]
            val resultCallback = callback
            errorQueue.submitWithRetainedBytes(output.data.size()) {
                deliverNormalResponse(response, ttsFormat, resultCallback)
            }
        }
    }

    /**
     * Same as failRequest.
     */
    fun notifyError(messageId: String, errorCode: Int, errorMessage: String) = failRequest(messageId, errorCode, errorMessage)

    /**
     * Must run before the message's OGG audio-file response is received, because handleResponse
     * reads the format when it queues the response; without it, OGG files are converted to WAV.
     */
    fun registerTtsFormat(messageId: String, format: TTSFormat) {
        ttsFormats[messageId] = format
    }

    /**
     * Local failure of a request. Compared with the error-code path, it consumes a cancellation
     * mark instead of adding one: an id that is already marked is reported by no one, and
     * otherwise the error is terminal.
     */
    fun failRequest(
        messageId: String,
        errorCode: Int,
        info: String
    ) {
        ttsFormats.remove(messageId)
        val state = consumeState(messageId)
        val hadOggSession = oggSessions.remove(messageId)?.close() != null
        if (opusLanes.isInitialized()) {
            val lane = opusLanesValue.lanes[messageId]
            if (lane != null) {
                // Lane flags differ from the error-code path, which passes true for the third
                // argument.
                lane.finishWithError(errorCode, info, false, false)
                return
            }
        }

        if (state.wasFailed) {
            return
        }
        if (cancelledMessageIds.remove(messageId)) {
            return
        }
        // Even after this, a non-stream terminal error is dropped if a cancel marks the id before
        // the task runs, because the task rechecks the set.
        dispatchError(
            messageId = messageId,
            errorCode = errorCode,
            info = info,
            wasStream = state.wasStream || hadOggSession,
            terminal = true
        )
    }

    /**
     * Non-stream errors go to errorQueue and, when terminal, are suppressed if a cancellation mark
     * is consumed at run time. Stream errors go to resultQueue behind pending PCM, with no
     * recheck.
     */
    private fun dispatchError(
        messageId: String,
        errorCode: Int,
        info: String,
        wasStream: Boolean,
        terminal: Boolean
    ) {
        val errorCallback = callback
        if (!wasStream) {
            errorQueue.execute {
                if (!(terminal && cancelledMessageIds.remove(messageId))) {
                    errorCallback?.onError(AgentError(messageId, errorCode, info))
                }
            }
            return
        }
        resultQueue.enqueue(
            BoundedSerializingExecutor.PendingTask(
                0L,
                true,
                Runnable { errorCallback?.onError(AgentError(messageId, errorCode, info)) }
            ),
            false
        )
    }

    /**
     * Non-blank ids are reported once and cause an upstream cancel through cancelHandler. Blank
     * ids skip both the deduplication and the cancel, so each call reports. wasStream picks the
     * queue, as in dispatchError.
     */
    fun reportLocalError(error: AgentError, wasStream: Boolean) {
        val messageId = error.messageId
        if (messageId.isNotBlank() && !cancelledMessageIds.add(messageId)) {
            return
        }
        if (messageId.isNotBlank()) {
            runCatching { cancelHandler?.invoke(messageId) }
                .onFailure { throwable ->
                    AFLogger.e(
                        "OA",
                        "Failed to cancel Agent request after local response error, messageId=$messageId",
                        throwable
                    )
                }
        }
        val snapshot = callback
        if (wasStream) {
            resultQueue.enqueue(
                BoundedSerializingExecutor.PendingTask(0L, true, Runnable { snapshot?.onError(error) }),
                false
            )
        } else {
            errorQueue.enqueue(
                BoundedSerializingExecutor.PendingTask(0L, true, Runnable { snapshot?.onError(error) }),
                false
            )
        }
    }

    /**
     * Builds the code 20003 error used for OGG failures; a throwable without a message adds an
     * empty suffix.
     */
    private fun invalidOggStream(messageId: String, throwable: Throwable): AgentError =
        AgentError(
            messageId,
            20003,
            "Invalid request parameter: invalid OGG stream: " + (throwable.message ?: "")
        )

    /**
     * Feeds one Opus frame into its message's lane, creating the manager and lane on demand.
     */
    private fun handleOpusResponse(response: AiAgent.AgentStreamResp) {
        val lanes = opusLanesValue
        if (lanes.closed.get()) {
            return
        }

        val laneMessageId = response.messageId
        // A blank id cannot key a lane, so the error is reported without one.
        if (laneMessageId.isBlank()) {
            lanes.dispatchLocalError(
                AgentError(
                    laneMessageId,
                    20003,
                    "Invalid request parameter: invalid Opus stream: Opus response messageId is blank"
                )
            )
            return
        }

        val grpcOutput = response.agentResp.agentOutput
        // If building the response info throws IllegalArgumentException, the lane is created or
        // fetched only so it can be ended with an error.
        val responseInfo = try {
            OpusStreamManager.ResponseInfo(
                laneMessageId,
                toSourceType(grpcOutput.sourceType),
                toOutputType(grpcOutput.messageType),
                grpcOutput.contextId,
                grpcOutput.lid,
                response.agentResp.utteranceId
            )
        } catch (exception: IllegalArgumentException) {
            val lane = lanes.getOrCreateLane(laneMessageId)
            // A null lane here is reported as the active-lane limit being reached.
            if (lane == null) {
                lanes.dispatchLocalError(
                    AgentError(
                        laneMessageId,
                        20003,
                        "Invalid request parameter: invalid Opus stream: " +
                            "Active Opus lane limit reached: ${lanes.maxActiveLanes}"
                    )
                )
            } else if (!lanes.closed.get()) {
                lane.finishWithError(
                    20003,
                    "Invalid request parameter: invalid Opus stream: " + (exception.message ?: ""),
                    true,
                    true
                )
            } else if (lanes.lanes.remove(laneMessageId, lane)) {
                lane.closeDecoder()
            }
            return
        }
        // The payload is copied into the frame before any limit check.
        val frame = OpusStreamManager.OpusFrame(
            grpcOutput.data.toByteArray(),
            grpcOutput.status,
            responseInfo,
            grpcOutput.takeIf { it.hasAudioConfig() }?.audioConfig
        )
        val lane = lanes.getOrCreateLane(laneMessageId)
        if (lane == null) {
            lanes.dispatchLocalError(
                AgentError(
                    laneMessageId,
                    20003,
                    "Invalid request parameter: invalid Opus stream: " +
                        "Active Opus lane limit reached: ${lanes.maxActiveLanes}"
                )
            )
            return
        }
        // Shutdown may have run after getOrCreateLane, so the lane is dropped only if it is still
        // the one mapped to this id.
        if (lanes.closed.get()) {
            if (lanes.lanes.remove(laneMessageId, lane)) {
                lane.closeDecoder()
            }
            return
        }

        // The global reservation is taken before the per-lane check, and every later rejection
        // below gives it back.
        if (!lanes.tryReserve(frame.data.size)) {
            lane.finishWithError(
                20003,
                "Invalid request parameter: invalid Opus stream: " +
                    "Total pending Opus work exceeds limit: bytes=${lanes.totalPendingBytes}, tasks=${lanes.totalPendingTasks}",
                true,
                true
            )
            return
        }
        var admitted = false
        var accepted = true
        var failure: String? = null
        synchronized(lane.lock) {
            // Frames arriving after endOpusLane, or while the lane is in any other state, are not
            // admitted.
            if (lane.state == OpusStreamManager.LaneState.ACCEPTING && lane.accepting) {
                admitted = true
                val newBytes = lane.pendingBytes + frame.data.size
                val newTasks = lane.pendingTasks + 1
                // Per-lane limits. For example, 200000 pending bytes plus a 70000-byte frame gives
                // 270000, which is over 262144 and fails; 1024 pending tasks plus one gives 1025
                // and fails.
                failure = when {
                    newBytes > 262144L -> "Pending Opus bytes exceed limit: $newBytes > 262144"
                    newTasks > 1024 -> "Pending Opus tasks exceed limit: $newTasks > 1024"
                    else -> null
                }
                if (failure == null) {
                    lane.pendingBytes = newBytes
                    lane.pendingTasks = newTasks
                    val token = lane.PendingBytesToken(frame.data.size)
                    accepted = lane.scheduler.enqueue(lane.FrameTask(frame, token))
                }
            }
        }

        val failureMessage = failure
        // A frame that is not admitted is dropped silently after returning its global reservation.
        if (!admitted) {
            lanes.releasePendingBytes(frame.data.size)
        } else if (failureMessage != null) {
            lanes.releasePendingBytes(frame.data.size)
            lane.finishWithError(
                20003,
                "Invalid request parameter: invalid Opus stream: $failureMessage",
                true,
                true
            )
        } else if (!accepted) {
            lane.resetToIdle()
        }
    }

    /**
     * Feeds one OGG frame into its message's session, creating the session on the first frame.
     */
    private fun handleOggResponse(response: AiAgent.AgentStreamResp) {
        if (response.messageId.isBlank()) {
            val throwable = IllegalArgumentException("OGG stream messageId cannot be blank")
            AFLogger.e("OA", "unsupported agent response enum", throwable)
            // A blank id gets a non-stream error, which reportLocalError neither deduplicates nor
            // cancels.
            reportLocalError(
                AgentError(
                    response.messageId,
                    20003,
                    "Invalid request parameter: " + (throwable.message ?: "")
                ),
                wasStream = false
            )
            return
        }
        // Marks the stream started unless it already failed. Frames after a reported failure are
        // ignored, and repeated adds are harmless.
        val started = synchronized(setLock) {
            if (response.messageId in completedMessageIds) {
                false
            } else {
                startedMessageIds.add(response.messageId)
                true
            }
        }
        if (!started) {
            return
        }
        val grpcOutput = response.agentResp.agentOutput
        // If building the response info throws, the first caller to mark the stream completed
        // closes it and reports one stream error.
        val responseInfo = try {
            ResponseInfo(
                messageId = response.messageId,
                sourceType = toSourceType(grpcOutput.sourceType),
                outputType = toOutputType(grpcOutput.messageType),
                contextId = grpcOutput.contextId,
                status = grpcOutput.status,
                lid = grpcOutput.lid,
                utteranceId = response.agentResp.utteranceId
            )
        } catch (exception: IllegalArgumentException) {
            if (tryMarkOggCompleted(response.messageId)) {
                oggSessions.remove(response.messageId)?.close()
                reportLocalError(invalidOggStream(response.messageId, exception), wasStream = true)
            }
            return
        }
        // Get-or-create with putIfAbsent. The losing racer closes its own new decoder and uses the
        // winner. Throwables from session creation are handled like invalid frames.
        val session = try {
            val existing = oggSessions[response.messageId]
            if (existing == null) {
                val created = OggSession(responseInfo)
                val raced = oggSessions.putIfAbsent(response.messageId, created)
                if (raced == null) {
                    created
                } else {
                    created.close()
                    raced
                }
            } else {
                existing
            }
        } catch (throwable: Throwable) {
            if (tryMarkOggCompleted(response.messageId)) {
                oggSessions.remove(response.messageId)?.close()
                reportLocalError(invalidOggStream(response.messageId, throwable), wasStream = true)
            }
            return
        }
        // Rechecked after the session exists: a shutdown, or a cancel that consumed the marks in
        // the meantime, means this frame must not start decoding.
        if (closed.get() || !isAwaitingOgg(response.messageId)) {
            oggSessions.remove(response.messageId, session)
            session.close()
            return
        }
        session.feed(response.messageId, responseInfo, grpcOutput)
    }

    /**
     * Removes both marks and reports which were present. For example, an id that started and never
     * failed gives wasStream=true and wasFailed=false.
     */
    private fun consumeState(messageId: String): OggTerminalState =
        synchronized(setLock) {
            OggTerminalState(
                wasStream = startedMessageIds.remove(messageId),
                wasFailed = completedMessageIds.remove(messageId)
            )
        }

    private fun isAwaitingOgg(messageId: String): Boolean =
        synchronized(setLock) {
            messageId in startedMessageIds && messageId !in completedMessageIds
        }

    /**
     * Only the first caller for a started, unfinished stream gets true, which makes each OGG error
     * report once. After consumeState has cleared the id, every caller gets false.
     */
    private fun tryMarkOggCompleted(messageId: String): Boolean =
        synchronized(setLock) {
            if (messageId in startedMessageIds && messageId !in completedMessageIds) {
                completedMessageIds.add(messageId)
                true
            } else {
                false
            }
        }

    /**
     * Only logs timing. Type and format pick the mode label, and combinations without a label log
     * nothing.
     */
    private fun handleOggPassthrough(
        response: AiAgent.AgentStreamResp,
        normalizedOutput: NormalizedOutput,
        elapsedMs: Long
    ) {
        if (!AFLogger.isAudioProcessTimingEnabled()) {
            return
        }
        val grpcOutput = response.agentResp.agentOutput
        val mode = if (
            grpcOutput.messageType == AiAgent.MessageType.AUDIO_STREAM_BYTES &&
            grpcOutput.messageFormat == AiAgent.MessageFormat.PCM
        ) {
            "stream_output_pcm_passthrough"
        } else if (
            grpcOutput.messageType == AiAgent.MessageType.AUDIO_FILE_BYTES &&
            grpcOutput.messageFormat == AiAgent.MessageFormat.OGG &&
            normalizedOutput.outputFormat == OutputFormat.OGG
        ) {
            "file_output_ogg_passthrough"
        } else if (
            grpcOutput.messageType == AiAgent.MessageType.AUDIO_FILE_BYTES &&
            grpcOutput.messageFormat == AiAgent.MessageFormat.OGG &&
            normalizedOutput.outputFormat == OutputFormat.WAV
        ) {
            "file_output_ogg_decode_to_wav"
        } else {
            return
        }
        logAudioTiming(
            messageId = response.messageId,
            mode = mode,
            messageType = grpcOutput.messageType,
            messageFormat = grpcOutput.messageFormat,
            inputBytes = grpcOutput.data.size(),
            outputBytes = normalizedOutput.data.size,
            status = grpcOutput.status,
            elapsedMs = elapsedMs
        )
    }

    /**
     * OGG audio files follow the registered TTS format, which defaults to WAV when none is set:
     * OGG keeps the raw bytes, while anything else goes through audioFileOutputNormalizer. All
     * other formats map one to one, with unknown values passed to rejectUnsupported.
     */
    private fun normalizeOutput(
        output: AiAgent.AgentOutput,
        ttsFormat: TTSFormat?
    ): NormalizedOutput {
        val data = output.data.toByteArray()
        if (
            output.messageType == AiAgent.MessageType.AUDIO_FILE_BYTES &&
            output.messageFormat == AiAgent.MessageFormat.OGG
        ) {
            val effectiveTtsFormat = ttsFormat ?: TTSFormat.WAV
            return if (effectiveTtsFormat == TTSFormat.OGG) {
                NormalizedOutput(OutputFormat.OGG, data)
            } else {
                NormalizedOutput(OutputFormat.WAV, audioFileOutputNormalizer(data))
            }
        }
        val messageFormat = output.messageFormat
        val outputFormat = when (messageFormat) {
            AiAgent.MessageFormat.TEXT -> OutputFormat.TEXT
            AiAgent.MessageFormat.PCM -> OutputFormat.PCM
            AiAgent.MessageFormat.WAV -> OutputFormat.WAV
            AiAgent.MessageFormat.OGG -> OutputFormat.OGG
            AiAgent.MessageFormat.PNG -> OutputFormat.PNG
            AiAgent.MessageFormat.JPEG -> OutputFormat.JPEG
            else -> rejectUnsupported("AiAgent.MessageFormat", messageFormat)
        }
        return NormalizedOutput(outputFormat, data)
    }

    /**
     * Runs on errorQueue, so cancellation is checked again at run time, after the check in
     * handleResponse.
     */
    private fun deliverNormalResponse(
        response: AiAgent.AgentStreamResp,
        ttsFormat: TTSFormat?,
        resultCallback: AgentCallback?
    ) {
        if (cancelledMessageIds.contains(response.messageId)) {
            return
        }
        val grpcOutput = response.agentResp.agentOutput
        val result = try {
            val profilingEnabled = AFLogger.isAudioProcessTimingEnabled()
            val passthroughStartedAt = if (profilingEnabled) {
                System.currentTimeMillis()
            } else {
                0L
            }
            // Elapsed time covers normalization and building the result.
            val normalizedOutput = normalizeOutput(grpcOutput, ttsFormat)
            val result = AgentResult(
                response.messageId,
                toSourceType(grpcOutput.sourceType),
                toOutputType(grpcOutput.messageType),
                normalizedOutput.outputFormat,
                normalizedOutput.data,
                grpcOutput.contextId,
                grpcOutput.status,
                grpcOutput.lid,
                response.agentResp.utteranceId,
                0L
            )
            handleOggPassthrough(
                response,
                normalizedOutput,
                if (profilingEnabled) System.currentTimeMillis() - passthroughStartedAt else 0L
            )
            // With no callback, the output is still normalized and timed, but nothing is
            // delivered.
            if (resultCallback == null) {
                return
            }
            result
        } catch (exception: Exception) {
            val messageId = response.messageId
            AFLogger.e("OA", "normal response enum conversion or output normalization failed", exception)
            if (messageId.isNotBlank() && !cancelledMessageIds.add(messageId)) {
                return
            }
            if (messageId.isNotBlank()) {
                runCatching { cancelHandler?.invoke(messageId) }
                    .onFailure { throwable ->
                        AFLogger.e(
                            "OA",
                            "Failed to cancel Agent request after local response error, messageId=$messageId",
                            throwable
                        )
                    }
            }
            resultCallback?.onError(
                AgentError(
                    messageId,
                    20003,
                    "unsupported output enum or failed to normalize output: " + (exception.message ?: "")
                )
            )
            return
        }
        resultCallback?.onResult(result)
    }

    /**
     * Checks the flag again because OggSession also calls it directly.
     */
    private fun logAudioTiming(
        messageId: String,
        mode: String,
        messageType: AiAgent.MessageType,
        messageFormat: AiAgent.MessageFormat,
        inputBytes: Int,
        outputBytes: Int,
        status: Int,
        elapsedMs: Long
    ) {
        if (!AFLogger.isAudioProcessTimingEnabled()) {
            return
        }
        val detail = "audio process timing | messageId=$messageId, mode=$mode, messageType=$messageType, messageFormat=$messageFormat, inputBytes=$inputBytes, outputBytes=$outputBytes, status=$status, elapsedMs=$elapsedMs"
        if (AFLogger.isPrintEnabled()) {
            Log.i("OA", detail)
        }
        FileLogger.writeLazyLog(context) {
            detail
        }
    }

    /**
     * Decodes one OGG stream in frame order on a SerialExecutor backed by cpuPool. stateLock
     * guards the closed flag, the decoder and info; pendingLock guards the per-session counters.
     */
    private inner class OggSession(var info: ResponseInfo) {
        private val stateLock = Any()
        private val pendingLock = Any()
        private val executor = SerialExecutor(ExecutorPools.cpuPool)
        private var pendingBytes = 0L
        private var pendingTasks = 0
        private var decoderClosed = false

        @Volatile
        private var sessionClosed = false

        /**
         * In both callbacks, output produced after the session closes is dropped. The first emits
         * an empty result with status 1, and the second emits PCM bytes with status 0, both
         * carrying the sample rate.
         */
        private val decoder: OpusFeeder = decoderFactory.createDecoder(
            { sampleRate: Long ->
                synchronized(stateLock) {
                    if (!sessionClosed) {
                        emitPcm(ByteArray(0), 1, sampleRate)
                    }
                }
            },
            { bytes: ByteArray, sampleRate: Long ->
                synchronized(stateLock) {
                    if (!sessionClosed) {
                        emitPcm(bytes, 0, sampleRate)
                    }
                }
            }
        )

        /**
         * Admits the frame against per-session limits first and the global budget last, so the
         * global reservation is taken only when the session checks pass. pendingLock is held while
         * budgetLock is taken here and when counters are released.
         */
        fun feed(messageId: String, info: ResponseInfo, output: AiAgent.AgentOutput) {
            val inputBytes = output.data.size()
            val isClosed = synchronized(stateLock) {
                sessionClosed
            }
            if (isClosed) {
                return
            }
            val admissionFailure: String? = synchronized(pendingLock) {
                val newBytes = pendingBytes + inputBytes
                val newTasks = pendingTasks + 1
                when {
                    // For example, 10000000 pending bytes plus a 600000-byte frame gives 10600000,
                    // which is over 10485760, so nothing is reserved.
                    newBytes > 10485760L ->
                        "Pending OGG bytes exceed per-session limit: $newBytes > 10485760"
                    newTasks > 1024 ->
                        "Pending OGG tasks exceed per-session limit: $newTasks > 1024"
                    !tryReserveBudget(this@AgentStreamDispatcher, inputBytes) ->
                        "Pending OGG work exceeds global limit"
                    else -> {
                        pendingBytes = newBytes
                        pendingTasks = newTasks
                        null
                    }
                }
            }
            // A rejected frame ends the stream, and only the first caller to mark it completed
            // reports.
            if (admissionFailure != null) {
                if (tryMarkOggCompleted(messageId)) {
                    oggSessions.remove(messageId)?.close()
                    reportLocalError(
                        invalidOggStream(messageId, IllegalStateException(admissionFailure)),
                        wasStream = true
                    )
                }
                return
            }

            // The release runs once, whether it is reached from the task's finally block or from
            // the rejection callback.
            val released = AtomicBoolean(false)
            fun releasePendingOnce() {
                if (!released.compareAndSet(false, true)) {
                    return
                }
                synchronized(pendingLock) {
                    pendingBytes -= inputBytes.toLong()
                    pendingTasks -= 1
                    if (pendingBytes < 0) {
                        throw IllegalStateException("pending OGG bytes became negative")
                    }
                    if (pendingTasks < 0) {
                        throw IllegalStateException("pending OGG tasks became negative")
                    }
                    releaseBudget(this@AgentStreamDispatcher, inputBytes)
                }
            }

            executor.enqueueOrFail(
                Runnable {
                    try {
                        val profilingEnabled = AFLogger.isAudioProcessTimingEnabled()
                        val startedAt = if (profilingEnabled) System.currentTimeMillis() else 0L
                        val timedInputBytes = if (profilingEnabled) output.data.size() else 0
                        var terminal = false
                        var currentError: Throwable? = null
                        var shouldSignalActiveError = false
                        // info is updated under stateLock, so emitPcm tags output with the latest
                        // frame's metadata.
                        synchronized(stateLock) {
                            if (sessionClosed) {
                                return@Runnable
                            }
                            this@OggSession.info = info
                            try {
                                // Status 0 continues the stream and 1 ends it; any other status
                                // goes to the error path.
                                when (output.status) {
                                    0, 1 -> Unit
                                    else -> throw IllegalArgumentException("unsupported OGG stream status=${output.status}")
                                }
                                decoder.feed(output.data.toByteArray())
                                // On the final frame, the decoder is reset and the session closes.
                                if (output.status == 1) {
                                    decoder.reset()
                                    sessionClosed = true
                                    terminal = true
                                }
                            } catch (throwable: Throwable) {
                                sessionClosed = true
                                terminal = true
                                currentError = throwable
                                shouldSignalActiveError = tryMarkOggCompleted(messageId)
                            }
                        }
                        if (profilingEnabled) {
                            logAudioTiming(
                                messageId = messageId,
                                mode = "stream_output_ogg_decode_to_pcm",
                                messageType = output.messageType,
                                messageFormat = output.messageFormat,
                                inputBytes = timedInputBytes,
                                outputBytes = 0,
                                status = output.status,
                                elapsedMs = System.currentTimeMillis() - startedAt
                            )
                        }
                        // Only this session is removed, in case another has taken over the id.
                        if (terminal) {
                            oggSessions.remove(messageId, this@OggSession)
                            close()
                        }
                        // The error is reported outside stateLock.
                        if (shouldSignalActiveError) {
                            val throwable = currentError ?: throw IllegalArgumentException("Required value was null.")
                            AFLogger.e("OA", "OGG stream decode failed, messageId=$messageId", throwable)
                            reportLocalError(invalidOggStream(messageId, throwable), wasStream = true)
                        }
                    } finally {
                        // This also runs when the task returns early because the session was
                        // already closed.
                        releasePendingOnce()
                    }
                },
                {
                    // Rejected by the executor: the reservation is returned and the stream fails
                    // once.
                    releasePendingOnce()
                    if (tryMarkOggCompleted(messageId)) {
                        oggSessions.remove(messageId)?.close()
                        reportLocalError(
                            invalidOggStream(
                                messageId,
                                IllegalStateException("OGG decode executor rejected the frame")
                            ),
                            wasStream = true
                        )
                    }
                }
            )
        }

        /**
         * Called from the decoder callbacks while stateLock is held. The result is queued on
         * resultQueue, sized by the PCM length, with the callback snapshot taken at that moment.
         */
        fun emitPcm(bytes: ByteArray, status: Int, sampleRate: Long) {
            val currentInfo = info
            val result = AgentResult(
                currentInfo.messageId,
                currentInfo.sourceType,
                currentInfo.outputType,
                OutputFormat.PCM,
                bytes,
                currentInfo.contextId,
                status,
                currentInfo.lid,
                currentInfo.utteranceId,
                sampleRate
            )
            val snapshot = callback
            resultQueue.submitWithRetainedBytes(bytes.size) {
                snapshot?.onResult(result)
            }
        }

        /**
         * Queued behind pending frames; completeStream also runs if the executor refuses the task.
         */
        fun endStream(messageId: String) {
            executor.enqueueOrFail(
                Runnable { completeStream(messageId) },
                { completeStream(messageId) }
            )
        }

        // Reports an error when the stream ends before its final (status=1) frame.
        private fun completeStream(messageId: String) {
            // If the final frame or a failure already closed the session, there is nothing to
            // report.
            val shouldCleanup = synchronized(stateLock) {
                if (sessionClosed) {
                    false
                } else {
                    sessionClosed = true
                    true
                }
            }
            // The started and completed marks are cleared in every case.
            consumeState(messageId)
            if (shouldCleanup) {
                oggSessions.remove(messageId, this)
                close()
                reportLocalError(
                    invalidOggStream(
                        messageId,
                        IllegalStateException("OGG stream completed before status=1")
                    ),
                    wasStream = true
                )
            }
        }

        /**
         * Idempotent: the decoder is closed once, and close errors are logged. Setting
         * sessionClosed makes queued frames and decoder callbacks do nothing.
         */
        fun close() {
            synchronized(stateLock) {
                sessionClosed = true
                if (!decoderClosed) {
                    decoderClosed = true
                    try {
                        decoder.close()
                    } catch (throwable: Throwable) {
                        AFLogger.e("OA", "Failed to close OGG stream decoder", throwable)
                    }
                }
            }
        }
    }

    /**
     * wasStream means the id had OGG frames; wasFailed means its stream already reported a local
     * error.
     */
    private data class OggTerminalState(
        val wasStream: Boolean,
        val wasFailed: Boolean
    )

    private data class NormalizedOutput(
        val outputFormat: OutputFormat,
        val data: ByteArray
    )

    /**
     * Metadata copied into each PCM result; status is the frame's status, while emitPcm sets its
     * own.
     */
    private data class ResponseInfo(
        val messageId: String,
        val sourceType: SourceType,
        val outputType: OutputType,
        val contextId: String,
        val status: Int,
        val lid: String,
        val utteranceId: String
    )

    /**
     * What the lazy log lambda needs: the metadata text and an optional payload prefix.
     */
    private data class ResponseLogSnapshot(
        val metadata: String,
        val payload: PayloadPrefix?
    )

    companion object {
        /**
         * Reverses one tryReserveBudget. A negative total throws, which reveals a release with no
         * matching reservation.
         */
        private fun releaseBudget(dispatcher: AgentStreamDispatcher, dataSize: Int) {
            synchronized(dispatcher.budgetLock) {
                dispatcher.totalPendingBytes -= dataSize.toLong()
                dispatcher.totalPendingTasks -= 1
                if (dispatcher.totalPendingBytes < 0) {
                    throw IllegalStateException("total pending OGG bytes became negative")
                }
                if (dispatcher.totalPendingTasks < 0) {
                    throw IllegalStateException("total pending OGG tasks became negative")
                }
            }
        }

        /**
         * Reserves atomically or not at all. For example, 41900000 pending bytes plus 100000 gives
         * 42000000, which is over 41943040, so it returns false and leaves both counters
         * unchanged.
         */
        private fun tryReserveBudget(
            dispatcher: AgentStreamDispatcher,
            dataSize: Int
        ): Boolean =
            synchronized(dispatcher.budgetLock) {
                val newBytes = dispatcher.totalPendingBytes + dataSize
                val newTasks = dispatcher.totalPendingTasks + 1
                if (newBytes > 41943040L || newTasks > 4096) {
                    false
                } else {
                    dispatcher.totalPendingBytes = newBytes
                    dispatcher.totalPendingTasks = newTasks
                    true
                }
            }
    }
}

/**
 * Second name for the same class.
 */
internal typealias AgentResponseRouter = AgentStreamDispatcher
