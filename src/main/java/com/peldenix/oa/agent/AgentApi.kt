package com.peldenix.oa.agent

import com.peldenix.oa.IController
import com.peldenix.oa.IRecognition
import com.peldenix.oa.contracts.agent.AgentRequest

/**
 * Agent Api.
 *
 */
interface AgentApi: IController<AgentRequest, AgentCallback>, IRecognition
