/*
 * Activates the captured pre-warmed lease through ChannelPool and returns the Long it yields.
 */
package com.peldenix.oa.core.runtime.initialization

import com.peldenix.oa.core.obfuscated.ChannelPool

internal class StateLookup(
    val state: ChannelPool.PreWarmLease,
) : () -> Long {
    override fun invoke(): Long = ChannelPool.activatePreWarmed(state)
}
