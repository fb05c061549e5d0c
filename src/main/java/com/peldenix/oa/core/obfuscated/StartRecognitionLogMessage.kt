/*
 * Builds the start-recognition log line only when invoked, combining the message ID, the manager's
 * config summary and the transport's channel description.
 */
package com.peldenix.oa.core.obfuscated

import com.peldenix.oa.contracts.common.RecognitionConfig

internal class StartRecognitionLogMessage(
    private val messageId: String,
    private val model: AgentRecognitionManager,
    private val config: RecognitionConfig
) : () -> String {
    override fun invoke(): String =
        "AgentModel.startRecognition send | messageId=$messageId, " +
            "${model.buildConfigSummary(config)}, ${model.transport.describeChannels()}"
}
