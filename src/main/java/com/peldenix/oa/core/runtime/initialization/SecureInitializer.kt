/*
 * Commit step that first caches the domain key for the channel. Only when encryption is enabled,
 * it then stores config.appKey under the preference "tek_key". Finally it notifies the init state
 * store with an Endpoint for the key.
 */
package com.peldenix.oa.core.runtime.initialization

import android.content.Context
import com.peldenix.oa.contracts.init.InitConfig
import com.peldenix.oa.core.obfuscated.Endpoint
import com.peldenix.oa.core.obfuscated.PrefsWriter
import com.peldenix.oa.core.obfuscated.RouterDomainResolver

internal class SecureInitializer(
    val context: Context,
    val config: InitConfig,
    val key: String,
    val enableEncryption: Boolean,
) : () -> Unit {
    override fun invoke() {
        RouterDomainResolver.saveDomainToCache(context, config.channelId, key)
        if (enableEncryption) {
            // Save Key to Prefs
            PrefsWriter.savePreference(context, "tek_key", config.appKey)
        }
        InitModel.initStateStore.onContextMessage(Endpoint(key), config.channelId)
    }
}
