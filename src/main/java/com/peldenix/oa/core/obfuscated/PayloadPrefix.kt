package com.peldenix.oa.core.obfuscated

import aiAgent.AiAgent

/**
 * The first bytes of a response payload kept for the base64 log, with the payload's full size.
 */
internal class PayloadPrefix(
    val prefix: ByteArray,
    val totalByteCount: Int,
)

/** Reads the first n bytes of an agent output's payload. */
internal class OutputPrefixReader(private val output: AiAgent.AgentOutput) : (Int) -> Any {
    override fun invoke(count: Int): Any = output.data.substring(0, count).toByteArray()
}
