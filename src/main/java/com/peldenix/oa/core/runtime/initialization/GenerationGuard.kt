/*
 * Tracks the latest init generation and lets work commit only while its generation is still
 * current. All checks and mutations are made under lock.
 */
package com.peldenix.oa.core.runtime.initialization

class GenerationGuard {
    val lock = Any()
    var counter = 0L
    var latestGeneration = 0L
    val pendingTokens = LinkedHashSet<Long>()

    fun isCurrent(generation: Long): Boolean = synchronized(lock) {
        generation == latestGeneration
    }

    /**
     * The commit runs inside the lock, so the generation cannot change between the check and the
     * commit.
     */
    fun commitIfCurrent(
        generation: Long,
        commit: () -> Unit,
    ): Boolean = synchronized(lock) {
        if (generation != latestGeneration) {
            return@synchronized false
        }
        commit()
        true
    }

    /**
     * Token ids come from one counter shared across generations, so ids are never reused. For
     * example, issuing twice gives ids 1 and 2.
     */
    fun issueToken(
        generation: Long,
        commit: () -> Unit,
    ): GenerationToken? = synchronized(lock) {
        if (generation != latestGeneration) {
            return@synchronized null
        }
        commit()
        counter += 1
        pendingTokens += counter
        GenerationToken(generation, counter)
    }

    inner class GenerationToken(
        val generation: Long,
        val id: Long,
    ) {
        /**
         * Each token can run at most once, because remove succeeds only the first time. The
         * callback runs outside the lock.
         */
        fun runIfValid(callback: () -> Unit): Boolean {
            val accepted = synchronized(lock) {
                generation == latestGeneration && pendingTokens.remove(id)
            }
            if (!accepted) {
                return false
            }
            callback()
            return true
        }
    }
}
