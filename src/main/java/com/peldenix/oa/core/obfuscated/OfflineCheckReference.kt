/*
 * Adapts NetworkChecker.isNetworkRestricted into a plain function of Context for callers expecting
 * that shape.
 */
package com.peldenix.oa.core.obfuscated

import android.content.Context

internal class OfflineCheckReference(
    private val receiver: NetworkChecker,
) : (Context) -> Boolean {
    override fun invoke(context: Context): Boolean {
        return receiver.isNetworkRestricted(context)
    }
}
