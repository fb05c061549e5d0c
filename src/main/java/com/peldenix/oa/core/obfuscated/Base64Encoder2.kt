/*
 * Encodes bytes as standard Base64 text on a single line, without line breaks.
 */
package com.peldenix.oa.core.obfuscated

import android.util.Base64

internal object Base64Encoder2 : (ByteArray) -> String {
    override fun invoke(bytes: ByteArray): String =
        Base64.encodeToString(bytes, Base64.NO_WRAP)
}
