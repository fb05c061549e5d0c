/*
 * A string logger that ignores every message it is given.
 */
package com.peldenix.oa.oss.obfuscated

internal object PreprocessorLogger : (String) -> Unit {
    override fun invoke(message: String) {
        // Messages are discarded.
    }
}
