/*
 * Encodes bytes as standard Base64 text with no line breaks.
 */
package com.peldenix.oa.core.obfuscated

import android.util.Base64

internal object Base64Encoder : (ByteArray) -> String {
    override fun invoke(bytes: ByteArray): String {
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }
}
