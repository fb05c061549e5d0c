package com.peldenix.oa.oss.obfuscated

/**
 * Lets one upload reach its caller once: the first completion closes the gate, and progress or
 * completions after that are dropped.
 */
internal class CallbackGate {
    val lock = Any()
    var closed = false
    var finished = false

    fun tryFinish(): Boolean =
        synchronized(lock) {
            if (closed) {
                false
            } else {
                closed = true
                finished = true
                true
            }
        }

    fun isOpen(): Boolean = tryFinish()
}
