/*
 * Turns StateReporter's session state into SDK results. currentState reports readiness alone.
 * resolveResult pairs a ready endpoint with a runtime config snapshot that belongs to the same
 * channel. Idle and Initializing both give code 1000 with the initialize message.
 */
package com.peldenix.oa.core.obfuscated

internal object SdkStateResolver {
    @JvmField val stateHolder = StateReporter

    @JvmStatic
    fun currentState(): SdkState =
        when (val state = stateHolder.state.get()) {
            is SessionState.Ready -> SdkState.ReadySdkState(state.endpoint)
            is SessionState.Failed -> SdkState.NotReadySdkState(state.code, state.message)
            is SessionState.Initializing,
            SessionState.Idle -> SdkState.NotReadySdkState(
                1000,
                "Please call the initialize function first.",
            )
        }

    @JvmStatic
    fun resolveResult(): CallResult {
        // Retry while the state or the config revision changes underneath
        repeat(3) {
            // State is read before and after taking the snapshot, and the result is accepted only
            // if the state and the config revision both stayed unchanged across that window.
            val stateBefore = stateHolder.state.get()
            val snapshot = RuntimeConfigStore.snapshot()
                ?: return CallResult.Failure(
                    1000,
                    "Please call the initialize function first.",
                )
            val currentState = stateHolder.state.get()

            if (stateBefore == currentState &&
                RuntimeConfigStore.configRevision.get() == snapshot.revision
            ) {
                return when (currentState) {
                    is SessionState.Ready ->
                        if (currentState.channelId != snapshot.identity.channelId) {
                            CallResult.Failure(
                                1000,
                                "Please call the initialize function first.",
                            )
                        } else {
                            CallResult.Success(currentState.endpoint, snapshot)
                        }

                    is SessionState.Failed -> CallResult.Failure(currentState.code, currentState.message)
                    is SessionState.Initializing,
                    SessionState.Idle -> CallResult.Failure(
                        1000,
                        "Please call the initialize function first.",
                    )
                }
            }
        }
        // Three unstable attempts in a row end with code 1204 instead of a result.
        return CallResult.Failure(1204, "Request cancelled")
    }

}
