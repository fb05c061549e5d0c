package com.peldenix.oa.core.obfuscated;

import com.peldenix.oa.contracts.common.TimeoutPolicy;

/**
 * Runtime timeout policy contract.
 */
public interface TimeoutPolicyStore {

    /**
     * Sets a per-call timeout policy for the given call ID.
     *
     * @param callId the session/call identifier
     * @param policy the timeout policy
     */
    void setTimeout(String callId, TimeoutPolicy policy);

    /**
     * Checks if a timeout is configured for the given call.
     *
     * @return true if a timeout has been set
     */
    boolean hasTimeout(String callId);

    /**
     * Remove per-call tracking state.
     *
     * @param callId the session/call identifier
     */
    void removeTimeout(String callId);
}
