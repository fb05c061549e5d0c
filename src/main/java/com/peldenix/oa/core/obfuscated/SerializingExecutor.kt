/*
 * Runs submitted tasks one at a time, in FIFO order, on a shared pool. Callers enqueue under a
 * lock, and only the caller that finds no drain running submits runNextTask to the pool. That loop
 * then empties the queue. If the pool rejects the drain, every queued task is discarded through
 * its onDiscard hook instead of running.
 */
package com.peldenix.oa.core.obfuscated

import com.peldenix.oa.core.persistence.logging.AFLogger
import java.util.ArrayDeque
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException

internal class SerializingExecutor(
    private val pool: ExecutorService,
) : TaskExecutor {

    data class PendingTask(
        val command: Runnable,
        val onDiscard: () -> Unit,
    )

    private val lock = Any()
    private val tasks = ArrayDeque<PendingTask>()
    /**
     * True while a drain loop is scheduled or running. It is guarded by lock.
     */
    private var draining = false

    override fun execute(command: Runnable) {
        // Plain execute has no discard hook, so a rejected drain surfaces to the caller as an
        // exception.
        if (!enqueueTask(command, {})) {
            throw RejectedExecutionException("SerializingExecutor pool rejected the task")
        }
    }

    fun enqueueTask(command: Runnable, onDiscard: () -> Unit): Boolean {
        val shouldStartDrain = synchronized(lock) {
            tasks.addLast(PendingTask(command, onDiscard))
            if (!draining) {
                draining = true
                true
            } else {
                false
            }
        }
        // Returns true when a drain was already pending, or when the new drain was accepted. For
        // example, three tasks added during a drain all run on that one loop.
        return !shouldStartDrain || submitDrain()
    }

    fun submitDrain(): Boolean {
        return try {
            pool.execute(::runNextTask)
            true
        } catch (e: RejectedExecutionException) {
            // Resets draining, so a later enqueue tries to start a new drain.
            drainTasks(resetDraining = true)
            AFLogger.d(
                "OA",
                "SerializingExecutor rejected after pool shutdown; discarded queued tasks"
            )
            false
        }
    }

    fun runNextTask() {
        while (true) {
            val task = synchronized(lock) {
                val nextTask = tasks.pollFirst()
                if (nextTask == null) {
                    // Clearing the flag in the same locked step as the empty poll means a task
                    // added right after is always picked up by a new drain.
                    draining = false
                }
                nextTask
            } ?: break
            try {
                // A throwing task does not stop the loop, and the remaining tasks still run.
                task.command.run()
            } catch (e: Throwable) {
            }
        }
    }

    fun drainTasks(resetDraining: Boolean) {
        // The queue is copied and cleared under the lock, and the hooks run outside it.
        val droppedTasks = synchronized(lock) {
            val droppedTasks = tasks.toList()
            tasks.clear()
            if (resetDraining) {
                draining = false
            }
            droppedTasks
        }
        for (task in droppedTasks) {
            try {
                // A throwing hook does not keep the other hooks from running.
                task.onDiscard()
            } catch (e: Throwable) {
            }
        }
    }
}
