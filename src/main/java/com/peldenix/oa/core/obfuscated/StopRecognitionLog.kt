package com.peldenix.oa.core.obfuscated

/**
 * Builds the stop-recognition log line only when it is invoked, combining messageId, the config
 * summary and channel descriptions.
 */
internal class StopRecognitionLog(
    private val model: AgentRecognitionManager
    ): () -> String {
    /**
     * 인식 중지 요청 시 요약 로그를 지연 생성합니다.
     */
    override fun invoke(): String {
        val config = model.session.config
        return "AgentModel.stopRecognition send | messageId=${model.session.messageId}, ${
            model.buildConfigSummary(config)
        }, ${model.transport.describeChannels()}"
    }

}
