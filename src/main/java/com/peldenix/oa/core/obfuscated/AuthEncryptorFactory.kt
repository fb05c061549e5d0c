/*
 * Adapts an Encryptor into a two-argument function that returns receiver.encrypt(text, bytes).
 */
package com.peldenix.oa.core.obfuscated

internal class AuthEncryptorFactory(
    val receiver: Encryptor,
) : (String, ByteArray) -> String {
    override fun invoke(
        text: String,
        bytes: ByteArray,
    ): String = with(receiver) { encrypt(text, bytes) }
}
