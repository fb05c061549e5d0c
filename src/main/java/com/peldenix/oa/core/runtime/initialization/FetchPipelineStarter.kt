/*
 * Calls runTransaction with three steps: one activates the pre-warmed lease, a rollback discards
 * the activated value if it is still current for the key, and a commit caches the domain and
 * notifies the state store.
 */
package com.peldenix.oa.core.runtime.initialization

import android.content.Context
import com.peldenix.oa.contracts.init.InitConfig
import com.peldenix.oa.core.obfuscated.ChannelPool
import com.peldenix.oa.core.obfuscated.runTransaction

internal class FetchPipelineStarter(
    val state: ChannelPool.PreWarmLease,
    val key: String,
    val context: Context,
    val config: InitConfig,
) : () -> Unit {
    override fun invoke() {
        runTransaction(
            activate = LeaseActivator(state),
            rollback = LeaseDiscarder(key),
            commit = DomainCacheCommitter(context, config, key),
        )
    }
}
