package com.peldenix.oa.agent

import android.content.Context
import com.peldenix.oa.contracts.agent.AgentConfig
import com.peldenix.oa.core.features.agent.control.AgentController

/**
 * Agent Factory.
 *
 *
 */
object AgentFactory {
    /**
     * Create Agent Api.
     *
     * @param context: Context
     * @param agentConfig: AgentConfig.
     * @return com.peldenix.oa.agent.AgentApi.
     */
    fun create(context: Context, agentConfig: AgentConfig): AgentApi {
        // create() runs before returning, so callers always receive a controller that create() has
        // already set up.
        return AgentController(context, agentConfig).apply {
            create()
        }
    }
}
