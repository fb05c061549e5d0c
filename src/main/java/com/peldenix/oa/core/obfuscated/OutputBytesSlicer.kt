/*
 * Returns the first length characters of the output's data, encoded as UTF-8 bytes.
 */
package com.peldenix.oa.core.obfuscated

import aiAgent.AiAgent

/**
 * 截取 Agent 输出数据的前若干字节并转为字节数组。
 */
internal class OutputBytesSlicer(
    private val output: AiAgent.AgentOutput
) : (Int) -> ByteArray {
    override fun invoke(length: Int): ByteArray = output.data.substring(0, length).toByteArray()
}
