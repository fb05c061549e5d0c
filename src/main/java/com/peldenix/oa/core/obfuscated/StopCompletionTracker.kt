/*
 * Tracks one pending stop per messageId and pairs it with a timer from GrpcStreamTimeouts.
 * setTimeout records the entry, registers the timer outside the lock and then attaches its token.
 * touch reports activity, and finishStop cancels the timer and removes the entry. If the timer
 * fires first, its callback moves the id into stoppedIds and calls onTimeout. A false result from
 * finishStop or touch means the stop already timed out or its timer could not be cancelled.
 * shutdown ends every entry and blocks later registrations.
 */
package com.peldenix.oa.core.obfuscated

import android.content.Context
import com.peldenix.oa.contracts.common.TimeoutPolicy
import com.peldenix.oa.core.persistence.logging.AFLogger
import java.util.UUID

internal class StopCompletionTracker(
    private val context: Context,
    private val timeoutTracker: GrpcStreamTimeouts = GrpcStreamTimeouts(),
    private val owner: String = "Agent",
    private val onTimeout: (String, TimeoutPhase, Long) -> Unit,
) : TimeoutPolicyStore {
    /**
     * registrationId tells successive registrations for the same id apart, so a stale callback or
     * late token attach never touches a newer entry. lastActivityAtMs is volatile because log
     * lines read it outside the lock.
     */
    private data class PendingStop(
        val messageId: String,
        val registrationId: UUID,
        val sentAtMs: Long,
        var timeoutToken: GrpcStreamTimeouts.TimeoutToken? = null,
        var receivedActivityBeforeToken: Boolean,
        @Volatile var lastActivityAtMs: Long,
    )

    private val lock = Any()
    private val pendingStops = mutableMapOf<String, PendingStop>()
    /**
     * Ids whose timer fired stay here until removeStopped or a new setTimeout clears them.
     */
    private val stoppedIds = mutableSetOf<String>()
    /**
     * Set by shutdown and never reset, so later setTimeout calls register nothing.
     */
    private var stopped = false

    fun finishStop(messageId: String, reason: Int): Boolean {
        // Blank ids are never tracked, so they count as finished.
        if (messageId.isBlank()) return true
        val pendingStop = synchronized(lock) { pendingStops[messageId] } ?: return !isStopped(messageId)
        // If cancel fails, the method returns false and leaves the entry for the timeout callback
        // to remove.
        pendingStop.timeoutToken?.let { token ->
            if (!timeoutTracker.cancel(token)) return false
        }
        var finished = false
        synchronized(lock) {
            // Identity check: if setTimeout replaced the entry while the lock was released, the
            // newer entry is left alone.
            if (pendingStops[messageId] === pendingStop) {
                pendingStops.remove(messageId)
                finished = true
            }
        }
        if (finished) {
            val now = System.currentTimeMillis()
            // With sentAtMs 1000, last activity 1500 and now 2200, this logs totalMs=1200 and
            // idleMs=700.
            val message = "$owner" +
                "StopTimeout.finish | reason=${StatusNames.statusName(reason)}, " +
                "messageId=${pendingStop.messageId}, " +
                "totalMs=${now - pendingStop.sentAtMs}, " +
                "idleMs=${now - pendingStop.lastActivityAtMs}"
            AFLogger.d("OA", message)
            FileLogger.logExecutor
            FileLogger.writeLog(context, message)
            return true
        }
        // Another thread removed the entry first; the result is true unless that removal came from
        // a timeout.
        return !isStopped(messageId)
    }

    fun touch(messageId: String): Boolean {
        if (messageId.isBlank()) return true
        val now = System.currentTimeMillis()
        val pendingStop = synchronized(lock) {
            pendingStops[messageId]?.also {
                it.lastActivityAtMs = now
                // With no token yet there is nothing to mark idle, so this flag tells setTimeout
                // to forward the activity once the token exists.
                if (it.timeoutToken == null) {
                    it.receivedActivityBeforeToken = true
                }
            }
        } ?: return !isStopped(messageId)
        val token = pendingStop.timeoutToken ?: return true
        if (!timeoutTracker.markIdle(token)) return false
        AFLogger.d(
            "OA", "$owner" +
            "StopTimeout.touch | messageId=$messageId, totalMs=${now - pendingStop.sentAtMs}, lastActivityAtMs=$now"
        )
        FileLogger.logExecutor
        FileLogger.writeLog(
            context, "$owner" +
            "StopTimeout.touch | messageId=$messageId, totalMs=${now - pendingStop.sentAtMs}, lastActivityAtMs=$now"
        )
        return true
    }

    override fun setTimeout(messageId: String, timeoutPolicy: TimeoutPolicy) {
        if (messageId.isBlank()) return
        // Ends any earlier stop for the same id with reason code 3 before the new one replaces it.
        finishStop(messageId, (3))
        val sentAtMs = System.currentTimeMillis()
        val registrationId = UUID.randomUUID()
        synchronized(lock) {
            // Returning here after shutdown also skips the timer registration below.
            if (stopped) return
            stoppedIds.remove(messageId)
            pendingStops[messageId] = PendingStop(
                messageId = messageId,
                registrationId = registrationId,
                sentAtMs = sentAtMs,
                receivedActivityBeforeToken = false,
                lastActivityAtMs = sentAtMs,
            )
        }
        // Registered outside the lock, so the callback can fire before the token is stored. It
        // therefore also accepts an entry whose token is still null.
        val timeoutToken = timeoutTracker.register(
            messageId = messageId,
            firstResponseTimeoutMs = timeoutPolicy.firstResponseTimeoutMs,
            idleTimeoutMs = timeoutPolicy.streamIdleTimeoutMs,
            maxDurationMs = timeoutPolicy.maxDurationMs,
        ) { registeredToken, phase, timeoutMs ->
            val timedOutStop = synchronized(lock) {
                val current = pendingStops[registeredToken.messageId]
                if (current?.registrationId == registrationId &&
                    (current.timeoutToken == null || current.timeoutToken === registeredToken)
                ) {
                    // The entry is removed and marked as timed out in one locked step, so
                    // finishStop and touch then report false.
                    pendingStops.remove(registeredToken.messageId)?.also {
                        stoppedIds.add(registeredToken.messageId)
                    }
                } else {
                    null
                }
            } ?: return@register
            val now = System.currentTimeMillis()
            val message =
                "$owner" +
                "StopTimeout.timeout | messageId=${timedOutStop.messageId}, " +
                "phase=$phase, " +
                "timeoutMs=$timeoutMs, " +
                "totalMs=${now - timedOutStop.sentAtMs}, " +
                "idleMs=${now - timedOutStop.lastActivityAtMs}"
            AFLogger.d("OA", message)
            FileLogger.logExecutor
            FileLogger.writeLog(context, message)
            // A failing onTimeout is logged and swallowed so the exception does not leave this
            // callback.
            try {
                onTimeout(timedOutStop.messageId, phase, timeoutMs)
            } catch (e: Throwable) {
                AFLogger.e("OA", "$owner" + "StopCompletionTracker timeout callback failed", e)
            }
        }
        // Attaches the token only if this registration is still pending; null means it was
        // finished or replaced meanwhile.
        val receivedActivityBeforeToken = synchronized(lock) {
            pendingStops[messageId]?.takeIf { it.registrationId == registrationId }?.let {
                it.timeoutToken = timeoutToken
                it.receivedActivityBeforeToken
            }
        }
        // A token for a registration that is gone is cancelled at once. Activity seen before the
        // attach is forwarded through markIdle.
        if (receivedActivityBeforeToken == null) {
            timeoutTracker.cancel(timeoutToken)
        } else if (receivedActivityBeforeToken) {
            timeoutTracker.markIdle(timeoutToken)
        }
        AFLogger.d(
            "OA", "$owner" +
            "StopTimeout.register | messageId=$messageId, sentAtMs=$sentAtMs, " +
            "firstResponseTimeoutMs=${timeoutPolicy.firstResponseTimeoutMs}, streamIdleTimeoutMs=${timeoutPolicy.streamIdleTimeoutMs}, maxDurationMs=${timeoutPolicy.maxDurationMs}"
        )
        FileLogger.logExecutor
        FileLogger.writeLog(
            context,
            "$owner" +
            "StopTimeout.register | messageId=$messageId, sentAtMs=$sentAtMs, " +
            "firstResponseTimeoutMs=${timeoutPolicy.firstResponseTimeoutMs}, streamIdleTimeoutMs=${timeoutPolicy.streamIdleTimeoutMs}, maxDurationMs=${timeoutPolicy.maxDurationMs}"
        )
    }

    fun shutdown() {
        // Entries are snapshotted and cleared under the lock, then cancelled and logged outside it
        // with reason code 3.
        val tokens: List<PendingStop>
        synchronized(lock) {
            stopped = true
            tokens = pendingStops.values.toList()
            pendingStops.clear()
        }
        tokens.forEach { pendingStop ->
            pendingStop.timeoutToken?.let { timeoutTracker.cancel(it) }
            val now = System.currentTimeMillis()
            AFLogger.d(
                "OA", "$owner" +
                "StopTimeout.finish | reason=${StatusNames.statusName((3))}, " +
                "messageId=${pendingStop.messageId}, totalMs=${now - pendingStop.sentAtMs}, " +
                "idleMs=${now - pendingStop.lastActivityAtMs}"
            )
            FileLogger.logExecutor
            FileLogger.writeLog(
                context, "$owner" +
                "StopTimeout.finish | reason=${StatusNames.statusName((3))}, " +
                "messageId=${pendingStop.messageId}, totalMs=${now - pendingStop.sentAtMs}, " +
                "idleMs=${now - pendingStop.lastActivityAtMs}"
            )
        }
        synchronized(lock) {
            stoppedIds.clear()
        }
        timeoutTracker.clearAll()
    }

    override fun hasTimeout(messageId: String): Boolean {
        // Finishes the stop with reason code 2 and returns finishStop's result.
        return finishStop(messageId, (2))
    }

    override fun removeTimeout(messageId: String) {
        // Only clears the timed-out mark; a pending entry and its timer stay in place.
        removeStopped(messageId)
    }

    fun removeStopped(messageId: String): Boolean {
        // Returns whether the id had been marked as timed out.
        if (messageId.isBlank()) return false
        return synchronized(lock) {
            stoppedIds.remove(messageId)
        }
    }

    fun isStopped(messageId: String): Boolean {
        if (messageId.isBlank()) return false
        return synchronized(lock) {
            stoppedIds.contains(messageId)
        }
    }
}
