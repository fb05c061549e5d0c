/*
 * Activates the captured pre-warmed lease through ChannelPool and returns the resulting Long.
 */
package com.peldenix.oa.core.runtime.initialization

import com.peldenix.oa.core.obfuscated.ChannelPool

internal class StateResolver(
    val state: ChannelPool.PreWarmLease,
) : () -> Long {
    override fun invoke(): Long = ChannelPool.activatePreWarmed(state)
}
