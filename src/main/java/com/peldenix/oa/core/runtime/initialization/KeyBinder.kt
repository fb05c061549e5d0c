/*
 * Discards the activated channel value for this key, if it is still current.
 */
package com.peldenix.oa.core.runtime.initialization

import com.peldenix.oa.core.obfuscated.ChannelPool

internal class KeyBinder(
    val key: String,
) : (Long) -> Unit {
    override fun invoke(value: Long) {
        ChannelPool.discardActivatedIfCurrent(value, key)
    }
}
