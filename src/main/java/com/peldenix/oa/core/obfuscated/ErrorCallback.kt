/*
 * Adapts an AgentError callback so each error is reported to AgentStreamDispatcher as a local
 * stream error.
 */
package com.peldenix.oa.core.obfuscated

import com.peldenix.oa.contracts.agent.AgentError

internal class ErrorCallback(private val handler: AgentStreamDispatcher) : (AgentError) -> Unit {
    override fun invoke(error: AgentError) {
        handler.reportLocalError(error, wasStream = true)
    }
}
