/*
 * Maps AiAgent protobuf message and source enums onto the OA contract OutputType and SourceType,
 * pairing constants with the same name. Any constant not listed fails through rejectUnsupported
 * with an IllegalArgumentException that names the enum type and the value.
 */
@file:JvmName("TypeMappers")

package com.peldenix.oa.core.obfuscated

import aiAgent.AiAgent
import com.peldenix.oa.contracts.common.OutputType
import com.peldenix.oa.contracts.common.SourceType

/**
 * 功能描述: AiAgent protobuf枚举到OA契约类型的映射
 */
internal fun toOutputType(messageType: AiAgent.MessageType): OutputType = when (messageType) {
    AiAgent.MessageType.TEXT_BLOCK_BYTES -> OutputType.TEXT_BLOCK_BYTES
    AiAgent.MessageType.TEXT_STREAM_BYTES -> OutputType.TEXT_STREAM_BYTES
    AiAgent.MessageType.TEXT_STATIC_STREAM_BYTES -> OutputType.TEXT_STATIC_STREAM_BYTES
    AiAgent.MessageType.TEXT_LID -> OutputType.TEXT_LID
    AiAgent.MessageType.AUDIO_STREAM_BYTES -> OutputType.AUDIO_STREAM_BYTES
    AiAgent.MessageType.AUDIO_FILE_BYTES -> OutputType.AUDIO_FILE_BYTES
    AiAgent.MessageType.IMG_FILE_BYTES -> OutputType.IMG_FILE_BYTES
    AiAgent.MessageType.IMG_FILE_URL -> OutputType.IMG_FILE_URL
    AiAgent.MessageType.AGENT_READY -> OutputType.AGENT_READY
    else -> rejectUnsupported("AiAgent.MessageType", messageType)
}

internal fun toSourceType(sourceType: AiAgent.SourceType): SourceType = when (sourceType) {
    AiAgent.SourceType.AGENT -> SourceType.AGENT
    AiAgent.SourceType.STT -> SourceType.STT
    AiAgent.SourceType.TTS -> SourceType.TTS
    AiAgent.SourceType.IMAGE_RECOGNITION -> SourceType.IMAGE_RECOGNITION
    AiAgent.SourceType.FILE_RECOGNITION -> SourceType.FILE_RECOGNITION
    AiAgent.SourceType.AGENT_REASONING -> SourceType.AGENT_REASONING
    AiAgent.SourceType.AGENT_THINKING -> SourceType.AGENT_THINKING
    AiAgent.SourceType.AGENT_INTERNET_SEARCH -> SourceType.AGENT_INTERNET_SEARCH
    AiAgent.SourceType.HINT -> SourceType.HINT
    else -> rejectUnsupported("AiAgent.SourceType", sourceType)
}

/**
 * Returning Nothing lets the call stand as a when branch of any result type; the message reads
 * "unsupported AiAgent.SourceType: " followed by the value, for example.
 */
internal fun rejectUnsupported(typeName: String, value: Any?): Nothing {
    throw IllegalArgumentException("unsupported $typeName: $value")
}
