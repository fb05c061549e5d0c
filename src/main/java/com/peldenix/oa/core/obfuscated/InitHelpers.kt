/*
 * Helpers for initialization: a wrapper that commits or rolls back an activation, checks on
 * InitConfig fields, and a wrapper that logs callback exceptions instead of propagating them.
 */
package com.peldenix.oa.core.obfuscated

import com.peldenix.oa.contracts.init.InitConfig
import com.peldenix.oa.core.persistence.logging.AFLogger

internal inline fun runTransaction(
    activate: () -> Long,
    rollback: (Long) -> Unit,
    commit: () -> Unit
): Long {
    val activation = activate()
    try {
        commit()
    } catch (throwable: Throwable) {
        // A failing rollback is swallowed so the original commit error is the one rethrown; the
        // activation value is returned only on success.
        runCatching { rollback(activation) }
        throw throwable
    }
    return activation
}

internal fun validateConfig(config: InitConfig) {
    require(config.appKey.isNotBlank()) { "appKey cannot be blank" }
    require(config.channelId.isNotBlank()) { "channelId cannot be blank" }
    require(config.channelId.all { char -> char in ' '..'~' }) {
        "channelId must contain printable ASCII characters only"
    }
    // After the ASCII check, the byte count equals the character count, so a 16-character
    // channelId passes and a 20-character one fails.
    require(config.channelId.toByteArray(Charsets.UTF_8).size in setOf(16, 24, 32)) {
        "channelId must encode to a valid AES key length (16, 24, or 32 bytes)"
    }
}

internal inline fun invokeCallbackSafely(callbackName: String, callback: () -> Unit) {
    runCatching(callback).onFailure { throwable ->
        AFLogger.e("OA", "Initialization $callbackName callback threw an exception", throwable)
    }
}
