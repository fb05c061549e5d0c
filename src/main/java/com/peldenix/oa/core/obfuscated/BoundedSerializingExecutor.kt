/*
 * Runs submitted Runnables one at a time on a shared ExecutorService and bounds how much work may
 * wait for them. enqueue blocks on the condition until the byte and count budgets allow the task.
 * It then appends the task to the deque, and if no drain loop is active it schedules one on the
 * pool after releasing the lock. drain polls tasks one by one and runs each without holding the
 * lock, then releases its counts and wakes waiting submitters. shutdown discards queued tasks and
 * makes every later enqueue return false.
 */
package com.peldenix.oa.core.obfuscated

import com.peldenix.oa.core.persistence.logging.AFLogger
import java.util.ArrayDeque
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

/**
 * 有界串行执行器：按保留字节数与任务数限制排队任务，并在线程池上逐个串行执行。
 */
internal class BoundedSerializingExecutor {

  private val pool: ExecutorService
  private val maxRetainedBytes: Long
  private val maxPendingTasks: Int
  private val maxPendingTerminalTasks: Int
  private val retainedBytesLimit: Long
  private val pendingTasksLimit: Long
  private val pendingTerminalTasksLimit: Long
  private val lock = ReentrantLock()
  private val condition = lock.newCondition()
  private val queue = ArrayDeque<PendingTask>()
  private val drainingFlag = ThreadLocal<Boolean?>()

  private var pendingBytes = 0L
  private var pendingTasks = 0
  private var pendingTerminalTasks = 0
  private var draining = false
  private var shutdown = false

  data class PendingTask(val retainedBytes: Long, val terminal: Boolean, val command: Runnable)

  /**
   * The terminal task cap defaults to maxPendingTasks and the reentrant byte headroom to
   * maxRetainedBytes, with both reentrant count headrooms left at 16.
   */
  constructor(pool: ExecutorService, maxRetainedBytes: Long, maxPendingTasks: Int) :
    this(pool, maxRetainedBytes, maxPendingTasks, maxPendingTasks, maxRetainedBytes)

  constructor(
    pool: ExecutorService,
    maxRetainedBytes: Long,
    maxPendingTasks: Int,
    maxPendingTerminalTasks: Int,
    maxReentrantRetainedBytes: Long,
    maxReentrantPendingTasks: Int = 16,
    maxReentrantTerminalTasks: Int = 16,
  ) {
    this.pool = pool
    this.maxRetainedBytes = maxRetainedBytes
    this.maxPendingTasks = maxPendingTasks
    this.maxPendingTerminalTasks = maxPendingTerminalTasks
    require(maxRetainedBytes > 0) { "maxRetainedBytes must be > 0" }
    require(this.maxPendingTasks > 0) { "maxPendingTasks must be > 0" }
    require(this.maxPendingTerminalTasks > 0) { "maxPendingTerminalTasks must be > 0" }
    require(maxReentrantRetainedBytes >= 0) { "maxReentrantRetainedBytes must be >= 0" }
    require(maxReentrantPendingTasks >= 0) { "maxReentrantPendingTasks must be >= 0" }
    require(maxReentrantTerminalTasks >= 0) {
      "maxReentrantTerminalTasks must be >= 0"
    }
    /**
     * Reentrant limits are the normal limit plus its headroom, so 1000 bytes with 1000 headroom
     * gives 2000. saturatedAdd caps the byte sum at Long.MAX_VALUE, and the counts are summed as
     * Long so they cannot overflow Int.
     */
    retainedBytesLimit = saturatedAdd(maxRetainedBytes, maxReentrantRetainedBytes)
    pendingTasksLimit = maxPendingTasks.toLong() + maxReentrantPendingTasks
    pendingTerminalTasksLimit =
      maxPendingTerminalTasks.toLong() + maxReentrantTerminalTasks
  }

  // 非终态任务受字节与队列预算约束；终态任务只按数量限制。
  // 在 drain 线程内重入提交时不等待，改用放宽后的上限，超出则直接拒绝。
  fun enqueue(task: PendingTask, retainedBytes: Boolean): Boolean {
    var startDrain = false
    lock.lock()
    try {
      while (!shutdown) {
        if (retainedBytes) {
          // With maxRetainedBytes 100, pendingBytes 70 and a 40-byte task, availableBytes is 30,
          // so the task does not fit and the caller falls through to the reentrant check or waits.
          val availableBytes = maxRetainedBytes - pendingBytes
          if (pendingBytes <= maxRetainedBytes &&
            task.retainedBytes <= availableBytes &&
            pendingTasks + 1L <= maxPendingTasks) break
        } else if (pendingTerminalTasks < maxPendingTerminalTasks) {
          break
        }
        // A task running inside drain must not wait here, because its own thread is the one that
        // releases budget. It either fits the relaxed limits and is queued above the normal bound,
        // or it is refused.
        if (drainingFlag.get() == true) {
          if (retainedBytes) {
            val reentrantAvailableBytes = retainedBytesLimit - pendingBytes
            if (pendingBytes > retainedBytesLimit ||
              task.retainedBytes > reentrantAvailableBytes ||
              pendingTasks + 1L > pendingTasksLimit) return false
          } else if (pendingTerminalTasks + 1L > pendingTerminalTasksLimit) return false
          break
        }
        try {
          // Woken by signalAll after each finished task and by shutdown, and the loop then
          // rechecks every budget.
          condition.await()
        } catch (ignored: InterruptedException) {
          // Restores the interrupt flag and refuses the task instead of queuing it.
          Thread.currentThread().interrupt()
          return false
        }
      }
      // Reached when shutdown was already set or became set while this caller waited.
      if (shutdown) return false

      queue.addLast(task)
      pendingBytes += task.retainedBytes
      pendingTasks += 1
      if (task.terminal) pendingTerminalTasks += 1
      // Only the submitter that flips draining from false to true schedules a loop, so at most one
      // drain loop runs per executor.
      if (!draining) {
        draining = true
        startDrain = true
      }
    } finally {
      lock.unlock()
    }
    // drain 在锁外调度
    return if (startDrain) scheduleDrain() else true
  }

  private fun drain() {
    // Marks the current pool thread so that enqueue calls made by running tasks take the reentrant
    // path. It is removed in finally because pool threads are reused.
    drainingFlag.set(true)
    try {
      while (true) {
        val task: PendingTask?
        lock.lock()
        try {
          // 队列为空时结束本轮 drain
          task = queue.pollFirst()
          // Clearing draining under the same lock as the empty check means a concurrent enqueue
          // either lands before this poll or sees draining false and schedules a new loop.
          if (task == null) {
            draining = false
            return
          }
        } finally {
          lock.unlock()
        }
        try {
          task.command.run()
        } catch (ignored: Throwable) {
          // 单个任务的异常被忽略，继续执行后续任务
        }
        lock.lock()
        try {
          // Budget is returned only after the task has run, so the pending counts include the task
          // currently executing.
          release(task)
          condition.signalAll()
        } finally {
          lock.unlock()
        }
      }
    } finally {
      drainingFlag.remove()
    }
  }

  private fun release(task: PendingTask) {
    pendingBytes -= task.retainedBytes
    pendingTasks -= 1
    if (task.terminal) pendingTerminalTasks -= 1
    check(pendingBytes >= 0) { "pending bytes became negative" }
    check(pendingTasks >= 0) { "pending tasks became negative" }
    check(pendingTerminalTasks >= 0) { "pending terminal tasks became negative" }
  }

  /** 关闭执行器，丢弃尚未执行的排队任务并唤醒等待中的提交方。 */
  fun shutdown() {
    lock.lock()
    try {
      if (!shutdown) {
        shutdown = true
        // Releasing each discarded task keeps the counters matched to the queue. A task already
        // running is released by drain when it finishes.
        while (!queue.isEmpty()) release(queue.removeFirst())
        condition.signalAll()
      }
    } finally {
      lock.unlock()
    }
  }

  /**
   * 以 0 字节提交任务，只受队列数量边界约束。
   */
  fun execute(command: Runnable) {
    submitWithRetainedBytes(0, command)
  }

  /**
   * Bytes are capped at maxRetainedBytes so that one large task can still fit once pendingBytes
   * drops to zero. For example, 500 bytes against a limit of 100 is counted as 100. The method
   * returns false when the task is refused.
   */
  fun submitWithRetainedBytes(retainedBytes: Int, command: Runnable): Boolean {
    require(retainedBytes >= 0) { "retainedBytes must be >= 0" }
    val boundedBytes = retainedBytes.toLong().coerceAtMost(maxRetainedBytes)
    return enqueue(PendingTask(boundedBytes, false, command), true)
  }

  private fun scheduleDrain(): Boolean =
    try {
      // If the pool rejects the loop, shutdown discards the task that was just queued, and this
      // call returns false.
      pool.execute(Runnable { drain() })
      true
    } catch (ignored: RejectedExecutionException) {
      shutdown()
      AFLogger.d(
        "OA",
        "BoundedSerializingExecutor rejected after pool shutdown, dropping queued tasks",
      )
      false
    }

  companion object {
    /**
     * The constructor guarantees b is not negative. With a = Long.MAX_VALUE − 5 and b = 10, the
     * result is Long.MAX_VALUE rather than a wrapped negative value.
     */
    private fun saturatedAdd(a: Long, b: Long): Long =
      if (a <= Long.MAX_VALUE - b) a + b else Long.MAX_VALUE
  }
}
