/*
 * Decodes streamed Opus audio into PCM, with one OpusLane per message id kept in lanes and capped
 * at maxActiveLanes. The first frame of a segment must carry an AudioConfig; it opens a decoder
 * through decoderFactory under a shared permit pool. Later frames are fed to that decoder, PCM is
 * dispatched as status 0 results while a frame is fed, and a status 1 frame ends the segment with
 * an empty status 1 result. Global pending bytes and tasks are reserved with tryReserve and handed
 * back through PendingBytesToken. Lane state changes under each lane's lock, and terminal work is
 * queued on the lane's scheduler.
 */
package com.peldenix.oa.core.obfuscated

import aiAgent.AiAgent
import android.content.Context
import android.util.Log
import com.peldenix.oa.contracts.agent.AgentError
import com.peldenix.oa.contracts.agent.AgentResult
import com.peldenix.oa.contracts.common.OutputFormat
import com.peldenix.oa.contracts.common.OutputType
import com.peldenix.oa.contracts.common.SourceType
import com.peldenix.oa.core.persistence.logging.AFLogger
import com.valvotor.codec.RawOpusStreamDecoder
import java.io.Closeable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.ranges.coerceAtMost

/**
 * Decoded PCM and segment ends go to dispatchResult. Decode failures and executor rejections go to
 * dispatchLocalError. finishWithError picks dispatchError or dispatchLocalError through its
 * isLocal flag. The three limits must be positive, and init checks this.
 */
internal class OpusStreamManager(
    private val context: Context,
    private val decoderFactory: DecoderFactory,
    private val dispatchResult: (AgentResult) -> Unit,
    private val dispatchError: (AgentError) -> Unit,
    val dispatchLocalError: (AgentError) -> Unit,
    val maxActiveLanes: Int,
    private val maxTotalPendingBytes: Long,
    private val maxTotalPendingTasks: Int,
) {
    /**
     * Validated copy of an AudioConfig. Data-class equality is how processFrame spots a config
     * change in the middle of a segment.
     */
    data class AudioConfigSnapshot(
        val sampleRate: Int,
        val channelCount: Int,
        val bitDepth: Int,
        val packetFraming: AiAgent.PacketFraming,
        val framing: RawOpusStreamDecoder.InputFraming,
        val fixedSize: Int,
    ) {
        companion object {
            /**
             * Throws IllegalArgumentException for a non-positive rate or bit depth, a channel
             * count other than 1 or 2, or a negative fixedSize. Any packet framing without a
             * decoder equivalent is also rejected.
             */
            fun from(config: AiAgent.AudioConfig): AudioConfigSnapshot {
                require(config.sampleRate > 0) { "AudioConfig.sampleRate must be > 0" }
                require(config.channelCount in 1..2) { "AudioConfig.channelCount must be 1 or 2" }
                require(config.bitDepth > 0) { "AudioConfig.bitDepth must be > 0" }
                require(config.fixedSize >= 0) { "AudioConfig.fixedSize must be >= 0" }

                val framing = when (val packetFraming = config.packetFraming) {
                    AiAgent.PacketFraming.PACKET_PER_WRITE ->
                        RawOpusStreamDecoder.InputFraming.PACKET_PER_WRITE
                    AiAgent.PacketFraming.LENGTH_PREFIXED ->
                        RawOpusStreamDecoder.InputFraming.LENGTH_PREFIXED
                    AiAgent.PacketFraming.FIXED_SIZE ->
                        RawOpusStreamDecoder.InputFraming.FIXED_SIZE
                    else -> throw IllegalArgumentException(
                        "Unsupported AudioConfig.packetFraming=$packetFraming",
                    )
                }
                // fixedSize may be 0 for the other framings, but FIXED_SIZE needs a positive
                // packet size.
                if (framing == RawOpusStreamDecoder.InputFraming.FIXED_SIZE) {
                    require(config.fixedSize > 0) { "AudioConfig.fixedSize must be > 0" }
                }

                return AudioConfigSnapshot(
                    sampleRate = config.sampleRate,
                    channelCount = config.channelCount,
                    bitDepth = config.bitDepth,
                    packetFraming = config.packetFraming,
                    framing = framing,
                    fixedSize = config.fixedSize,
                )
            }
        }
    }

    data class ResponseInfo(
        val messageId: String,
        val sourceType: SourceType,
        val outputType: OutputType,
        val contextId: String,
        val lid: String,
        val utteranceId: String,
    )

    /**
     * status 0 continues a segment and 1 ends it. audioConfig may be null on frames after the
     * first, in which case the segment's existing decoder config applies.
     */
    data class OpusFrame(
        val data: ByteArray,
        val status: Int,
        val responseInfo: ResponseInfo,
        val audioConfig: AiAgent.AudioConfig?,
    )

    /**
     * Keyed by messageId. It is read without a lock on the fast path; creation and removal go
     * through lanesLock.
     */
    val lanes = ConcurrentHashMap<String, OpusLane>()
    private val lanesLock = Any()
    /**
     * Guards totalPendingBytes and totalPendingTasks, which are shared by every lane.
     */
    private val accountingLock = Any()

    var totalPendingBytes = 0L
    var totalPendingTasks = 0

    /**
     * Fair semaphore bounding how many decoders are open at once across all lanes. openDecoder
     * only tries it and fails rather than waiting.
     */
    private val decoderPermits = Semaphore(32, true)
    val closed = AtomicBoolean(false)

    init {
        require(maxActiveLanes > 0) { "maxActiveLanes must be > 0" }
        require(maxTotalPendingBytes > 0L) { "maxTotalPendingBytes must be > 0" }
        require(maxTotalPendingTasks > 0) { "maxTotalPendingTasks must be > 0" }
    }

    /**
     * The console line is printed only when AFLogger printing is enabled, but the file log is
     * always written. Config fields show "reused" for frames without an AudioConfig.
     */
    private fun logProcessingTiming(
        frame: OpusFrame,
        outputBytes: Int,
        elapsedMs: Long,
    ) {
        val current = frame
        val info = current.responseInfo
        val config = current.audioConfig
        val msg = "audio process timing | messageId=${info.messageId}, mode=stream_output_opus_decode_to_pcm, messageType=${AiAgent.MessageType.AUDIO_STREAM_BYTES}, messageFormat=${AiAgent.MessageFormat.OPUS}, inputBytes=${current.data.size}, outputBytes=$outputBytes, sampleRate=${config?.sampleRate ?: "reused"}, channelCount=${config?.channelCount ?: "reused"}, bitDepth=${config?.bitDepth ?: "reused"}, status=${current.status}, elapsedMs=$elapsedMs"
        if (AFLogger.isPrintEnabled()) {
            Log.i("OA", msg)
        }
        FileLogger.writeLazyLog(context) { msg }
    }

    /**
     * Undoes one tryReserve. A release without a matching reservation drives a counter negative,
     * and check then throws IllegalStateException.
     */
    fun releasePendingBytes(bytes: Int) {
        synchronized(accountingLock) {
            totalPendingBytes -= bytes
            totalPendingTasks--
            check(totalPendingBytes >= 0L) { "totalPendingBytes became negative" }
            check(totalPendingTasks >= 0) { "totalPendingTasks became negative" }
        }
    }

    fun logDiscardedBytes(
        responseInfo: ResponseInfo,
        config: AudioConfigSnapshot,
        output: OpusStreamEndResult,
    ) {
        // discardReason may be null, and is then logged as an empty string.
        val msg = buildString {
            append("stream_output_opus_trailing_bytes_discarded")
            append(" | messageId=")
            append(responseInfo.messageId)
            append(", utteranceId=")
            append(responseInfo.utteranceId)
            append(", packetFraming=")
            append(config.packetFraming)
            append(", fixedSize=")
            append(config.fixedSize)
            append(", discardedBytes=")
            append(output.discardedTrailingBytes)
            append(", reason=")
            append(output.discardReason.orEmpty())
        }
        AFLogger.e("OA", msg)
        FileLogger.writeLazyLog(context) { msg }
    }

    /**
     * Double-checked lookup: an existing lane is returned without locking. Creation is rechecked
     * under lanesLock so concurrent callers for one id get the same lane. Returns null once the
     * manager is closed or maxActiveLanes lanes exist.
     */
    fun getOrCreateLane(messageId: String): OpusLane? {
        lanes[messageId]?.let { return it }

        synchronized(lanesLock) {
            lanes[messageId]?.let { return it }
            if (closed.get() || lanes.size >= maxActiveLanes) {
                return null
            }

            val lane = OpusLane(messageId)
            lanes[messageId] = lane
            return lane
        }
    }

    // Reserves global pending capacity for one task; fails when the byte or task limit would be exceeded.
    fun tryReserve(bytes: Int): Boolean =
        synchronized(accountingLock) {
            // Worked example with max 1000: with 700 pending, a 300-byte request gives remaining
            // 700, 700 > 700 is false, so it is accepted and the total becomes exactly 1000. A
            // 301-byte request gives remaining 699 and is refused. coerceAtMost keeps
            // remainingCapacity from going negative, and oversize requests are refused by the
            // explicit check below.
            val requestedBytes = bytes.toLong()
            val replaceableBytes = requestedBytes.coerceAtMost(maxTotalPendingBytes)
            val remainingCapacity = maxTotalPendingBytes - replaceableBytes
            val byteLimitExceeded = totalPendingBytes > remainingCapacity
            val taskLimitReached = totalPendingTasks >= maxTotalPendingTasks

            if (requestedBytes > maxTotalPendingBytes || byteLimitExceeded || taskLimitReached) {
                false
            } else {
                totalPendingBytes += requestedBytes
                totalPendingTasks++
                true
            }
        }

    /**
     * Per-message state. state and accepting change under lock. activeDecoder, currentResponseInfo
     * and outputBytes are used by frame processing and terminal tasks.
     */
    inner class OpusLane(val messageId: String) {
        val manager: OpusStreamManager
            get() = this@OpusStreamManager
        val scheduler = SerialExecutor(ExecutorPools.cpuPool)
        val lock = Any()

        var state = LaneState.ACCEPTING
        var activeDecoder: ActiveDecoder? = null
        var currentResponseInfo: ResponseInfo? = null
        private var feedingResponseInfo: ResponseInfo? = null
        private var outputBytes = 0
        var pendingBytes = 0L
        var pendingTasks = 0
        /**
         * Kept false whenever state leaves ACCEPTING.
         */
        var accepting = true

        /**
         * Any exception here, including a bad status, config mismatch, missing first config,
         * permit exhaustion or decoder error, is turned into failSegment. When timing is enabled,
         * the finally block logs timing even for failed frames.
         */
        private fun processFrame(frame: OpusFrame) {
            val processTimingEnabled = AFLogger.isAudioProcessTimingEnabled()
            val startTimeMs = if (processTimingEnabled) System.currentTimeMillis() else 0L
            // Reset per frame so the timing log reports only PCM produced by this frame.
            outputBytes = 0
            try {
                require(frame.status == 0 || frame.status == 1) {
                    "Unsupported Opus status=${frame.status}; expected 0 or 1"
                }
                currentResponseInfo = frame.responseInfo
                val config = frame.audioConfig?.let { AudioConfigSnapshot.from(it) }
                // Reuses the open segment decoder. Otherwise opens one, which requires this frame
                // to carry a config.
                val decoder = activeDecoder ?: openDecoder(config)

                config?.let {
                    require(it == decoder.config) {
                        "AudioConfig changed within one Opus segment: expected=${decoder.config}, actual=$it"
                    }
                }

                if (frame.data.isNotEmpty()) {
                    // handlePcmData reads this to label PCM emitted during feed. Clearing it in
                    // finally makes a callback outside feed fail its checkNotNull.
                    feedingResponseInfo = frame.responseInfo
                    try {
                        decoder.decoder.feed(frame.data)
                    } finally {
                        feedingResponseInfo = null
                    }
                }

                // An end-of-segment frame may carry empty data, in which case it only finishes the
                // segment.
                if (frame.status == 1) {
                    completeSegment(decoder, frame.responseInfo)
                }
            } catch (throwable: Throwable) {
                failSegment(frame.responseInfo, throwable)
            } finally {
                if (processTimingEnabled) {
                    logProcessingTiming(
                        frame = frame,
                        outputBytes = outputBytes,
                        elapsedMs = System.currentTimeMillis() - startTimeMs,
                    )
                }
            }
        }

        /**
         * Acts only on the first failure while ACCEPTING. Unlike failSegment it does not cancel
         * queued tasks before closing the decoder and reporting error code 20003.
         */
        fun onExecutorRejected() {
            val shouldHandle = synchronized(lock) {
                val canHandle = state == LaneState.ACCEPTING
                if (canHandle) {
                    state = LaneState.TERMINATING
                    accepting = false
                }
                canHandle
            }
            if (!shouldHandle) return

            closeDecoder()
            resetToIdle()
            dispatchLocalError(
                AgentError(
                    messageId = messageId,
                    code = 20003,
                    message = "Invalid request parameter: invalid Opus stream: Opus decode executor rejected the task",
                ),
            )
        }

        private fun openDecoder(expectedConfig: AudioConfigSnapshot?): ActiveDecoder {
            val config = requireNotNull(expectedConfig) {
                "First Opus frame must include AudioConfig"
            }
            // Non-blocking: when all 32 permits are held this throws, and the frame fails instead
            // of waiting.
            if (!decoderPermits.tryAcquire()) {
                throw IllegalStateException("Active Opus decoder limit reached: 32")
            }

            // The lease flag ensures the permit is released at most once, whether by the catch
            // below or by ActiveDecoder.close.
            val permitLease = DecoderPermit()
            try {
                val decoder = decoderFactory.create(config.framing, config.fixedSize, ::handlePcmData)
                return ActiveDecoder(config, decoder, permitLease).also {
                    activeDecoder = it
                }
            } catch (throwable: Throwable) {
                if (permitLease.leased.compareAndSet(true, false)) {
                    decoderPermits.release()
                }
                throw throwable
            }
        }

        /**
         * Empty PCM chunks are dropped. Each non-empty chunk adds to outputBytes and is dispatched
         * as a status 0 PCM result labelled with the frame being fed. timestamp is passed through
         * as durationMs.
         */
        private fun handlePcmData(pcm: ByteArray, timestamp: Long) {
            if (pcm.isNotEmpty()) {
                val responseInfo = checkNotNull(feedingResponseInfo) {
                    "PCM callback occurred outside Opus frame processing"
                }
                outputBytes += pcm.size
                dispatchResult(
                    AgentResult(
                        messageId = responseInfo.messageId,
                        sourceType = responseInfo.sourceType,
                        outputType = responseInfo.outputType,
                        outputFormat = OutputFormat.PCM,
                        data = pcm,
                        contextId = responseInfo.contextId,
                        status = 0,
                        lid = responseInfo.lid,
                        utteranceId = responseInfo.utteranceId,
                        durationMs = timestamp,
                    ),
                )
            }
        }

        /**
         * Only the caller that finds the lane ACCEPTING proceeds, so concurrent failures report
         * once. Queued tasks are cancelled, which releases their accounting tokens. The lane then
         * ends IDLE with accepting false, and error code 20003 is sent locally.
         */
        fun failSegment(responseInfo: ResponseInfo, throwable: Throwable) {
            val shouldHandle = synchronized(lock) {
                val canHandle = state == LaneState.ACCEPTING
                if (canHandle) {
                    state = LaneState.TERMINATING
                    accepting = false
                }
                canHandle
            }
            if (!shouldHandle) return

            scheduler.cancelPending()
            closeDecoder()
            AFLogger.e("OA", "Opus stream decode failed, messageId=$messageId", throwable)
            resetToIdle()
            dispatchLocalError(
                AgentError(
                    messageId = responseInfo.messageId,
                    code = 20003,
                    message = "Invalid request parameter: invalid Opus stream: ${throwable.message.orEmpty()}",
                ),
            )
        }

        /**
         * activeDecoder is cleared before close, so a throwing close leaves no stale decoder for
         * failSegment's closeDecoder. Trailing bytes the decoder discarded are logged but do not
         * fail the segment.
         */
        private fun completeSegment(active: ActiveDecoder, responseInfo: ResponseInfo) {
            val output = active.decoder.output
            if (output.discardedTrailingBytes > 0) {
                logDiscardedBytes(responseInfo, active.config, output)
            }
            activeDecoder = null
            active.close()

            dispatchResult(
                AgentResult(
                    messageId = responseInfo.messageId,
                    sourceType = responseInfo.sourceType,
                    outputType = responseInfo.outputType,
                    outputFormat = OutputFormat.PCM,
                    data = ByteArray(0),
                    contextId = responseInfo.contextId,
                    status = 1,
                    lid = responseInfo.lid,
                    utteranceId = responseInfo.utteranceId,
                    durationMs = output.totalDurationMs,
                ),
            )
        }

        /**
         * Detaches the decoder before closing it, so repeated calls close it once. Close errors
         * are logged and swallowed.
         */
        fun closeDecoder() {
            val active = activeDecoder ?: return
            activeDecoder = null
            try {
                active.close()
            } catch (throwable: Throwable) {
                AFLogger.e("OA", "Failed to close Opus decoder, messageId=$messageId", throwable)
            }
        }

        /**
         * State decides the action. ACCEPTING queues a task that closes the decoder, reports the
         * error, then idles or removes the lane. TERMINATING with keepLane false queues a removal
         * that runs only if the lane is IDLE by then. IDLE with keepLane false removes at once.
         * CLOSED does nothing.
         */
        fun finishWithError(code: Int, info: String, keepLane: Boolean, isLocal: Boolean) {
            var runNow = false
            var removeNow = false
            var removeWhenIdle = false
            synchronized(lock) {
                when (state) {
                    LaneState.ACCEPTING -> {
                        state = LaneState.TERMINATING
                        accepting = false
                        runNow = true
                    }
                    LaneState.TERMINATING -> removeWhenIdle = !keepLane
                    LaneState.IDLE -> removeNow = !keepLane
                    LaneState.CLOSED -> Unit
                }
            }
            if (removeNow) {
                removeFromLanes()
                return
            }
            if (removeWhenIdle) {
                // Wait for the running termination to reach IDLE, then drop the lane.
                scheduler.submitTerminal(
                    TerminalTask {
                        val current = synchronized(lock) { state }
                        if (current == LaneState.IDLE) {
                            removeFromLanes()
                        }
                    },
                )
                return
            }
            if (!runNow) return

            scheduler.submitTerminal(
                TerminalTask {
                    closeDecoder()
                    val error = AgentError(messageId = messageId, code = code, message = info)
                    (if (isLocal) dispatchLocalError else dispatchError)(error)
                    if (keepLane) {
                        resetToIdle()
                    } else {
                        removeFromLanes()
                    }
                },
            )
        }

        /**
         * accepting stays false, so an IDLE lane does not take frames here. Per-segment response
         * data is cleared.
         */
        fun resetToIdle() {
            synchronized(lock) {
                state = LaneState.IDLE
                accepting = false
                currentResponseInfo = null
                feedingResponseInfo = null
                outputBytes = 0
            }
        }

        /**
         * Any non-CLOSED state, including IDLE or an in-progress termination, is moved to
         * TERMINATING. Decoder close and removal are queued on the scheduler.
         */
        fun requestClose() {
            val shouldHandle = synchronized(lock) {
                val canHandle = state != LaneState.CLOSED
                if (canHandle) {
                    state = LaneState.TERMINATING
                    accepting = false
                }
                canHandle
            }
            if (!shouldHandle) return

            scheduler.submitTerminal(
                TerminalTask {
                    closeDecoder()
                    removeFromLanes()
                },
            )
        }

        /**
         * The two-argument remove drops the map entry only if it still maps to this lane, so a
         * newer lane under the same id stays.
         */
        fun removeFromLanes() {
            closeDecoder()
            synchronized(lock) {
                state = LaneState.CLOSED
                accepting = false
            }
            synchronized(lanesLock) {
                lanes.remove(messageId, this)
            }
        }

        /**
         * Carries a frame plus the accounting token reserved for it. Both run and cancel release
         * the token, whose own flag keeps the release to once.
         */
        inner class FrameTask(
            private val frame: OpusFrame,
            private val accountingToken: PendingBytesToken,
        ) : SerialExecutor.QueuedTask {
            override val isCancelled: Boolean = true

            override fun cancel() {
                this.accountingToken.release()
            }

            override fun run() {
                try {
                    processFrame(frame)
                } finally {
                    this.accountingToken.release()
                }
            }
        }

        /**
         * Pairs a decoder with its config and permit lease. The closed flag makes close
         * idempotent, and finally returns the permit even if decoder.close throws.
         */
        inner class ActiveDecoder(
            val config: AudioConfigSnapshot,
            val decoder: AudioStream,
            private val permitLease: DecoderPermit,
        ) : Closeable {
            val closed = AtomicBoolean(false)

            override fun close() {
                if (!closed.compareAndSet(false, true)) return
                try {
                    decoder.close()
                } finally {
                    if (permitLease.leased.compareAndSet(true, false)) {
                        decoderPermits.release()
                    }
                }
            }
        }

        inner class DecoderPermit {
            val leased = AtomicBoolean(true)
        }

        /**
         * The started flag runs action exactly once, whether the executor runs the task or cancels
         * it. Cancelling still performs the terminal work. If the action throws, the error is
         * logged and the lane is removed.
         */
        inner class TerminalTask(
            private val action: () -> Unit,
        ) : SerialExecutor.QueuedTask {
            private val started = AtomicBoolean(false)

            override val isCancelled: Boolean get() = false

            override fun cancel() {
                if (!started.compareAndSet(false, true)) return
                runCatching(action).onFailure {
                    AFLogger.e("OA", "Opus terminal task failed, messageId=$messageId", it)
                    removeFromLanes()
                }
            }

            override fun run() {
                if (!started.compareAndSet(false, true)) return
                runCatching(action).onFailure {
                    AFLogger.e("OA", "Opus terminal task failed, messageId=$messageId", it)
                    removeFromLanes()
                }
            }
        }

        /**
         * Releases one task's share from the lane counters under the lane lock, then from the
         * global counters. The released flag makes repeated calls no-ops.
         */
        inner class PendingBytesToken(private val bytes: Int) {
            private val released = AtomicBoolean(false)
            fun release() {
                if (!released.compareAndSet(false, true)) return
                synchronized(lock) {
                    pendingBytes -= bytes
                    pendingTasks--
                    check(pendingBytes >= 0L) { "pendingBytes became negative" }
                    check(pendingTasks >= 0) { "pendingTasks became negative" }
                }
                releasePendingBytes(bytes)
            }
        }
    }

    /**
     * As the lane code shows, ACCEPTING moves to TERMINATING on failure, rejection, error or
     * close. Termination ends in IDLE when the lane is kept, or CLOSED once it is removed from
     * lanes.
     */
    enum class LaneState { ACCEPTING, TERMINATING, IDLE, CLOSED }
}
