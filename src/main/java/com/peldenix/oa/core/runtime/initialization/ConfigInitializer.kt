/*
 * Saves the domain key to the router domain cache for the config's channel, then reports an
 * Endpoint built from that key to the init state store.
 */
package com.peldenix.oa.core.runtime.initialization

import android.content.Context
import com.peldenix.oa.contracts.init.InitConfig
import com.peldenix.oa.core.obfuscated.Endpoint
import com.peldenix.oa.core.obfuscated.RouterDomainResolver

internal class ConfigInitializer(
    val context: Context,
    val config: InitConfig,
    val key: String,
) : () -> Unit {
    override fun invoke() {
        RouterDomainResolver.saveDomainToCache(context, config.channelId, key)
        InitModel.initStateStore.onContextMessage(Endpoint(key), config.channelId)
    }
}
