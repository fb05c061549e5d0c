/*
 * Accepts agent requests, converts WAV, PCM and raw Opus audio file bytes to OGG Opus when needed,
 * and sends the result as a protobuf stream request through the transport, reporting every failure
 * to the response router under the message id returned to the caller. WAV, PCM and raw Opus audio
 * files are copied and queued on a serializing executor, limited by a permit count; all other
 * requests run on the calling thread. Each request then passes a fixed chain: size check,
 * validation, network check, conversion, a second size check on the built message, a
 * config-revision check, observer registration, and forwarding. The shared lock and the cancelled
 * flag let close() stop queued and in-flight work without racing enqueue or dispatch.
 */
package com.peldenix.oa.core.obfuscated

import aiAgent.AiAgent
import android.content.Context
import android.util.Log
import com.peldenix.oa.contracts.agent.AgentConfig
import com.peldenix.oa.contracts.agent.AgentRequest
import com.peldenix.oa.contracts.common.InputFormat
import com.peldenix.oa.contracts.common.InputType
import com.peldenix.oa.contracts.common.OpusPacketFraming
import com.peldenix.oa.contracts.common.TTSConfig
import com.peldenix.oa.contracts.common.TTSFormat
import com.peldenix.oa.core.persistence.logging.AFLogger
import com.google.protobuf.ByteString
import com.google.protobuf.UnsafeByteOperations
import com.valvotor.codec.OggOpusFileConverter
import com.valvotor.codec.OpusFileUtils
import com.valvotor.codec.PCMData
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Agent request orchestration and lightweight audio preprocessing.
 *
 * This class normalizes supported file bytes when necessary, rejects oversized
 * requests, snapshots per-request configuration, and hands the prepared request
 * to [AgentTransport].
 */
internal class AgentRequestScheduler(
    private val context: Context,
    agentConfig: AgentConfig,
    val transport: AgentTransport,
    val responseRouter: AgentResponseRouter,
) : RequestScheduler {
    /**
     * Copied at construction; the input language and agent code read at dispatch come from this
     * copy, not from the caller's object.
     */
    private val agentConfig = agentConfig.copy()
    /**
     * Guards the enqueue, close, cancel and dispatch sections, so that checking the cancelled flag
     * and acting on it happen as one step against close().
     */
    val lock = Any()
    /**
     * Set only by close() in this class and never reset here; once true, new and pending requests
     * return without sending anything.
     */
    val cancelled = AtomicBoolean(false)
    /**
     * One permit is held per queued audio preprocessing task, from enqueue until the task finishes
     * or is abandoned.
     */
    private val preprocessQueue = PendingRequestLimiter()
    /**
     * Maps message id to the config-aware observer of each request dispatched with a runtime
     * snapshot, so close() and cancelRuntimeRequest can close and abort it.
     */
    val runtimeObservers = ConcurrentHashMap<String, ConfigObserver>()
    /**
     * Runs queued preprocessing tasks one after another on the shared CPU pool, so only one
     * conversion runs at a time for this scheduler.
     */
    private val executor: Executor = SerializingExecutor(ExecutorPools.cpuPool)

    @Suppress("NestedBlockDepth")
    fun enqueueFileInputRequest(
        endpoint: SerializableEndpoint,
        runtimeSnapshot: RuntimeConfigStore.RuntimeConfig?,
        request: AgentRequest,
        observer: AgentStreamListener,
    ): String {
        // The id is created first, so even rejected or cancelled requests return an id, and any
        // error is reported under it.
        val messageId = UUID.randomUUID().toString()
        // After close() the id is returned without any error callback.
        if (cancelled.get()) {
            return messageId
        }
        // 这里只校验压缩前请求体是否超过 SDK 统一上限。
        val requestBytesSize = request.bytes?.size ?: 0
        // Measures the input before any conversion. Null bytes count as 0 and pass here; they are
        // rejected later as empty. Example: an 11,000,000-byte WAV fails here, because it exceeds
        // 10485760.
        if (requestBytesSize > 10485760) {
            responseRouter.notifyError(
                messageId = messageId,
                errorCode = 1102,
                errorMessage = "Request exceeds the maximum supported size: " +
                    "$requestBytesSize > 10485760 bytes",
            )
            return messageId
        }

        // Only these three audio file formats need conversion and go to the background queue; OGG
        // audio and non-audio input run synchronously below.
        if (request.inputType == InputType.AUDIO_FILE_BYTES &&
            (
                request.inputFormat == InputFormat.WAV ||
                    request.inputFormat == InputFormat.PCM ||
                    request.inputFormat == InputFormat.OPUS
                )
        ) {
            // Checking cancelled and enqueueing under the lock means close(), which sets the flag
            // under the same lock, either sees this task queued or this call sees the flag.
            synchronized(lock) {
                if (cancelled.get()) {
                    return messageId
                }
                // A full queue is reported through the router before returning; the request never
                // counts as queued.
                if (!preprocessQueue.tryAcquire()) {
                    // 未获得 permit 的请求同步返回错误，不进入“已入队”状态。
                    responseRouter.notifyError(
                        messageId = messageId,
                        errorCode = 1204,
                        errorMessage = "Request cancelled: audio preprocessing queue is full",
                    )
                    return messageId
                }

                // The snapshot copies the byte array, so the caller may reuse its array after this
                // method returns. If copying throws, the permit is released first so it is not
                // lost.
                val requestSnapshot =
                    try {
                        copyRequest(request)
                    } catch (e: Throwable) {
                        preprocessQueue.release()
                        throw e
                    }
                // Both the executor's rejection path and the task's finally block can call
                // onTaskFinished, so this guard ensures one release and at most one error.
                val permitGuard = AtomicBoolean(false)
                // Releases the preprocessing permit exactly once; `abandoned` marks a task that never ran.
                val onTaskFinished: (Boolean) -> Unit = { abandoned ->
                    if (permitGuard.compareAndSet(false, true)) {
                        // The permit is returned whether the task ran or was dropped.
                        preprocessQueue.release()
                        // Only a task that never ran gets an error here; a task that ran has
                        // already reported its own outcome through runAgentRequest.
                        if (abandoned) {
                            responseRouter.notifyError(
                                messageId = messageId,
                                errorCode = 1204,
                                errorMessage = "Request cancelled: request executor was closed",
                            )
                        }
                    }
                }
                // The task captures the copied request, not the caller's object.
                val task = Runnable {
                    runQueuedAgentRequest(
                        messageId = messageId,
                        endpoint = endpoint,
                        runtimeSnapshot = runtimeSnapshot,
                        request = requestSnapshot,
                        observer = observer,
                        onTaskFinished = onTaskFinished,
                    )
                }
                val currentExecutor = executor
                // The callback passed with the task reports it as abandoned if the executor drops
                // it instead of running it.
                if (currentExecutor is SerializingExecutor) {
                    currentExecutor.enqueueTask(task) { onTaskFinished(true) }
                } else {
                    // For a plain Executor, rejection counts as abandoned and gets an error. Any
                    // other failure releases the permit without an error and rethrows it to the
                    // caller.
                    try {
                        currentExecutor.execute(task)
                    } catch (e: RejectedExecutionException) {
                        onTaskFinished(true)
                    } catch (e: Throwable) {
                        onTaskFinished(false)
                        throw e
                    }
                }
                return messageId
            }
        }
        // Non-converted requests are prepared and dispatched on the caller's thread, using the
        // caller's own byte array without a copy.
        runAgentRequest(messageId, endpoint, runtimeSnapshot, request, observer)
        return messageId
    }

    /**
     * Captures the runtime config at call time; runAgentRequest later compares its revision with
     * the current one and cancels the request if they differ.
     */
    override fun run(
        endpoint: SerializableEndpoint,
        request: AgentRequest,
        observer: AgentStreamListener,
    ): String = enqueueFileInputRequest(endpoint, RuntimeConfigStore.snapshot(), request, observer)

    /**
     * Under the lock: later and queued requests see the flag, each registered observer is closed
     * and its message aborted on all channels, and pending preprocessing tasks are dropped.
     */
    override fun close() {
        synchronized(lock) {
            cancelled.set(true)
            for ((messageId, observer) in runtimeObservers) {
                // Conditional removal skips entries that were removed meanwhile by
                // cancelRuntimeRequest or an observer's onClosed, so no observer is closed or
                // aborted twice.
                if (runtimeObservers.remove(messageId, observer)) {
                    observer.close()
                    transport.abortMessageOnAllChannels(
                        messageId,
                        "Agent request cancelled because request executor was closed",
                    )
                }
            }
            // 关闭时立即丢弃后台预处理任务，不等待其完成。
            when (val currentExecutor = executor) {
                is SerializingExecutor -> currentExecutor.drainTasks(false)
                is BoundedSerializingExecutor -> currentExecutor.shutdown()
                else -> Unit
            }
        }
    }

    /**
     * Returns false when no observer is registered for the id: already finished, cancelled, or
     * dispatched without a runtime snapshot. Java monitors are reentrant, so this can run from
     * code that already holds the lock.
     */
    override fun cancelRuntimeRequest(messageId: String): Boolean {
        synchronized(lock) {
            val observer = runtimeObservers.remove(messageId) ?: return false
            observer.close()
            transport.abortMessageOnAllChannels(
                messageId,
                "Agent request cancelled after application-level error",
            )
            return true
        }
    }

    /**
     * No setup is needed before the first run().
     */
    override fun prepare() = Unit

    /**
     * Runs a queued conversion task. The finally block releases the permit even when the request
     * returns early on cancellation or throws.
     */
    private fun runQueuedAgentRequest(
        messageId: String,
        endpoint: SerializableEndpoint,
        runtimeSnapshot: RuntimeConfigStore.RuntimeConfig?,
        request: AgentRequest,
        observer: AgentStreamListener,
        onTaskFinished: (Boolean) -> Unit,
    ) {
        try {
            if (cancelled.get()) {
                return
            }
            runAgentRequest(messageId, endpoint, runtimeSnapshot, request, observer)
        } finally {
            onTaskFinished(false)
        }
    }

    /**
     * Turns a request into a protobuf stream request and forwards it. Each failure is reported
     * once through the router, and the method returns without forwarding.
     */
    @Suppress("NestedBlockDepth")
    private fun runAgentRequest(
        messageId: String,
        endpoint: SerializableEndpoint,
        runtimeSnapshot: RuntimeConfigStore.RuntimeConfig?,
        request: AgentRequest,
        observer: AgentStreamListener,
    ) {
        if (cancelled.get()) {
            return
        }
        // Null data becomes an empty array, so missing and empty bytes both end as error 20003.
        val requestBytes = request.bytes ?: ByteArray(0)
        val validationError =
            if (requestBytes.isEmpty()) {
                invalidRequestError(messageId, "request bytes are empty")
            } else {
                null
            }
        val preparedRequest = when {
            validationError != null ->
                validationError

            else -> {
                // Picks how to prepare the bytes. For example, audio file plus OGG is passed
                // through, WAV or PCM is encoded, OPUS is muxed, any other audio file format is
                // invalid, and non-audio input keeps its own format unchanged.
                val uploadPlan = when (request.inputType) {
                    InputType.AUDIO_FILE_BYTES -> when (request.inputFormat) {
                        InputFormat.OGG ->
                            OggPassThroughUploadPlan(InputFormat.OGG)

                        InputFormat.WAV, InputFormat.PCM ->
                            FileMuxUploadPlan

                        InputFormat.OPUS ->
                            RawOpusMuxUploadPlan

                        else ->
                            InvalidUploadPlan()
                    }

                    else ->
                        OggPassThroughUploadPlan(request.inputFormat)
                }
                // Checks required settings before the network check, so a badly formed request is
                // reported as an invalid parameter even when offline.
                val preparationError =
                    when (uploadPlan) {
                        is InvalidUploadPlan ->
                            invalidRequestError(messageId, uploadPlan.detail)

                        is FileMuxUploadPlan ->
                            if (request.inputFormat == InputFormat.PCM &&
                                request.audioFileSetting == null
                            ) {
                                invalidRequestError(
                                    messageId,
                                    "raw PCM audio file requires audioFileSetting",
                                )
                            } else {
                                null
                            }

                        is RawOpusMuxUploadPlan ->
                            when {
                                request.audioFileSetting == null ->
                                    invalidRequestError(
                                        messageId,
                                        "raw opus audio file requires audioFileSetting",
                                    )

                                request.audioFileSetting?.opusSetting == null ->
                                    invalidRequestError(
                                        messageId,
                                        "raw opus audio file requires opus packet framing",
                                    )

                                else ->
                                    null
                            }

                        is OggPassThroughUploadPlan ->
                            null
                    }

                when {
                    preparationError != null ->
                        preparationError

                    // Checks connectivity before the costly conversion, so no encoding happens
                    // while offline.
                    NetworkChecker.isNetworkRestricted(context) -> {
                        if (AFLogger.isPrintEnabled()) {
                            Log.i(
                                TAG,
                                "AgentModel.run skipped because device is offline | messageId=$messageId",
                            )
                        }
                        FileLogger.writeLazyLog(
                            context,
                        ) { "AgentModel.run skipped | messageId=$messageId, reason=device offline" }
                        PreparedAgentRequest.Error(
                            1202,
                            "Network unavailable",
                        )
                    }

                    else -> {
                        // Timestamps are only read when timing logs are on; otherwise 0 stands in
                        // and elapsed values are never logged.
                        val audioTimingEnabled = AFLogger.isAudioProcessTimingEnabled()
                        val startMs = if (audioTimingEnabled) System.currentTimeMillis() else 0L
                        when (uploadPlan) {
                            is OggPassThroughUploadPlan -> {
                                // Timing for pass-through is logged only for audio files; input
                                // and output sizes are equal because nothing is converted.
                                if (request.inputType == InputType.AUDIO_FILE_BYTES) {
                                    logAudioTiming(
                                        messageId = messageId,
                                        mode = "file_input_ogg_passthrough",
                                        format = request.inputFormat,
                                        uploadFormat = uploadPlan.uploadFormat,
                                        inputBytes = requestBytes.size,
                                        outputBytes = requestBytes.size,
                                        elapsedMs = if (audioTimingEnabled) {
                                            System.currentTimeMillis() - startMs
                                        } else {
                                            0L
                                        },
                                        detail = "",
                                    )
                                }
                                // These bytes still belong to the caller (or to the request
                                // snapshot), so they are copied into the protobuf later.
                                PreparedAgentRequest.Success(
                                    bytes = requestBytes,
                                    inputFormat = uploadPlan.uploadFormat,
                                    bytesOwnedBySdk = false,
                                )
                            }

                            is InvalidUploadPlan ->
                                invalidRequestError(messageId, uploadPlan.detail)

                            is FileMuxUploadPlan -> {
                                // runCatching turns any throwable from decoding or encoding,
                                // including failed require checks, into error 20003. The message
                                // falls back to the exception's class name when it has no message.
                                runCatching {
                                    encodeFileToOgg(
                                        request = request,
                                        requestBytes = requestBytes,
                                        requestInputFormat = request.inputFormat,
                                        messageId = messageId,
                                    )
                                }.getOrElse { e ->
                                    AFLogger.e(
                                        TAG,
                                        "AgentModel.run audio preprocess failed | messageId=$messageId, " +
                                            "inputFormat=${request.inputFormat}",
                                        e,
                                    )
                                    FileLogger.writeLog(
                                        context,
                                        "AgentModel.run audio preprocess failed | messageId=$messageId, " +
                                            "inputFormat=${request.inputFormat}, error=${e.message}",
                                    )
                                    val errorDetail = e.message ?: e::class.java.simpleName
                                    invalidRequestError(
                                        messageId,
                                        "audio preprocess failed: $errorDetail",
                                    )
                                }
                            }

                            is RawOpusMuxUploadPlan -> {
                                // Same handling as the WAV and PCM path: mux failures are logged
                                // to both logs and become error 20003.
                                runCatching {
                                    muxRawOpusToOgg(request, requestBytes, messageId)
                                }.getOrElse { e ->
                                    AFLogger.e(
                                        TAG,
                                        "AgentModel.run audio preprocess failed | messageId=$messageId, " +
                                            "inputFormat=${request.inputFormat}",
                                        e,
                                    )
                                    FileLogger.writeLog(
                                        context,
                                        "AgentModel.run audio preprocess failed | messageId=$messageId, " +
                                            "inputFormat=${request.inputFormat}, error=${e.message}",
                                    )
                                    val errorDetail = e.message ?: e::class.java.simpleName
                                    invalidRequestError(
                                        messageId,
                                        "audio preprocess failed: $errorDetail",
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // An error is sent to the router and ends the request. A success gives the bytes, upload
        // format and ownership flag.
        val preparedBytesToSend = when (preparedRequest) {
            is PreparedAgentRequest.Success ->
                Triple(
                    preparedRequest.bytes,
                    preparedRequest.inputFormat,
                    preparedRequest.bytesOwnedBySdk,
                )

            is PreparedAgentRequest.Error -> {
                responseRouter.notifyError(
                    messageId = messageId,
                    errorCode = preparedRequest.code,
                    errorMessage = preparedRequest.message,
                )
                return
            }
        }
        val (bytesToSend, uploadInputFormat, bytesOwnedBySdk) = preparedBytesToSend

        // Checks again after conversion, since close() may have run during a long encode.
        if (cancelled.get()) {
            return
        }

        val inputConfig =
            AiAgent.InputConfig.newBuilder()
                .setMessageType(AiAgent.MessageType.forNumber(request.inputType.value))
                .setMessageFormat(
                    when (uploadInputFormat) {
                        InputFormat.TEXT -> AiAgent.MessageFormat.TEXT
                        InputFormat.PCM -> AiAgent.MessageFormat.PCM
                        InputFormat.OPUS -> AiAgent.MessageFormat.OPUS
                        InputFormat.WAV -> AiAgent.MessageFormat.WAV
                        InputFormat.OGG -> AiAgent.MessageFormat.OGG
                        InputFormat.PNG -> AiAgent.MessageFormat.PNG
                        InputFormat.JPEG -> AiAgent.MessageFormat.JPEG
                    },
                )
                .setData(
                    if (bytesOwnedBySdk) {
                        // Arrays produced here by the encoder are referenced by no other code, so
                        // they are wrapped without a copy. Caller-owned arrays are copied so later
                        // changes by the caller cannot alter what is sent.
                        UnsafeByteOperations.unsafeWrap(bytesToSend)
                    } else {
                        ByteString.copyFrom(bytesToSend)
                    },
                )
                .setContextId(request.contextId)
                .build()
        // A missing TTS config falls back to defaults. The limit flag is the inverse of ttsEnable:
        // ttsEnable false sends ttsLimit true.
        val ttsConfig = request.ttsConfig ?: TTSConfig()
        val outputConfig =
            AiAgent.OutputConfig.newBuilder()
                .setOutputLanguage(request.outputLanguage)
                .setDrawResolution(request.ratio.value)
                .setTtsVoice(ttsConfig.ttsVoice)
                .setTtsLimit(!ttsConfig.ttsEnable)
                .build()
        val agentStreamReq =
            AiAgent.AgentStreamReq.newBuilder()
                .setMessageId(messageId)
                .setAgentReq(
                    AiAgent.AgentReq.newBuilder()
                        .setInputConfig(inputConfig)
                        .setOutputConfig(outputConfig)
                        .build(),
                )
                .build()
        // Measured on the final message, because conversion changes the payload size and the
        // envelope adds fields. For example, a 10,000,000-byte WAV that passed the first check is
        // still rejected if the serialized request exceeds 10485760.
        val grpcRequestSize = agentStreamReq.serializedSize
        // A Base64 snapshot of the payload is captured only when that logging is on; otherwise the
        // log line omits it.
        val legacyGroupEnabled = AFLogger.isBase64Enabled()
        val logSnapshotBytes =
            if (legacyGroupEnabled) {
                Base64LogSnapshot.Factory.capture(bytesToSend)
            } else {
                null
            }
        val connectionSnapshot = ", " + transport.describeChannels()
        val sendMessage =
            "AgentModel.run send | messageId=$messageId, inputType=${request.inputType}, " +
                "originalInputFormat=${request.inputFormat}, uploadInputFormat=$uploadInputFormat, " +
                "contextId=${request.contextId}, outputLanguage=${request.outputLanguage}, " +
                "ratio=${request.ratio}, ttsVoice=${request.ttsConfig?.ttsVoice.orEmpty()}, " +
                "ttsEnable=${request.ttsConfig?.ttsEnable != false}, " +
                "ttsLimit=${request.ttsConfig?.ttsEnable == false}, ttsFormat=${request.ttsConfig?.ttsFormat}, " +
                "bytesSize=${bytesToSend.size}, grpcRequestSize=$grpcRequestSize$connectionSnapshot"
        // The message string is built eagerly, but the snapshot is appended only inside the lazy
        // lambda.
        FileLogger.writeLazyLog(
            context,
        ) { if (logSnapshotBytes == null) sendMessage else "$sendMessage, $logSnapshotBytes" }
        if (grpcRequestSize > 10485760) {
            responseRouter.notifyError(
                messageId = messageId,
                errorCode = 1102,
                errorMessage = "Request exceeds the maximum supported size: " +
                    "$grpcRequestSize > 10485760 bytes",
            )
            return
        }

        // Checks again because connectivity may have dropped during background preprocessing.
        val dispatchNetworkUnavailable = NetworkChecker.isNetworkRestricted(context)
        if (dispatchNetworkUnavailable) {
            if (AFLogger.isPrintEnabled()) {
                Log.i(TAG, "AgentModel.run skipped because device is offline | messageId=$messageId")
            }
            FileLogger.writeLazyLog(
                context,
            ) { "AgentModel.run skipped | messageId=$messageId, reason=device offline" }
            responseRouter.notifyError(
                messageId = messageId,
                errorCode = 1202,
                errorMessage = "Network unavailable",
            )
            return
        }
        // Checking cancellation, comparing the revision, registering the observer and forwarding
        // happen under the lock, so close() cannot pass between them and miss this request.
        synchronized(lock) {
            if (cancelled.get()) {
                return
            }
            // The SDK configuration changed after this request captured its snapshot.
            if (runtimeSnapshot != null &&
                RuntimeConfigStore.configRevision.get() !=
                runtimeSnapshot.revision
            ) {
                // The revision taken when the request was accepted no longer matches the current
                // one, so the request is dropped instead of sent with old settings.
                responseRouter.notifyError(
                    messageId = messageId,
                    errorCode = 1204,
                    errorMessage = "Request cancelled: SDK configuration changed",
                )
                return
            }
            // Requests with a runtime snapshot get a ConfigObserver that can cancel the request
            // when the config goes stale; without a snapshot the caller's observer is used
            // directly.
            val requestObserver = runtimeSnapshot?.let {
                // Declared before the wrapper so onClosed can refer to the wrapper being built.
                // Removing by key and value leaves any other observer under the same id in place.
                var runtimeObserver: ConfigObserver? = null
                val wrapper =
                    ConfigObserver(
                        runtimeConfig = it,
                        delegate = observer,
                        onStaleConfiguration = { cancelRuntimeRequest(messageId) },
                        onClosed = {
                            runtimeObserver?.let { current -> runtimeObservers.remove(messageId, current) }
                        },
                    )
                runtimeObserver = wrapper
                // Registered before subscribe(), so cancelRuntimeRequest and close() can find the
                // wrapper from that moment on.
                runtimeObservers[messageId] = wrapper
                // If subscribe() fails, the request ends here without being forwarded.
                if (!wrapper.subscribe()) {
                    return
                }
                wrapper
            } ?: observer
            // The TTS format is registered before forwarding, defaulting to WAV, so the router
            // knows it when audio responses arrive.
            val ttsFormat = request.ttsConfig?.ttsFormat ?: TTSFormat.WAV
            responseRouter.registerTtsFormat(messageId, ttsFormat)
            try {
                transport.forwardRecognitionRequest(
                    endpoint = endpoint,
                    language = agentConfig.inputLanguage,
                    agentCode = agentConfig.agentCode,
                    timeoutPolicy = request.timeoutPolicy,
                    request = agentStreamReq,
                    errorContext = ErrorContext(messageId, ErrorContext.ErrorSource.RUN_REQUEST),
                    observer = requestObserver,
                    sessionInfo = runtimeSnapshot?.authorization,
                )
            } catch (e: Throwable) {
                // If startup fails, the wrapper is closed, which through onClosed removes its map
                // entry. Partial sends are aborted, and the throwable is mapped to a code and
                // message for the router.
                if (requestObserver is ConfigObserver) {
                    requestObserver.close()
                }
                transport.abortMessageOnAllChannels(
                    messageId,
                    "Agent request cancelled because request startup failed",
                )
                val resolved = ErrorMapper.resolve(e)
                responseRouter.notifyError(
                    messageId = messageId,
                    errorCode = resolved.errorCode,
                    errorMessage = resolved.errorMessage,
                )
            }
        }
    }

    /**
     * Decodes WAV with the codec library or reads raw PCM itself, then encodes the samples as OGG
     * Opus. Errors from require checks throw, and the caller turns them into error 20003.
     */
    @Suppress("NestedBlockDepth", "ReturnCount")
    private fun encodeFileToOgg(
        request: AgentRequest,
        requestBytes: ByteArray,
        requestInputFormat: InputFormat,
        messageId: String,
    ): PreparedAgentRequest {
        if (requestInputFormat == InputFormat.PCM &&
            request.audioFileSetting == null
        ) {
            return invalidRequestError(messageId, "raw PCM audio file requires audioFileSetting")
        }
        val timingEnabled = AFLogger.isAudioProcessTimingEnabled()
        val startMs = if (timingEnabled) System.currentTimeMillis() else 0L
        val audioFileSetting = request.audioFileSetting
        val pcmData: PCMData =
            when (requestInputFormat) {
                InputFormat.WAV -> OpusFileUtils.parseWavBytes(requestBytes)
                InputFormat.PCM -> {
                    requireNotNull(audioFileSetting) {
                        "raw PCM audio file requires audioFileSetting"
                    }
                    // Only 16-bit samples are accepted; each sample is read as two little-endian
                    // bytes.
                    require(audioFileSetting.bitDepth == 16) {
                        "raw PCM audio file only supports 16-bit input"
                    }
                    val channels = audioFileSetting.channelCount
                    require(requestBytes.isNotEmpty()) { "raw PCM audio file is empty" }
                    // Example: 8 bytes make 4 samples. A 7-byte input fails here, because it
                    // cannot form whole 16-bit samples.
                    require(requestBytes.size % 2 == 0) { "raw PCM byte length must align to 16-bit samples" }

                    val sampleCount = requestBytes.size / 2
                    val samples = ShortArray(sampleCount)
                    val buffer = ByteBuffer.wrap(requestBytes).order(ByteOrder.LITTLE_ENDIAN)

                    var sampleIndex = 0
                    while (sampleIndex < sampleCount) {
                        // Each read takes two bytes and moves the buffer position, so the loop
                        // walks the array in order.
                        samples[sampleIndex] = buffer.short
                        sampleIndex++
                    }

                    // Example: 4 samples with 2 channels make 2 full frames; 3 samples with 2
                    // channels fail.
                    require(samples.size % channels == 0) {
                        "raw PCM sample count must align to channel count"
                    }
                    PCMData(
                        data = samples,
                        sampleRate = audioFileSetting.sampleRate,
                        channels = audioFileSetting.channelCount,
                        bitsPerSample = audioFileSetting.bitDepth,
                    )
                }

                else -> throw IllegalArgumentException(
                    "audio file upload only supports WAV or PCM audio file " +
                        "bytes for encoding",
                )
            }
        // Splits the total time into a decode part and an encode part for the timing log.
        val encodeStartMs = if (timingEnabled) System.currentTimeMillis() else 0L
        val oggData =
            OggOpusFileConverter.pcmToOggOpusWithFileBytesForOpusEncoder(
                pcmData.data,
                pcmData.sampleRate,
                pcmData.channels,
            )
        // An empty encoder result is treated as an invalid request, not as a success with no data.
        val result =
            if (oggData.isEmpty()) {
                invalidRequestError(messageId, "audio file bytes are empty after OGG normalization")
            } else {
                if (AFLogger.isPrintEnabled()) {
                    Log.i(
                        TAG,
                        "AgentModel.run audio normalized to OGG | messageId=$messageId, " +
                            "sourceFormat=$requestInputFormat, uploadFormat=$UPLOAD_FORMAT, " +
                            "originalSize=${requestBytes.size}, uploadSize=${oggData.size}",
                    )
                }
                FileLogger.writeLog(
                    context,
                    "AgentModel.run audio normalized to OGG | messageId=$messageId, " +
                        "sourceFormat=$requestInputFormat, uploadFormat=$UPLOAD_FORMAT, " +
                        "originalSize=${requestBytes.size}, uploadSize=${oggData.size}",
                )
                // The encoder's array is owned by the SDK, which allows the zero-copy wrap at
                // dispatch.
                PreparedAgentRequest.Success(
                    bytes = oggData,
                    inputFormat = UPLOAD_FORMAT,
                    bytesOwnedBySdk = true,
                )
            }
        // On error the output size is logged as 0.
        if (timingEnabled) {
            val encodeEndMs = System.currentTimeMillis()
            val mode =
                when (requestInputFormat) {
                    InputFormat.PCM -> "file_input_pcm_encode_to_ogg"
                    InputFormat.WAV -> "file_input_wav_encode_to_ogg"
                    else -> "file_input_audio_encode_to_ogg"
                }
            logAudioTiming(
                messageId = messageId,
                mode = mode,
                format = requestInputFormat,
                uploadFormat = UPLOAD_FORMAT,
                inputBytes = requestBytes.size,
                outputBytes =
                when (result) {
                    is PreparedAgentRequest.Success -> result.bytes.size
                    is PreparedAgentRequest.Error -> 0
                },
                elapsedMs = encodeEndMs - startMs,
                detail = "decodeMs=${encodeStartMs - startMs}, encodeMs=${encodeEndMs - encodeStartMs}, " +
                    "sampleRate=${pcmData.sampleRate}, channels=${pcmData.channels}",
            )
        }
        return result
    }

    /**
     * Splits raw Opus bytes into packets by the configured framing and wraps them in an OGG
     * container without re-encoding.
     */
    @Suppress("ReturnCount")
    private fun muxRawOpusToOgg(
        request: AgentRequest,
        requestBytes: ByteArray,
        messageId: String,
    ): PreparedAgentRequest {
        val fileSetting = request.audioFileSetting
        if (fileSetting == null) {
            return invalidRequestError(messageId, "raw opus audio file requires audioFileSetting")
        }
        val opusSetting = fileSetting.opusSetting
        if (opusSetting == null) {
            return invalidRequestError(messageId, "raw opus audio file requires opus packet framing")
        }

        val timingEnabled = AFLogger.isAudioProcessTimingEnabled()
        // The start time is also read when only print logging is on, because the console line
        // shows the mux duration.
        val verboseTimingEnabled = timingEnabled || AFLogger.isPrintEnabled()
        val startMs = if (verboseTimingEnabled) System.currentTimeMillis() else 0L
        val setting =
            requireNotNull(fileSetting.opusSetting) {
                "raw opus audio file requires opus packet framing"
            }
        val framing = setting.packetFraming
        val fixedSize = setting.packetSize
        require(requestBytes.isNotEmpty()) { "raw Opus audio file is empty" }
        val packets: Iterable<ByteArray> =
            when (framing) {
                // The whole buffer is treated as one packet.
                OpusPacketFraming.PACKET_PER_WRITE -> listOf(requestBytes)
                OpusPacketFraming.LENGTH_PREFIXED -> RawOpusPacketIterable(requestBytes)
                OpusPacketFraming.FIXED_SIZE -> {
                    // Example: 960 bytes with packet size 160 give 6 packets; 1000 bytes fail
                    // because they do not divide evenly.
                    require(fixedSize > 0) { "fixedSize must be > 0 for fixed-size raw Opus packets" }
                    require(requestBytes.size % fixedSize == 0) {
                        "raw Opus byte length must align to fixed packet size"
                    }
                    FixedSizeOpusPacketIterable(requestBytes, fixedSize)
                }
            }
        val oggData =
            OggOpusFileConverter.rawOpusPacketsToOggOpusWithFileBytes(
                packets,
                fileSetting.sampleRate,
                fileSetting.channelCount,
            )
        // An empty mux result is reported as an invalid request.
        if (oggData.isEmpty()) {
            return invalidRequestError(messageId, "audio file bytes are empty after raw Opus OGG mux")
        }
        if (AFLogger.isPrintEnabled()) {
            Log.i(
                TAG,
                "AgentModel.run raw Opus muxed to OGG | messageId=$messageId, originalSize=${requestBytes.size}, " +
                    "uploadSize=${oggData.size}, mux=${
                        if (verboseTimingEnabled) {
                            System.currentTimeMillis() - startMs
                        } else {
                            0L
                        }
                    }ms",
            )
        }
        FileLogger.writeLog(
            context,
            "AgentModel.run raw Opus muxed to OGG | messageId=$messageId, " +
                "originalSize=${requestBytes.size}, uploadSize=${oggData.size}",
        )
        // The muxed array is SDK-owned, so it is not copied at dispatch.
        val result = PreparedAgentRequest.Success(
            bytes = oggData,
            inputFormat = UPLOAD_FORMAT,
            bytesOwnedBySdk = true,
        )
        if (timingEnabled) {
            logAudioTiming(
                messageId = messageId,
                mode = "file_input_raw_opus_mux_to_ogg",
                format = InputFormat.OPUS,
                uploadFormat = UPLOAD_FORMAT,
                inputBytes = requestBytes.size,
                outputBytes = oggData.size,
                elapsedMs = System.currentTimeMillis() - startMs,
                detail = "sampleRate=${fileSetting.sampleRate}, channels=${fileSetting.channelCount}, " +
                    "framing=${opusSetting.packetFraming}, fixedSize=${opusSetting.packetSize}",
            )
        }
        return result
    }

    /**
     * Logs the detail and builds error 20003 with the prefix "Invalid request parameter: ". It
     * does not notify the router; runAgentRequest does that when it handles the Error result.
     */
    private fun invalidRequestError(
        messageId: String,
        detail: String,
    ): PreparedAgentRequest.Error {
        if (AFLogger.isPrintEnabled()) {
            Log.i(TAG, "AgentModel.run invalid request | messageId=$messageId, detail=$detail")
        }
        FileLogger.writeLazyLog(
            context,
        ) { "AgentModel.run invalid request | messageId=$messageId, detail=$detail" }
        return PreparedAgentRequest.Error(
            20003,
            "Invalid request parameter: $detail",
        )
    }

    /**
     * The outcome of preparation. Success carries the bytes to send, the format to declare, and
     * whether the array may be wrapped without a copy; Error carries the code and message for the
     * router.
     */
    private sealed interface PreparedAgentRequest {
        data class Success(
            val bytes: ByteArray,
            val inputFormat: InputFormat,
            val bytesOwnedBySdk: Boolean,
        ) : PreparedAgentRequest

        data class Error(
            val code: Int,
            val message: String,
        ) : PreparedAgentRequest
    }

    /**
     * Checks the timing switch itself, so calls are harmless when timing is off. A blank detail
     * adds no trailing comma.
     */
    private fun logAudioTiming(
        messageId: String,
        mode: String,
        format: InputFormat,
        uploadFormat: InputFormat,
        inputBytes: Int,
        outputBytes: Int,
        elapsedMs: Long,
        detail: String,
    ) {
        if (!AFLogger.isAudioProcessTimingEnabled()) {
            return
        }
        val suffix = if (detail.isBlank()) "" else ", $detail"
        val content =
            "audio process timing | messageId=$messageId, mode=$mode, inputFormat=$format, " +
                "uploadFormat=$uploadFormat, inputBytes=$inputBytes, outputBytes=$outputBytes, " +
                "elapsedMs=$elapsedMs$suffix"
        if (AFLogger.isPrintEnabled()) {
            Log.i(TAG, content)
        }
        FileLogger.writeLazyLog(context) { content }
    }

    /**
     * TAG labels every log line here, and UPLOAD_FORMAT is the format declared for all converted
     * audio.
     */
    private companion object {
        const val TAG = "OA"
        val UPLOAD_FORMAT = InputFormat.OGG

        /**
         * Only the byte array is duplicated. The other settings are passed on as the same
         * references, and data is set only when the source has bytes, so null input stays null.
         */
        fun copyRequest(request: AgentRequest): AgentRequest {
            val safeBytes = request.bytes?.let { bytes -> bytes.copyOf() }
            return AgentRequest.builder()
                .setInputType(request.inputType)
                .setInputFormat(request.inputFormat)
                .apply {
                    if (safeBytes != null) {
                        setData(safeBytes)
                    }
                    setContextId(request.contextId)
                    setOutputLanguage(request.outputLanguage)
                    setRatio(request.ratio)
                    setTtsConfig(request.ttsConfig)
                    setTimeoutPolicy(request.timeoutPolicy)
                    setAudioFileSetting(request.audioFileSetting)
                }
                .build()
        }
    }
}
