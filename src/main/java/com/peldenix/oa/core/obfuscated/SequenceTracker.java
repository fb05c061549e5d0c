package com.peldenix.oa.core.obfuscated;

/**
 * Tracks a pending sequence number against the current one.
 */
public final class SequenceTracker {

    public long sequence;
    public Long pendingSequence;

    /**
     * Returns true if there is a pending sequence matching the current one.
     */
    public final synchronized boolean hasMatchingSequence() {
        Long pending = pendingSequence;
        // Null means nothing is pending. Comparing unboxed values avoids Long reference equality.
        return pending != null && pending.longValue() == sequence;
    }

    public final synchronized void clearPending() {
        pendingSequence = null;
    }
}
