package com.peldenix.oa.core.obfuscated

import aiAgent.AiAgent

internal class StreamRequestForwarder(
    private val model: AgentRecognitionManager
    ): (AiAgent.AgentStreamReq) -> Unit {
    /**
     * ASR 스트림 요청을 현재 활성 Agent 스트림으로 전달합니다.
     */
    override fun invoke(req: AiAgent.AgentStreamReq) {
        synchronized(model.transport) {
            // Holds the transport lock so activeStream is not swapped mid-send.
            model.transport.activeStream?.sendRequest(req)
        }
    }
}
