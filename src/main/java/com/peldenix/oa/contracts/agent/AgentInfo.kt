/*
 * Read-only description of one agent, passed to the success callbacks of OTek's loadAgents,
 * loadDepotAgents and loadAgentDetail.
 */
package com.peldenix.oa.contracts.agent

import com.peldenix.oa.contracts.common.InputType
import com.peldenix.oa.contracts.common.PayType

data class AgentInfo(
    val agentCode: String,
    val agentName: String,
    val icon: String,
    val presetGreet: String,
    val presetQuiz: List<String>,
    val inputTypes:List<InputType>,
    val agentType: AgentType,
    val payMark: String,
    val payType: PayType,
)
