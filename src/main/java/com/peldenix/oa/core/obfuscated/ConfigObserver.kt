/*
 * Gates an agent stream listener on a configuration revision. Each callback goes through
 * RuntimeConfigStore admission, is counted while it runs, and reaches the delegate only if
 * admitted while the observer is open. A revision mismatch found by isCurrent, the store listener
 * or a refused admission closes the observer once. The stale and closed callbacks are then held
 * until the last in-flight delivery finishes. The completion and error callbacks close the
 * observer after their delivery, even if it throws.
 */
package com.peldenix.oa.core.obfuscated

import aiAgent.AiAgent
import java.io.Closeable
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/** Forwards stream callbacks to [delegate] only while [runtimeConfig] is still the current configuration. */
internal class ConfigObserver(
    private val runtimeConfig: RuntimeConfigStore.RuntimeConfig,
    private val delegate: StreamRequestHandler.AgentStreamListener,
    private val onStaleConfiguration: () -> Unit,
    private val onClosed: () -> Unit
) : StreamRequestHandler.AgentStreamListener, Closeable {
    private val open = AtomicBoolean(true)
    private val staleHandled = AtomicBoolean(false)
    private val subscription = AtomicReference<Closeable?>()
    private val lock = Any()
    /**
     * Counts admitted deliveries still running; it is guarded by lock and holds queued cleanup
     * back until it reaches zero.
     */
    private var inFlightDeliveries = 0
    private val pendingDeliveries = mutableListOf<() -> Unit>()

    /** Drains queued termination deliveries after an already running callback finishes. */
    private fun drainDeliveries() {
        // The decrement, the check and the copy-and-clear share one lock, but queued actions run
        // outside it, each caught so one failure doesn't skip the rest. For example, with two
        // deliveries running and one cleanup queued, the first finish leaves 1 and runs nothing,
        // and the second leaves 0 and runs the cleanup.
        val pending = synchronized(lock) {
            inFlightDeliveries -= 1
            check(inFlightDeliveries >= 0) { "inFlightDeliveries became negative" }
            if (inFlightDeliveries != 0 || pendingDeliveries.isEmpty()) {
                emptyList()
            } else {
                pendingDeliveries.toList().also { pendingDeliveries.clear() }
            }
        }
        pending.forEach { action -> runCatching(action) }
    }

    private object NoOpAction : () -> Unit {
        override fun invoke() = Unit
    }

    fun isCurrent(): Boolean {
        if (!open.get()) return false
        if (RuntimeConfigStore.configRevision.get() == runtimeConfig.revision) return true
        markStale()
        return false
    }

    /** Dispatches [action] through the store's admission check; marks the observer stale if it is not admitted. */
    private fun deliverWhenReady(action: () -> Unit) {
        if (!open.get()) return
        // The store entry only carries a no-op; the real action runs inside afterRun so that it is
        // counted.
        val entry = RuntimeConfigStore.createEntry(runtimeConfig, NoOpAction)
        if (entry != null) {
            // Hold the observer lock for the complete open/admission/counter update.
            val beforeRun = {
                synchronized(lock) {
                    if (!open.get()) {
                        false
                    } else {
                        inFlightDeliveries += 1
                        true
                    }
                }
            }
            // The finally keeps the counter balanced even if the delegate throws.
            val afterRun: (Unit) -> Unit = {
                try {
                    action()
                } finally {
                    drainDeliveries()
                }
            }
            if (RuntimeConfigStore.tryAdmit(entry, beforeRun, afterRun)) return
        }
        // Reached when no entry is created or admission is refused.
        markStale()
    }

    fun deliverOrQueue(action: () -> Unit) {
        // Once the observer is closed, beforeRun refuses new admissions, so the counter can only
        // fall and the last finishing delivery runs the queued action.
        check(!open.get()) { "Observer must be closed before awaiting delivery drain" }
        val runNow = synchronized(lock) {
            if (inFlightDeliveries == 0) {
                true
            } else {
                pendingDeliveries += action
                false
            }
        }
        if (runNow) runCatching(action)
    }

    /** Subscribes for future changes, then performs the same revision comparison. */
    fun subscribe(): Boolean {
        if (!open.get()) return false
        val listener = RuntimeConfigStore.addListener { _ ->
            if (RuntimeConfigStore.configRevision.get() != runtimeConfig.revision) markStale()
        }
        // Only one listener is kept; a repeated subscribe closes its own new one.
        if (!subscription.compareAndSet(null, listener)) {
            listener.close()
        }
        // Covers a close that ran between registration and storing, which found no subscription to
        // close.
        if (!open.get()) {
            subscription.getAndSet(null)?.close()
        }
        return isCurrent()
    }

    override fun onResponse(response: AiAgent.AgentStreamResp) {
        deliverWhenReady { delegate.onResponse(response) }
    }

    override fun onCompleted(errorContext: ErrorContext) {
        try {
            deliverWhenReady { delegate.onCompleted(errorContext) }
        } finally {
            close()
        }
    }

    override fun onError(errorContext: ErrorContext, t: Throwable) {
        try {
            deliverWhenReady { delegate.onError(errorContext, t) }
        } finally {
            close()
        }
    }

    override fun close() {
        // markStale clears open itself, so a later close returns here and onClosed then comes only
        // from the queued stale cleanup.
        if (!open.compareAndSet(true, false)) return
        subscription.getAndSet(null)?.close()
        onClosed()
    }

    /** Closes immediately, then runs the stale cleanup once no delivery is in flight. */
    private fun markStale() {
        if (!staleHandled.compareAndSet(false, true)) return
        // An observer that is already closed gets no stale callback.
        if (!open.compareAndSet(true, false)) return
        subscription.getAndSet(null)?.close()
        deliverOrQueue {
            try {
                onStaleConfiguration()
            } finally {
                onClosed()
            }
        }
    }
}
