/*
 * Commit step that caches the domain key for the config's channel, then notifies the init state
 * store with an Endpoint for that key.
 */
package com.peldenix.oa.core.runtime.initialization

import android.content.Context
import com.peldenix.oa.contracts.init.InitConfig
import com.peldenix.oa.core.obfuscated.Endpoint
import com.peldenix.oa.core.obfuscated.RouterDomainResolver

internal class DomainCacheCommitter(
    val context: Context,
    val config: InitConfig,
    val key: String,
) : () -> Unit {
    override fun invoke() {
        RouterDomainResolver.saveDomainToCache(context, config.channelId, key)
        InitModel.initStateStore.onContextMessage(Endpoint(key), config.channelId)
    }
}
