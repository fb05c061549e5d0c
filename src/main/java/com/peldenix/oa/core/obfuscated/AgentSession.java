/*
 * Declares a closeable session that submits a request to an endpoint with a model, returning a
 * string, and cancels by id.
 */
package com.peldenix.oa.core.obfuscated;

import com.peldenix.oa.contracts.agent.AgentRequest;

public interface AgentSession extends AutoCloseable {

    String submit(
            Endpoint endpoint,
            AgentRequest request,
            AgentModel model
    );

    boolean cancel(String sessionId);

    void flush();
}
