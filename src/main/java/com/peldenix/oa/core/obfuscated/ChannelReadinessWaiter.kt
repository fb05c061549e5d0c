/*
 * Waits for a gRPC channel to become ready and reports the outcome to a callback at most once.
 * awaitReady arms a timeout on a scheduler, then runs a ChannelReadyWatcher, and both share one
 * AtomicBoolean and one reference to the timeout future. Whichever side finishes first goes
 * through completeOnce, which claims the flag, cancels any pending timeout and invokes the
 * callback. The side that arrives later finds the flag taken and does nothing.
 */
package com.peldenix.oa.core.obfuscated

import com.peldenix.oa.core.obfuscated.ChannelPool.ReadinessCallback
import io.grpc.ManagedChannel
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * 负责等待 gRPC channel 进入可用状态，支持超时失败和回调只执行一次。
 */
internal class ChannelReadinessWaiter(
    private val scheduler: ScheduledExecutorService = sharedScheduler,
) {
    /**
     * 等待底层 channel 进入 ready 状态；超时则以 TimeoutException 回调失败。
     */
    fun awaitReady(
        channel: ManagedChannel,
        timeoutMs: Long,
        callback: ReadinessCallback,
    ) {
        // A zero or negative timeout is rejected with IllegalArgumentException before anything is
        // scheduled.
        require(timeoutMs > 0L) { "timeoutMs must be greater than 0" }
        val completed = AtomicBoolean(false)
        val timeoutFuture = AtomicReference<ScheduledFuture<*>?>()
        val readiness = ChannelReadyWatcher(completed, channel, timeoutFuture, callback)
        // The timeout future is stored before the watcher runs, so the shared reference already
        // holds it for completeOnce to cancel when readiness is reached.
        timeoutFuture.set(
            scheduler.schedule({
                completeOnce(
                    completed = completed,
                    timeoutFuture = timeoutFuture,
                    callback = callback,
                    result = Result.failure(TimeoutException("Timed out waiting ${timeoutMs}ms for gRPC channel readiness")),
                )
            }, timeoutMs, TimeUnit.MILLISECONDS),
        )
        readiness.run()
    }

    companion object {
        /**
         * One daemon thread is shared by every waiter that uses the default scheduler, so timeout
         * tasks run one at a time and never keep the process alive.
         */
        val sharedScheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor { runnable ->
            Thread(runnable, "oa-grpc-channel-readiness").apply {
                isDaemon = true
            }
        }

        // For the Java watcher: a null error is ready.
        @JvmStatic
        fun completeOnce(
            completed: AtomicBoolean,
            timeoutFuture: AtomicReference<ScheduledFuture<*>?>,
            callback: (Result<Unit>) -> Unit,
            error: Throwable?,
        ) = completeOnce(completed, timeoutFuture, callback, if (error == null) Result.success(Unit) else Result.failure(error))

        /**
         * Takes a ready-made Result, so both the timeout path and the Throwable overload end here.
         */
        fun completeOnce(
            completed: AtomicBoolean,
            timeoutFuture: AtomicReference<ScheduledFuture<*>?>,
            callback: (Result<Unit>) -> Unit,
            result: Result<Unit>,
        ) {
            // Only the first caller wins the flag; a later one, such as a timeout firing after
            // readiness, returns without calling back.
            if (!completed.compareAndSet(false, true)) {
                return
            }
            // Clearing the reference drops the future, and cancel(false) stops a timeout that has
            // not fired yet without interrupting one already running, which would lose the flag
            // anyway.
            timeoutFuture.getAndSet(null)?.cancel(false)
            callback(result)
        }
    }
}
