package com.peldenix.oa.contracts.common

/**
 * Opus 分包方式（协议层）。
 *
 * - [PACKET_PER_WRITE]：每次 write() 即一个完整的 Opus packet。
 * - [LENGTH_PREFIXED]：每个 packet 带长度前缀。
 * - [FIXED_SIZE]：固定长度 packet（长度信息在 [OpusStreamSetting.packetSize]）。
 */
enum class OpusPacketFraming(val value: Int) {
    /**
     * value is the protocol code and does not depend on declaration order.
     */
    PACKET_PER_WRITE(0),
    LENGTH_PREFIXED(1),
    FIXED_SIZE(2)
}
