/*
 * Holds one output item from an agent: raw bytes in data, plus identifiers, format tags, a status
 * and a duration. Because data is a ByteArray, equals and hashCode are overridden. Two results
 * whose fields are equal and whose bytes match then compare equal and hash alike, so they work as
 * map keys and set members.
 */
package com.peldenix.oa.contracts.agent

import com.peldenix.oa.contracts.common.OutputFormat
import com.peldenix.oa.contracts.common.OutputType
import com.peldenix.oa.contracts.common.SourceType

data class AgentResult(
    val messageId: String,
    val sourceType: SourceType,
    val outputType: OutputType,
    val outputFormat: OutputFormat,
    val data: ByteArray,
    val contextId: String,
    val status: Int,
    val lid: String,
    val utteranceId: String,
    val durationMs: Long
) {
    // data 按内容比较，而非按数组引用
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class match is required; null or any other type ends the comparison as not
        // equal.
        if (javaClass != other?.javaClass) return false

        other as AgentResult

        if (status != other.status) return false
        if (durationMs != other.durationMs) return false
        if (messageId != other.messageId) return false
        if (sourceType != other.sourceType) return false
        if (outputType != other.outputType) return false
        if (outputFormat != other.outputFormat) return false
        if (!data.contentEquals(other.data)) return false
        if (contextId != other.contextId) return false
        if (lid != other.lid) return false
        if (utteranceId != other.utteranceId) return false

        return true
    }

    /**
     * Folds every field into the hash in a fixed order with multiplier 31, starting from status.
     * For example, status 0 and durationMs 5 give 31*0+5 = 5 after the second step. It uses
     * contentHashCode for data so that it agrees with equals.
     */
    override fun hashCode(): Int {
        var result = status
        result = 31 * result + durationMs.hashCode()
        result = 31 * result + messageId.hashCode()
        result = 31 * result + sourceType.hashCode()
        result = 31 * result + outputType.hashCode()
        result = 31 * result + outputFormat.hashCode()
        result = 31 * result + data.contentHashCode()
        result = 31 * result + contextId.hashCode()
        result = 31 * result + lid.hashCode()
        result = 31 * result + utteranceId.hashCode()
        return result
    }
}
