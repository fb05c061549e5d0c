package com.peldenix.oa.core.features.agent.catalog

import com.peldenix.oa.core.obfuscated.ErrorMapper

/**
 * A failed catalog call as the caller sees it: the mapped error code and message.
 */
internal class AFException(
    val code: Int,
    override val message: String,
) : Exception(message) {
    companion object {
        fun from(error: Throwable): AFException =
            error as? AFException ?: ErrorMapper.resolve(error).let { AFException(it.errorCode, it.errorMessage) }
    }
}
