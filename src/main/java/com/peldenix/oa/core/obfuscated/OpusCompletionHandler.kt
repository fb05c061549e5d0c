/*
 * Runs when an Opus lane's transport completes, and decides under the lane lock what cleanup is
 * needed. The decision is made and the lane state changed while holding lane.lock. The decoder,
 * the logging and the error dispatch are then handled outside the lock. A lane in the first state
 * has completed too early: it is marked TERMINATING, its decoder is drained and closed, and a
 * local error is dispatched. Other states either just remove the lane or leave it alone.
 */
package com.peldenix.oa.core.obfuscated

import com.peldenix.oa.contracts.agent.AgentError
import com.peldenix.oa.core.persistence.logging.AFLogger

internal class OpusCompletionHandler(
    val state: OpusStreamManager.OpusLane,
) : () -> Unit {
    override fun invoke() {
        val lane = state
        // 1: report the early completion and remove the lane, 2: remove the lane, 3: nothing to do
        val nextStep = synchronized(lane.lock) {
            // The branches are chosen by ordinal, so reordering the LaneState constants changes
            // which path each state takes.
            when (lane.state.ordinal) {
                0 -> {
                    lane.state = OpusStreamManager.LaneState.TERMINATING
                    1
                }

                1 -> 3
                2 -> 2
                3 -> 3
                else -> throw NoWhenBranchMatchedException()
            }
        }
        // The step number is converted before dispatch. A step that matches neither branch leaves
        // the lane untouched.
        when (OneBasedIndex.toZeroBased(nextStep)) {
            0 -> {
                val decoder = lane.activeDecoder
                if (decoder != null) {
                    // Any failure while reading the decoder output is swallowed, so the decoder is
                    // still closed and the error still dispatched.
                    runCatching { decoder.decoder.output }.onSuccess { finishResult ->
                        if (finishResult != null && finishResult.discardedTrailingBytes > 0) {
                            lane.currentResponseInfo?.let { responseInfo ->
                                lane.manager.logDiscardedBytes(
                                    responseInfo,
                                    decoder.config,
                                    finishResult,
                                )
                            }
                        }
                    }
                    AFLogger.e(
                        "OA",
                        "Invalid request parameter: invalid Opus stream: Opus transport completed before status=1, messageId=${lane.messageId}",
                    )
                    lane.closeDecoder()
                    lane.manager.dispatchLocalError(
                        AgentError(
                            messageId = lane.messageId,
                            code = 20003,
                            message = "Invalid request parameter: invalid Opus stream: Opus transport completed before status=1",
                        ),
                    )
                }
                // This runs whether or not a decoder was active, so an early-completed lane is
                // always removed.
                lane.removeFromLanes()
            }

            1 -> lane.removeFromLanes()
        }
    }
}
