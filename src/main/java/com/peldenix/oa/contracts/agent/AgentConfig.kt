/*
 * Holds the agent code and input language; only inputLanguage can be reassigned.
 */
package com.peldenix.oa.contracts.agent

data class AgentConfig(
    val agentCode: String,
    var inputLanguage:String
)
