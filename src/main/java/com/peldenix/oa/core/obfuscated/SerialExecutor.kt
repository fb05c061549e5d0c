/*
 * Runs tasks one at a time in FIFO order on any ExecutorService by keeping its own queue and
 * posting a single drain loop. The draining flag, guarded by lock, lets only one drain be posted
 * or running; enqueue and submitTerminal post one only when they flip the flag from false. Waiting
 * tasks that report isCancelled are removed by cancelPending and submitTerminal, and their
 * cancel() runs outside the lock. If the pool rejects the drain, every queued task is cancelled
 * and the queue emptied.
 */
package com.peldenix.oa.core.obfuscated

import java.util.ArrayDeque
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException

/**
 * 串行任务执行器。
 *
 * 底层仍使用 ExecutorService，但这里自己维护等待队列，
 * 以便把已标记为废弃、还没开始执行的任务撤回并取消。
 */
internal class SerialExecutor(
    pool: ExecutorService,
) {
    private val executor: Executor = pool
    private val queue = ArrayDeque<QueuedTask>()
    private val lock = Any()
    /**
     * True from the moment a drain is posted until the loop finds the queue empty; an enqueuer
     * that sees true relies on that loop to pick up its task.
     */
    private var draining = false

    /** 取消当前队列里所有已经标记为废弃的未执行任务。 */
    fun cancelPending() {
        val cancelledTasks = mutableListOf<QueuedTask>()
        synchronized(lock) {
            // Filtering through a second deque keeps the surviving tasks in their original order.
            val retainedTasks = ArrayDeque<QueuedTask>(queue.size)
            while (queue.isNotEmpty()) {
                val task = queue.removeFirst()
                if (task.isCancelled) {
                    cancelledTasks += task
                } else {
                    retainedTasks.addLast(task)
                }
            }
            while (retainedTasks.isNotEmpty()) {
                queue.addLast(retainedTasks.removeFirst())
            }
        }
        // cancel() runs after the lock is released so callbacks may call back into this executor,
        // and their exceptions are ignored.
        cancelledTasks.forEach { task -> runCatching { task.cancel() } }
    }

    /** 先取消已废弃的任务，再把收尾任务挂到串行队列末尾。 */
    fun submitTerminal(terminalTask: QueuedTask) {
        val cancelledTasks = mutableListOf<QueuedTask>()
        val shouldStart: Boolean
        synchronized(lock) {
            val retainedTasks = ArrayDeque<QueuedTask>(queue.size + 1)
            while (queue.isNotEmpty()) {
                val queuedTask = queue.removeFirst()
                if (queuedTask.isCancelled) {
                    cancelledTasks += queuedTask
                } else {
                    retainedTasks.addLast(queuedTask)
                }
            }
            while (retainedTasks.isNotEmpty()) {
                queue.addLast(retainedTasks.removeFirst())
            }
            // The terminal task goes behind every surviving task, so it runs after all of them.
            queue.addLast(terminalTask)
            if (!draining) {
                draining = true
                shouldStart = true
            } else {
                shouldStart = false
            }
        }
        cancelledTasks.forEach { queuedTask -> runCatching { queuedTask.cancel() } }
        if (shouldStart) {
            scheduleDrain()
        }
    }

    /**
     * 入队普通任务。
     *
     * 只有“这次把它从空闲状态变成可执行状态”的调用，才负责真正排 drain。
     */
    fun enqueue(task: QueuedTask): Boolean {
        val shouldStart: Boolean
        synchronized(lock) {
            queue.addLast(task)
            if (!draining) {
                draining = true
                shouldStart = true
            } else {
                shouldStart = false
            }
        }
        // A false result means the pool refused the drain and this task, along with every other
        // queued one, has already been cancelled.
        if (shouldStart && !scheduleDrain()) {
            return false
        }
        return true
    }

    /** Queues a plain task; if the pool rejects it, onRejected runs in its place. */
    fun enqueueOrFail(command: Runnable, onRejected: () -> Unit) {
        enqueue(object : QueuedTask {
            override val isCancelled: Boolean get() = false

            // Rejection reaches this task through scheduleDrain, which calls cancel and so
            // onRejected; since isCancelled is false, cancelPending and submitTerminal never
            // remove it.
            override fun cancel() = onRejected()

            override fun run() = command.run()
        })
    }

    /** 提交 drain 任务；如果底层线程池拒绝执行，就把当前排队任务全部取消并清空。 */
    fun scheduleDrain(): Boolean {
        return try {
            executor.execute { drain() }
            true
        } catch (_: RejectedExecutionException) {
            // Queued tasks are taken and the flag reset under the lock, then cancelled outside it;
            // a later enqueue will try to post a fresh drain.
            val rejectedTasks = synchronized(lock) {
                val pendingTasks = queue.toList()
                queue.clear()
                draining = false
                pendingTasks
            }
            rejectedTasks.forEach { task -> runCatching { task.cancel() } }
            false
        }
    }

    /** 真正在 executor 上顺序消费队列的循环。 */
    fun drain() {
        while (true) {
            val task = synchronized(lock) {
                // Clearing draining in the same locked step that sees the empty queue means a
                // concurrent enqueue is either picked up by this loop or posts a new drain.
                if (queue.isEmpty()) {
                    draining = false
                    return
                }
                queue.removeFirst()
            }
            // A failing task is swallowed so later tasks still run; isCancelled is not checked
            // once a task has been taken.
            runCatching(task::run)
        }
    }

    /**
     * 投递到串行队列的任务：可执行，也可在执行前被取消。
     */
    internal interface QueuedTask {
        /**
         * Read only while the task is still waiting in the queue.
         */
        val isCancelled: Boolean

        fun cancel()

        fun run()
    }
}
