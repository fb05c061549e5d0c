/*
 * Supplies the device-offline skip log text for one message id, building the string only when
 * invoked.
 */
package com.peldenix.oa.core.obfuscated

/**
 * 延迟构造“设备离线、跳过运行”的日志消息。
 */
internal class SkippedRunMessage(
    private val messageId: String,
) : () -> String {
    override fun invoke(): String {
        return "AgentModel.run skipped | messageId=$messageId, reason=device offline"
    }
}
