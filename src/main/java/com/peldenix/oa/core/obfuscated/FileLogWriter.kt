/*
 * Runs log file writes on one daemon thread in submission order, building each message text on
 * that thread instead of the caller's.
 */
package com.peldenix.oa.core.obfuscated

import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * 串行文件写入执行器，把日志写入移出调用线程。
 */
internal class FileLogWriter : AutoCloseable {
    /**
     * At most 256 writes wait in the queue; when it is full, DiscardOldestPolicy drops the oldest
     * waiting write to admit the new one, so callers never block.
     */
    private val executor = ThreadPoolExecutor(
        /* corePoolSize = */ 1,
        /* maximumPoolSize = */ 1,
        /* keepAliveTime = */ 0L,
        /* unit = */ TimeUnit.MILLISECONDS,
        /* workQueue = */ ArrayBlockingQueue(MAX_QUEUE_SIZE),
        /* threadFactory = */ ThreadFactory { r -> newDaemonThread(r) },
        /* handler = */ ThreadPoolExecutor.DiscardOldestPolicy(),
    )

    fun write(consumer: LogFileWriteAction, contentProvider: () -> String) {
        executor.execute {
            // Exceptions from building or writing a message are swallowed so one failure does not
            // stop later writes.
            runCatching {
                consumer(contentProvider())
            }
        }
    }

    override fun close() {
        // shutdownNow drops writes still queued and interrupts the one in progress.
        executor.shutdownNow()
    }

    private companion object {
        const val MAX_QUEUE_SIZE = 256

        fun newDaemonThread(runnable: Runnable): Thread {
            return Thread(runnable, "oa-file-logger").apply {
                isDaemon = true
            }
        }
    }
}
