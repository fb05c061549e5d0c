/*
 * Returns a Context's application context, falling back to the Context itself when that lookup
 * throws or yields null.
 */
package com.peldenix.oa.core.obfuscated

import android.content.Context

internal fun Context.applicationContextOrSelf(): Context {
    return runCatching { applicationContext }.getOrNull() ?: this
}

internal object ContextUtils {
    fun applicationContextOrSelf(context: Context): Context = context.applicationContextOrSelf()
}
