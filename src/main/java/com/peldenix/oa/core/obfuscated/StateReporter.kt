/*
 * Holds the latest session state in a shared atomic reference. Each stream callback overwrites it
 * with Initializing, Ready or Failed, so the last callback wins with no transition check.
 */
package com.peldenix.oa.core.obfuscated

import java.util.concurrent.atomic.AtomicReference

internal object StateReporter : StreamListener {

    val state = AtomicReference<SessionState>(SessionState.Idle)

    override fun onMessage(channelId: String) {
        state.set(SessionState.Initializing(channelId))
    }

    override fun onContextMessage(
        endpoint: ServiceEndpoint, channelId: String
    ) {
        state.set(SessionState.Ready(endpoint, channelId))
    }

    override fun onCodeMessage(
        code: Int, message: String
    ) {
        state.set(SessionState.Failed(code, message))
    }

}
