/*
 * Each agent call leases its own pooled gRPC channel, and calls come in two kinds. sendRequest
 * sends one request, half-closes at once and arms timeouts for the reply, while openAgentStream
 * returns an AgentAudioStream that the caller keeps writing to. One-shot requests live in
 * activeRequests under requestLock, keyed by timeout token id; open streams live in activeCalls
 * under callLock, keyed by a counter id. Each call owns a CallHandle whose finish and cancel paths
 * give the lease back at most once. A one-shot request is completed only by whichever of
 * cancelRequest, a timeout, a send failure or teardown reaches ActiveRequest.deliverOnce first.
 * release and invalidate share the released flag, so only the first takes effect, and later send
 * or open calls throw.
 */
package com.peldenix.oa.core.obfuscated

import aiAgent.AgentGrpc
import aiAgent.AiAgent
import com.peldenix.oa.contracts.common.TimeoutPolicy
import com.peldenix.oa.core.persistence.logging.AFLogger
import io.grpc.Status
import io.grpc.StatusRuntimeException
import io.grpc.stub.ClientCallStreamObserver
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

/**
 * Opens agent gRPC streams over pooled channels and tracks the active calls and
 * requests so they can be cancelled, released or invalidated together.
 */
internal class StreamRequestHandler(
    val host: String,
    val port: Int,
    val channelId: Int
) {

    /**
     * Holds the per-request timeout tokens for sendRequest; failActiveRequests clears them all
     * before teardown.
     */
    val timeouts = GrpcStreamTimeouts()

    /**
     * Guards activeRequests; cancellation and error callbacks are run after leaving it, so no
     * observer code runs while it is held.
     */
    val requestLock = Any()
    /**
     * Holds one-shot requests from sendRequest, keyed by timeout token id. Entries are removed by
     * cancelRequest, the timeout path, a send failure or failActiveRequests.
     */
    val activeRequests = mutableMapOf<Long, ActiveRequestRegistration>()

    /**
     * Tracks outbound calls for this handler.
     */
    private val callLock = Any()
    /**
     * Streams opened by openAgentStream, keyed by ids from nextCallId, which start at 1 because
     * incrementAndGet runs before each use.
     */
    private val activeCalls = mutableMapOf<Long, CallHandle>()

    private val nextCallId = AtomicLong(0)
    /**
     * Set once by release or invalidate. Whichever runs first wins and the other returns without
     * acting; after that, sendRequest and openAgentStream throw IllegalStateException.
     */
    val released = AtomicBoolean(false)
    /**
     * Overwritten by every sendRequest or openAgentStream with the key of its newest lease, so it
     * describes only the latest call, not all active ones.
     */
    val leaseKey = AtomicReference("none")
    val channelHash = AtomicInteger(0)

    val isShutdown: Boolean
        get() = released.get()

    companion object {
        val instanceCounter = AtomicInteger(0)
    }

    /**
     * Cancels an active request by its messageId.
     * Only cancels the specific request—other concurrent requests continue running.
     */
    fun cancelRequest(messageId: String, reason: String) {
        // A blank id returns before locking, so no registration is matched or cancelled.
        if (messageId.isBlank()) return
        // Matching entries are collected and removed under the lock in one step; apply returns the
        // filtered list itself, so toCancel holds exactly the removed registrations.
        val toCancel = synchronized(requestLock) {
            activeRequests.values
                .filter { it.request.messageId == messageId }
                .apply {
                    forEach { activeRequests.remove(it.token.id) }
                }
        }
        // Both cancellations run outside requestLock. deliverOnce makes this a no-op for a request
        // that a timeout or failure has already completed.
        toCancel.forEach { handle ->
            timeouts.cancel(handle.token)
            handle.request.deliverOnce({
                handle.request.callHandle.cancelWithMessage(reason)
            }, NoOpAction)
        }
    }

    @Synchronized
    fun release() {
        // compareAndSet lets only the first call to release or invalidate proceed, across both
        // methods.
        if (!released.compareAndSet(false, true)) return
        // cancelWithMessage hands each stream's lease back through ChannelPool.releaseChannelAt
        // rather than invalidating the pooled channel.
        terminateCalls(
            reason = "Agent audio stream cancelled because channel was released",
            fromServer = false
        )
        // No error is passed, so pending one-shot requests are torn down without the UNAVAILABLE
        // status that invalidate supplies.
        failActiveRequests(error = null, verboseCancel = false)
    }

    @Synchronized
    fun invalidate() {
        if (!released.compareAndSet(false, true)) return
        // fromServer true routes to cancelFromServer. Its releaseLease marks the pooled holder
        // invalid and shuts the channel down once its active stream count reaches zero.
        terminateCalls(
            reason = "Agent audio stream cancelled because channel was invalidated",
            fromServer = true
        )
        failActiveRequests(
            error = Status.UNAVAILABLE
                .withDescription("Agent request cancelled because channel was invalidated")
                .asRuntimeException(),
            verboseCancel = true
        )
    }

    @Synchronized
    fun sendRequest(
        language: String,
        agentCode: String,
        timeoutPolicy: TimeoutPolicy,
        request: AiAgent.AgentStreamReq,
        errorContext: ErrorContext,
        observer: AgentStreamListener,
        runtimeConfig: SessionInfo?
    ) {
        // This check runs under the handler's monitor, which release and invalidate also hold, so
        // a call cannot start while teardown is in progress.
        if (released.get()) {
            throw IllegalStateException("Agent channel has been released")
        }

        // From here on the lease must go back: the outer catch and the CallHandle finish and
        // cancel paths are what return it.
        val lease = ChannelPool.acquireChannel(port, host)
        val leaseHandle = CallLease(host = host, port = port, lease = lease)
        leaseKey.set(lease.key)
        channelHash.set(System.identityHashCode(lease.channel))

        val callHandle = CallHandle(leaseHandle)

        try {
            val channel = lease.channel
            // resetConnectBackoff makes a channel that is waiting in reconnect backoff try to
            // connect at once instead of waiting out the delay.
            channel.resetConnectBackoff()

            // withWaitForReady makes the call wait for the channel to become ready rather than
            // failing fast while it connects.
            val baseStub = AgentGrpc.newStub(channel)
                .withWaitForReady()
            val stub = baseStub
                .withInterceptors(AuthMetadataInterceptor(language, agentCode, runtimeConfig))

            val clientMessageId = request.messageId
            // Tags errorContext with this request's messageId before calling observer.onError; it
            // serves as the request's cancellationHandler.
            val terminalError: (Throwable) -> Unit = { error ->
                observer.onError(
                    errorContext.withMessageId(request.messageId),
                    error
                )
            }
            val activeRequest = ActiveRequest(
                messageId = clientMessageId,
                callHandle = callHandle,
                cancellationHandler = terminalError
            )

            // The timeout callback completes the request through deliverOnce. Its immediate step
            // drops the registration and cancels the call, and its terminal step reports a
            // GrpcStreamTimeoutException only after any in-flight response delivery ends. If
            // another path completed the request first, deliverOnce returns false and the timeout
            // does nothing.
            val token = timeouts.register(
                messageId = request.messageId,
                firstResponseTimeoutMs = timeoutPolicy.firstResponseTimeoutMs,
                idleTimeoutMs = timeoutPolicy.streamIdleTimeoutMs,
                maxDurationMs = timeoutPolicy.maxDurationMs
            ) { registeredToken, phase, elapsedMs ->
                val message = phase.timeoutMessage(elapsedMs)
                activeRequest.deliverOnce(
                    immediateAction = {
                        removeRegistration(registeredToken, activeRequest)
                        activeRequest.callHandle.cancelWithMessage(message)
                    },
                    terminalAction = {
                        activeRequest.cancellationHandler(
                            GrpcStreamTimeoutException(registeredToken, phase, elapsedMs, message)
                        )
                    }
                )
            }

            registerRequest(token, activeRequest)

            try {
                // AgentRequestObserver receives this call's responses. The single request is sent
                // and the client side is half-closed right away, so the call carries exactly one
                // outbound message.
                val requestObserver = stub.streamAgentV2(
                    AgentRequestObserver(activeRequest, token, this, observer, errorContext)
                )
                requestObserver.onNext(request)
                requestObserver.onCompleted()
            } catch (error: Exception) {
                // The failure is reported only when timeouts.cancel returns true for the token;
                // otherwise it is dropped here. When it is reported, the registration is removed
                // and the call finished before observer.onError runs, and the exception is not
                // rethrown.
                if (timeouts.cancel(token)) {
                    activeRequest.deliverOnce(
                        {
                            removeRegistration(token, activeRequest)
                            callHandle.finish()
                        },
                        {
                            observer.onError(
                                errorContext.withMessageId(request.messageId),
                                error
                            )
                        }
                    )
                }
            }
        } catch (error: Throwable) {
            // A throwable escaping setup, such as one from newStub or timeouts.register, finishes
            // the call so its lease is released before the error is rethrown.
            callHandle.finish()
            throw error
        }
    }

    @Synchronized
    fun openAgentStream(
        language: String,
        agentCode: String,
        errorContext: ErrorContext,
        observer: AgentStreamListener,
        runtimeConfig: SessionInfo?
    ): AgentAudioStream {
        // This is the same released check as in sendRequest, made under the same monitor.
        if (released.get()) {
            throw IllegalStateException("Agent channel has been released")
        }

        val lease = ChannelPool.acquireChannel(port, host)
        val leaseHandle = CallLease(host = host, port = port, lease = lease)
        leaseKey.set(lease.key)
        channelHash.set(System.identityHashCode(lease.channel))

        val channel = lease.channel
        val callHandle = CallHandle(leaseHandle)
        // Tracking the handle in activeCalls lets release or invalidate cancel this stream later;
        // cancelCall and completeCall remove it by this id.
        val callId = nextCallId.incrementAndGet()
        // streamRef and closed are handed to CompleteOnce and ProtocolErrorHandler, so those
        // objects and this method share the published stream and its closed state.
        val streamRef = AtomicReference<AgentAudioStream?>()
        val closed = AtomicBoolean(false)

        synchronized(callLock) {
            activeCalls[callId] = callHandle
        }

        // finishCall is invoked on both setup failure paths below, so the call is unwound before
        // the exception propagates.
        val finishCall = CompleteOnce(closed, streamRef, this, callId, callHandle)
        val forwardingObserver = ProtocolErrorHandler(closed, streamRef, this, callId, callHandle, observer, errorContext)

        val requestObserver = try {
            channel.resetConnectBackoff()

            val baseStub = AgentGrpc.newStub(channel)
            val stub = baseStub
                .withWaitForReady()
                .withInterceptors(AuthMetadataInterceptor(language, agentCode, runtimeConfig))

            // Unlike sendRequest, no timeout is registered here, so this stream has no
            // first-response, idle or maximum-duration limit in this class.
            stub.streamAgentV2(
                AudioResponseObserver(errorContext, observer, callHandle, finishCall, forwardingObserver)
            )
        } catch (error: Throwable) {
            finishCall()
            throw error
        }

        // The stream writes through requestObserver, cancels through StreamCancelHandler bound to
        // this callId and handle, and reports errors through StreamErrorHandler using finishCall.
        val audioStream = try {
            val stream = AgentAudioStream(
                requestObserver = requestObserver,
                cancelCall = StreamCancelHandler(this, callId, callHandle),
                onError = StreamErrorHandler(finishCall, observer, errorContext)
            )
            streamRef.set(stream)
            // The stream may already have been closed before it was published.
            if (closed.get()) {
                stream.markClosed()
            }
            stream
        } catch (error: Throwable) {
            finishCall()
            throw error
        }

        return audioStream
    }

    /**
     * Drops the call from the tracked set if it is still registered, then cancels it.
     */
    fun cancelCall(callId: Long, callHandle: CallHandle, reason: String) {
        // Comparing by identity removes only this exact handle. cancelWithMessage then runs
        // outside callLock and does nothing if the handle has already finished.
        synchronized(callLock) {
            if (activeCalls[callId] === callHandle) {
                activeCalls.remove(callId)
            }
        }
        callHandle.cancelWithMessage(reason)
    }

    /**
     * Finishes the call, then drops it from the tracked set if it is still registered.
     */
    fun completeCall(callId: Long, callHandle: CallHandle) {
        // finish runs first and outside callLock. It is idempotent, so a stream already cancelled
        // by terminateCalls just falls through to the map check.
        callHandle.finish()
        synchronized(callLock) {
            if (activeCalls[callId] === callHandle) {
                activeCalls.remove(callId)
            }
        }
    }

    private fun registerRequest(
        token: GrpcStreamTimeouts.TimeoutToken,
        request: ActiveRequest
    ) {
        synchronized(requestLock) {
            // This is skipped when deliverOnce has already run, for example when a timeout fired
            // before registration. That way a completed request is never left in activeRequests
            // with nothing to remove it.
            if (!request.isRunning()) {
                activeRequests[token.id] = ActiveRequestRegistration(token, request)
            }
        }
    }

    fun removeRegistration(
        token: GrpcStreamTimeouts.TimeoutToken,
        request: ActiveRequest
    ) {
        synchronized(requestLock) {
            // Only the entry holding this very request is removed, so a stale call cannot drop a
            // different request stored under the same token id.
            if (activeRequests[token.id]?.request === request) {
                activeRequests.remove(token.id)
            }
        }
    }

    private fun failActiveRequests(
        error: StatusRuntimeException?,
        verboseCancel: Boolean
    ) {
        // Clearing timeouts first keeps timeout callbacks from completing requests while they are
        // being failed here.
        timeouts.clearAll()

        val requestsToCancel = synchronized(requestLock) {
            // The map is copied and cleared under the lock; the callbacks run afterwards without
            // it.
            activeRequests.values.toList().also { activeRequests.clear() }
        }
        requestsToCancel.forEach { registration ->
            val request = registration.request
            // deliverOnce returns false for requests that a timeout or cancel already completed,
            // so each request is finished only once.
            request.deliverOnce(
                CancelLogger(verboseCancel, request),
                ErrorNotifier(error, request)
            )
        }
    }

    private fun terminateCalls(reason: String, fromServer: Boolean) {
        val callsToClose = synchronized(callLock) {
            activeCalls.values.toList().also { activeCalls.clear() }
        }
        callsToClose.forEach { call ->
            if (fromServer) {
                call.cancelFromServer(reason)
            } else {
                call.cancelWithMessage(reason)
            }
        }
    }

    /**
     * sendRequest's timeout and send-failure paths tag the ErrorContext with the request's
     * messageId before calling onError.
     */
    interface AgentStreamListener {
        fun onResponse(response: AiAgent.AgentStreamResp)

        fun onCompleted(errorContext: ErrorContext)

        fun onError(errorContext: ErrorContext, error: Throwable)
    }

    /**
     * Represents a single active gRPC call/request.
     */
    class CallHandle(
        val callLease: CallLease
    ) {
        /**
         * lock guards finished, observer and cancelReason. finished flips once, and whichever of
         * finish, cancelWithMessage or cancelFromServer flips it is the only one to act.
         */
        val lock = Any()
        var finished = false
        /**
         * Cleared when the handle finishes; while it is null, cancelling sends nothing to gRPC and
         * only releases the lease.
         */
        var observer: ClientCallStreamObserver<AiAgent.AgentStreamReq>? = null
        var cancelReason: String? = null

        fun finish() {
            synchronized(lock) {
                if (finished) return
                finished = true
                observer = null
            }

            // The lease has its own flag, separate from finished, so releaseChannelAt runs at most
            // once even if releaseLease already ran on this CallLease.
            if (callLease.released.compareAndSet(false, true)) {
                ChannelPool.releaseChannelAt(callLease.host,callLease.port, callLease.lease)
            }
        }

        fun cancelWithMessage(message: String) {
            val channelObserver: ClientCallStreamObserver<AiAgent.AgentStreamReq>? =
                synchronized(lock) {
                    if (finished) return
                    finished = true
                    cancelReason = message
                    val toCancel = observer
                    observer = null
                    toCancel
                }

            // The gRPC cancel runs outside lock, and any exception from it is swallowed, so the
            // lease below is still released.
            channelObserver?.let {
                try {
                    it.cancel(message, null)
                } catch (_: Exception) {
                }
            }

            // Ensure cancelled calls still release their channel lease.
            if (callLease.released.compareAndSet(false, true)) {
                ChannelPool.releaseChannelAt(callLease.host,callLease.port, callLease.lease)
            }
        }

        /**
         * This matches cancelWithMessage except for the lease: releaseLease invalidates the pooled
         * channel instead of returning it through releaseChannelAt.
         */
        fun cancelFromServer(message: String) {
            val channelObserver: ClientCallStreamObserver<AiAgent.AgentStreamReq>? =
                synchronized(lock) {
                    if (finished) return
                    finished = true
                    cancelReason = message
                    val toCancel = observer
                    observer = null
                    toCancel
                }

            channelObserver?.let {
                try {
                    it.cancel(message, null)
                } catch (_: Exception) {
                }
            }

            callLease.releaseLease()
        }
    }

    class CallLease(
        val host:String,
        val port: Int,
        val lease: ChannelPool.ChannelLease
    ) {
        /**
         * CallHandle's paths and releaseLease share this flag, so at most one of releaseChannelAt
         * or the invalidation below ever runs for this lease.
         */
        val released = AtomicBoolean(false)

        fun releaseLease() {
            if (!released.compareAndSet(false, true)) {
                return
            }

            // If the pool or the holder for this key is missing, the method returns without
            // changing the pool, though the lease stays marked released.
            val targetKey = "$host:$port"

            synchronized(ChannelPool) {
                val slots = ChannelPool.pools[targetKey] ?: return
                val holder = slots.firstOrNull { it.key == lease.key } ?: return

                // 标记为失效
                holder.invalidated = true

                // The count is floored at zero. With 3 active streams it drops to 2 and the holder
                // stays for the others; with 1 or 0 it becomes 0 and the channel is closed.
                val remaining = holder.activeStreams.updateAndGet { current ->
                    if (current > 0) current - 1 else 0
                }

                if (remaining > 0) {
                    AFLogger.d(
                        "OA",
                        "invalidateChannel draining shared holder " +
                                "key=${holder.key}, active=$remaining, poolSize=${slots.size}"
                    )
                } else {
                    // The holder leaves the pool before shutdown, and shutdown errors are ignored.
                    // The host:port entry is dropped once its last holder is gone.
                    slots.remove(holder)
                    try {
                        holder.channel.shutdown()
                    } catch (_: Exception) {
                    }

                    if (slots.isEmpty()) {
                        ChannelPool.pools.remove(targetKey)
                    }

                    AFLogger.d(
                        "OA",
                        "invalidateChannel closed key=${holder.key}, poolSize=${slots.size}"
                    )
                }
            }
        }
    }

    data class ActiveRequestRegistration(
        val token: GrpcStreamTimeouts.TimeoutToken,
        val request: ActiveRequest
    )

    class ActiveRequest(
        val messageId: String,
        val callHandle: CallHandle,
        val cancellationHandler: (Throwable) -> Unit
    ) {
        /**
         * Under its lock, gate holds completed, activeDeliveries, immediateDone and
         * pendingTerminal, which together coordinate response deliveries with the single terminal
         * action.
         */
        private val gate = PendingCallback()
        val tracker = StopFlag()

        /**
         * Returns false once deliverOnce has started. Each true result must be matched by exactly
         * one releaseDelivery.
         */
        fun tryAcquireDelivery(): Boolean {
            val state = gate
            return synchronized(state.lock) {
                if (state.completed) {
                    false
                } else {
                    state.activeDeliveries++
                    true
                }
            }
        }

        /**
         * Calling this without a matching acquire makes check throw IllegalStateException. After
         * completion, the last release takes the deferred terminal action and clears it under the
         * lock. Example: a timeout fires with 2 deliveries in flight; the first release brings the
         * count to 1 and does nothing, the second brings it to 0 and runs the timeout error.
         */
        fun releaseDelivery() {
            val state = gate
            var action: (() -> Unit)? = null
            synchronized(state.lock) {
                val remaining = state.activeDeliveries
                check(remaining > 0) { "No response delivery is in progress" }
                state.activeDeliveries = remaining - 1
                if (state.completed && state.immediateDone && state.activeDeliveries == 0) {
                    action = state.pendingTerminal
                    state.pendingTerminal = null
                }
            }
            action?.invoke()
        }

        /**
         * True once a terminal delivery has been started.
         */
        fun isRunning(): Boolean {
            val state = gate
            return synchronized(state.lock) {
                state.completed
            }
        }

        /**
         * Runs [immediateAction] at most once; [terminalAction] runs after it once no
         * response delivery is in progress.
         */
        fun deliverOnce(immediateAction: () -> Unit, terminalAction: () -> Unit): Boolean {
            // The first caller sets completed and stores terminalAction; later callers get false
            // and run neither action.
            val state = gate
            synchronized(state.lock) {
                if (state.completed) return false
                state.completed = true
                // immediateDone stays false while immediateAction runs, so a releaseDelivery
                // finishing meanwhile cannot start terminalAction before the immediate step ends.
                state.immediateDone = false
                state.pendingTerminal = terminalAction
            }
            try {
                immediateAction()
            } catch (error: Throwable) {
                var failedAction: (() -> Unit)? = null
                synchronized(state.lock) {
                    state.immediateDone = true
                    if (state.completed && state.immediateDone && state.activeDeliveries == 0) {
                        failedAction = state.pendingTerminal
                        state.pendingTerminal = null
                    }
                }
                failedAction?.invoke()
                throw error
            }
            var action: (() -> Unit)? = null
            synchronized(state.lock) {
                state.immediateDone = true
                // If deliveries are still in flight, the terminal action is left for the last
                // releaseDelivery; either way it runs outside the lock.
                if (state.completed && state.activeDeliveries == 0) {
                    action = state.pendingTerminal
                    state.pendingTerminal = null
                }
            }
            action?.invoke()
            return true
        }
    }
}

/**
 * Lets code outside the class name the listener without qualifying it by StreamRequestHandler.
 */
internal typealias AgentStreamListener = StreamRequestHandler.AgentStreamListener
