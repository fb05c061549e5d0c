/*
 * Activates the captured pre-warmed lease in ChannelPool and returns the resulting Long.
 */
package com.peldenix.oa.core.runtime.initialization

import com.peldenix.oa.core.obfuscated.ChannelPool

internal class LeaseActivator(
    val state: ChannelPool.PreWarmLease,
) : () -> Long {
    override fun invoke(): Long = ChannelPool.activatePreWarmed(state)
}
