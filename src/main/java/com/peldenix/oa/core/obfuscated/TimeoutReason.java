/*
 * Lists three timeout kinds, each turning a millisecond count into a message; for example, IDLE
 * with 500 gives "Stream idle timed out after 500ms".
 */
package com.peldenix.oa.core.obfuscated;

import kotlin.NoWhenBranchMatchedException;

/**
 * Kinds of stream timeout.
 */
public enum TimeoutReason {
    FIRST_RESPONSE,
    IDLE,
    MAX_DURATION;

    /**
     * Returns the timeout message for this timeout reason.
     */
    public final String timeoutMessage(long timeout) {
        switch (this) {
            case FIRST_RESPONSE: {
                return "First response timed out after " + timeout + "ms";
            }
            case IDLE: {
                return "Stream idle timed out after " + timeout + "ms";
            }

            case MAX_DURATION: {
                return "Maximum request duration exceeded after " + timeout + "ms";
            }
        }
        
        // Reached only if the switch matches no case, since each of the three shown constants
        // returns above.
        throw new NoWhenBranchMatchedException();
    }
}
