/*
 * Counts in-flight requests under one lock: tryAcquire admits at most four at once, and release
 * gives back one slot.
 */
package com.peldenix.oa.core.obfuscated;

import kotlin.Unit;

/**
 * Limits the number of pending audio preprocess requests.
 */
public final class PendingRequestLimiter {

    private static final int MAX_PENDING_REQUESTS = 4;

    public int pendingCount;
    public final Object lock = new Object();

    public final void release() {
        synchronized (lock) {
            pendingCount--;
            // More releases than acquires drive the count below zero and throw, after the
            // decrement has already been stored.
            if (pendingCount < 0) {
                throw new IllegalStateException("pending audio preprocess requests became negative".toString());
            }
            Unit unit = Unit.INSTANCE;
        }
    }

    public final boolean tryAcquire() {
        synchronized (lock) {
            int next = pendingCount + 1;
            // With three pending, next is 4 and is admitted; with four, next is 5 and is refused,
            // leaving the count unchanged.
            if (next > MAX_PENDING_REQUESTS) {
                return false;
            }
            pendingCount = next;
            return true;
        }
    }
}
