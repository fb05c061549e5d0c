/*
 * Passes the value and key to ChannelPool.discardActivatedIfCurrent, which discards the activated
 * channel only if it is still current.
 */
package com.peldenix.oa.core.runtime.initialization

import com.peldenix.oa.core.obfuscated.ChannelPool

internal class KeyRecorder(
    val key: String,
) : (Long) -> Unit {
    override fun invoke(value: Long) {
        ChannelPool.discardActivatedIfCurrent(value, key)
    }
}
