/*
 * Tracks per-request deadlines for streaming RPCs on a shared single-thread scheduler. register
 * creates a token and an entry with a phase timer, which covers first response and then idle time,
 * plus an optional max-duration timer. touch and markIdle switch the entry to idle and restart its
 * timer, and cancel removes the entry. A timer that fires for a still-current entry moves it from
 * activeEntries to firedEntries and hands onTimeout to a separate executor. That callback runs
 * only if the entry is still in firedEntries at that point, so clearAll can suppress it. lock
 * guards both maps and every entry field.
 */
package com.peldenix.oa.core.obfuscated

import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

/**
 * 管理流式 RPC 的首响应和空闲超时。
 */
internal class GrpcStreamTimeouts constructor(
  private val scheduler: ScheduledExecutorService = timeoutScheduler,
  private val timeoutExecutor: Executor = callbackExecutor,
) {
  class TimeoutToken internal constructor(
    val id: Long,
    val messageId: String,
  )

  private class TimeoutEntry(
    val token: TimeoutToken,
    val firstResponseTimeoutMs: Long,
    val idleTimeoutMs: Long,
    val onTimeout: (TimeoutToken, TimeoutReason, Long) -> Unit,
  ) {
    /**
     * Each newly scheduled phase timer captures the current generation. A timer that fires with an
     * older value is stale and does nothing.
     */
    var generation = 0L
    var phase = TimeoutReason.FIRST_RESPONSE
    var phaseFuture: ScheduledFuture<*>? = null
    var maxDurationFuture: ScheduledFuture<*>? = null
  }

  val lock = Any()
  private val activeEntries = LinkedHashMap<Long, TimeoutEntry>()
  /**
   * Holds entries whose timeout has been claimed but whose callback has not yet run on
   * timeoutExecutor.
   */
  private val firedEntries = LinkedHashMap<Long, TimeoutEntry>()

  fun register(
    messageId: String,
    firstResponseTimeoutMs: Long,
    idleTimeoutMs: Long,
    maxDurationMs: Long?,
    onTimeout: (TimeoutToken, TimeoutReason, Long) -> Unit,
  ): TimeoutToken {
    require(messageId.isNotBlank()) { "messageId must not be blank" }
    require(firstResponseTimeoutMs > 0) { "firstResponseTimeoutMs must be greater than 0" }
    require(idleTimeoutMs > 0) { "idleTimeoutMs must be greater than 0" }
    maxDurationMs?.let { require(it > 0) { "maxDurationMs must be greater than 0" } }
    // Ids come from a companion-level AtomicLong, so they are unique across every instance of this
    // class.
    val token = TimeoutToken(tokenSequence.incrementAndGet(), messageId)
    synchronized(lock) {
      val entry = TimeoutEntry(
        token = token,
        firstResponseTimeoutMs = firstResponseTimeoutMs,
        idleTimeoutMs = idleTimeoutMs,
        onTimeout = onTimeout,
      )
      activeEntries[token.id] = entry
      // The timer is scheduled while holding lock, and its task also takes lock, so it cannot act
      // on the entry before registration finishes.
      schedulePhaseTimer(token, entry)
      maxDurationMs?.let { bound ->
        val future = scheduler.schedule(
          { onMaxDurationExpired(token, entry, bound) },
          bound,
          TimeUnit.MILLISECONDS,
        )
        entry.maxDurationFuture = future
      }
    }
    return token
  }

  /**
   * 切换到空闲阶段并重新计时。旧的阶段定时器不取消，
   * 由递增后的 generation 使其回调失效。
   */
  fun touch(token: TimeoutToken) {
    synchronized(lock) {
      val entry = activeEntries[token.id] ?: return
      // TimeoutToken does not override equals, so this is a reference comparison. A different
      // token object with the same id is ignored.
      if (entry.token != token) return
      entry.phase = TimeoutReason.IDLE
      schedulePhaseTimer(token, entry)
    }
  }

  fun cancel(token: TimeoutToken): Boolean =
    synchronized(lock) {
      val entry = activeEntries[token.id]
        ?: return false
      if (entry.token != token) return false
      val removed = activeEntries.remove(token.id)
        ?: return false
      cancelTimers(removed)
      true
    }

  /**
   * 切到空闲阶段，取消当前阶段定时器并重新计时；generation 递增，
   * 确保旧阶段的回调不会在阶段切换后误触发。
   */
  fun markIdle(token: TimeoutToken): Boolean =
    synchronized(lock) {
      val entry = activeEntries[token.id]
        ?: return false
      if (entry.token != token) return false
      entry.phase = TimeoutReason.IDLE
      entry.phaseFuture?.cancel(false)
      schedulePhaseTimer(token, entry)
      true
    }

  fun clearAll() {
    synchronized(lock) {
      // Clearing firedEntries makes any dispatch still queued find no entry and skip its callback.
      activeEntries.values.forEach(::cancelTimers)
      activeEntries.clear()
      firedEntries.clear()
    }
  }

  private fun onPhaseExpired(
    token: TimeoutToken,
    entry: TimeoutEntry,
    generation: Long,
    phase: TimeoutReason,
  ) {
    val callback = synchronized(lock) {
      // Three checks apply: the same entry object is still active, the token matches, and the
      // generation is the latest one. For example, register sets generation 1 and touch sets 2, so
      // the first timer then returns here.
      if (activeEntries[token.id] !== entry ||
        entry.token != token ||
        entry.generation != generation
      ) {
        return
      }
      // The timer removes the entry under lock, so only one of the phase timer and the
      // max-duration timer can claim it. The other finds it missing and returns.
      activeEntries.remove(token.id)
      cancelTimers(entry)
      firedEntries[token.id] = entry
      entry.onTimeout
    }
    // The limit comes from the captured phase, so a timeout after touch reports idleTimeoutMs, not
    // firstResponseTimeoutMs.
    val timeoutMs = when (phase) {
      TimeoutReason.FIRST_RESPONSE -> entry.firstResponseTimeoutMs
      TimeoutReason.IDLE -> entry.idleTimeoutMs
      TimeoutReason.MAX_DURATION -> error("MAX_DURATION is not an activity phase")
    }
    dispatch(token, entry) { callback(token, phase, timeoutMs) }
  }

  private fun onMaxDurationExpired(
    token: TimeoutToken,
    entry: TimeoutEntry,
    maxDurationMs: Long,
  ) {
    val callback = synchronized(lock) {
      if (activeEntries[token.id] !== entry || entry.token != token) {
        return
      }
      activeEntries.remove(token.id)
      cancelTimers(entry)
      firedEntries[token.id] = entry
      entry.onTimeout
    }
    dispatch(token, entry) {
      callback(token, TimeoutReason.MAX_DURATION, maxDurationMs)
    }
  }

  private fun schedulePhaseTimer(token: TimeoutToken, entry: TimeoutEntry) {
    // Incremented before capture, so the first timer scheduled by register carries generation 1.
    entry.generation += 1
    val generation = entry.generation
    val phase = entry.phase
    val timeoutMs = when (phase) {
      TimeoutReason.FIRST_RESPONSE -> entry.firstResponseTimeoutMs
      TimeoutReason.IDLE -> entry.idleTimeoutMs
      TimeoutReason.MAX_DURATION -> error("MAX_DURATION is not an activity phase")
    }
    entry.phaseFuture = scheduler.schedule(
      {
        onPhaseExpired(token, entry, generation, phase)
      },
      timeoutMs,
      TimeUnit.MILLISECONDS,
    )
  }

  private fun dispatch(
    token: TimeoutToken,
    entry: TimeoutEntry,
    callback: () -> Unit,
  ) {
    timeoutExecutor.execute {
      val shouldRun = synchronized(lock) {
        // remove succeeds at most once and only for this same entry object, so each timeout runs
        // its callback at most once, and never after clearAll.
        firedEntries.remove(token.id) === entry
      }
      if (shouldRun) {
        callback()
      }
    }
  }

  companion object {
    private val tokenSequence = AtomicLong()
    /**
     * The daemon threads do not keep the JVM alive.
     */
    private val callbackExecutor = Executors.newFixedThreadPool(2) { runnable ->
      Thread(runnable, "oa-grpc-stream-timeout-callback").apply {
        isDaemon = true
      }
    }
    private val timeoutScheduler =
      ScheduledThreadPoolExecutor(1, ThreadFactory { runnable ->
        Thread(runnable, "oa-grpc-stream-timeout").apply {
          isDaemon = true
        }
      }).apply {
        // Cancelled timers are removed from the scheduler queue right away, instead of waiting
        // there until their delay ends.
        removeOnCancelPolicy = true
      }

    private fun cancelTimers(entry: TimeoutEntry?) {
      entry?.phaseFuture?.cancel(false)
      entry?.phaseFuture = null
      entry?.maxDurationFuture?.cancel(false)
      entry?.maxDurationFuture = null
    }
  }
}

/**
 * Another name for TimeoutReason, which lists the FIRST_RESPONSE, IDLE and MAX_DURATION phases
 * used above.
 */
internal typealias TimeoutPhase = TimeoutReason

/**
 * A stream timeout of one request, reported to its observer as DEADLINE_EXCEEDED with the
 * timeout message, which ErrorMapper reads.
 */
internal class GrpcStreamTimeoutException(
    val token: GrpcStreamTimeouts.TimeoutToken,
    val phase: TimeoutReason,
    val elapsedMs: Long,
    message: String,
) : io.grpc.StatusRuntimeException(io.grpc.Status.DEADLINE_EXCEEDED.withDescription(message))
