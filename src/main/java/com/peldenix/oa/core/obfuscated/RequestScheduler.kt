package com.peldenix.oa.core.obfuscated

/**
 * Runs agent requests of one agent session and cancels them.
 */
internal interface RequestScheduler {
    fun run(endpoint: SerializableEndpoint, request: com.peldenix.oa.contracts.agent.AgentRequest, observer: AgentStreamListener): String

    fun close()

    fun cancelRuntimeRequest(messageId: String): Boolean

    fun prepare()
}
