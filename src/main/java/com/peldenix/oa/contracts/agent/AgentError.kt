package com.peldenix.oa.contracts.agent

/**
 * Agent Error.
 *
 */
data class AgentError(
    val messageId:String,
    val code: Int,
    val message: String,
)
