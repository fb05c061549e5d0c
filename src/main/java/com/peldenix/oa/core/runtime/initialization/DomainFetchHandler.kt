/*
 * Handles a background domain fetch result for one init generation. When a non-null domain
 * arrives, it is handed to InitModel to refresh once ready. A null domain returns early and
 * changes nothing. Failures are logged only if this generation is still current, so failures from
 * superseded fetches stay silent.
 */
package com.peldenix.oa.core.runtime.initialization

import android.content.Context
import com.peldenix.oa.contracts.init.InitConfig
import com.peldenix.oa.core.persistence.logging.AFLogger

internal class DomainFetchHandler(
    val context: Context,
    val config: InitConfig,
    val generation: Long,
) : (Int, Result<String?>) -> Unit {
    override fun invoke(
        code: Int,
        result: Result<String?>,
    ) {
        result.onSuccess { fetchedDomain ->
            InitModel.refreshFetchedDomainWhenReady(
                context = context,
                config = config,
                generation = generation,
                domain = fetchedDomain ?: return@onSuccess,
            )
        }.onFailure { error ->
            if (InitModel.generationGuard.isCurrent(generation)) {
                AFLogger.e(
                    tag = InitModel.tag,
                    msg = "Background fetchDomain failed: $code",
                    e = error,
                )
            }
        }
    }
}
