/*
 * Pairs an Opus framing with a packet size, which only FIXED_SIZE uses; the other factories leave
 * it at 0. No check is made here, so fixedSize(0) is only rejected later by AudioFileSetting.
 */
package com.peldenix.oa.contracts.common

/**
 * Opus 流协议（仅 OPUS 场景有效）
 */
data class OpusStreamSetting @JvmOverloads constructor(
    val packetFraming: OpusPacketFraming = OpusPacketFraming.PACKET_PER_WRITE,
    val packetSize: Int = 0
) {
    companion object {
        fun packetPerWrite(): OpusStreamSetting =
            OpusStreamSetting(OpusPacketFraming.PACKET_PER_WRITE)

        fun lengthPrefixed(): OpusStreamSetting =
            OpusStreamSetting(OpusPacketFraming.LENGTH_PREFIXED)

        fun fixedSize(packetSize: Int): OpusStreamSetting =
            OpusStreamSetting(OpusPacketFraming.FIXED_SIZE, packetSize)
    }
}
