package com.valvotor.codec

object OpusUtils {
    /**
     * Samples per channel in a packet at sampleRate, read from its TOC byte (RFC 6716 3.1).
     * For example, one 20 ms frame gives 960 at 48000 Hz.
     */
    @JvmStatic
    fun getPacketSamples(packet: ByteArray, sampleRate: Int): Int {
        require(packet.isNotEmpty()) { "Opus packet cannot be empty" }
        val toc = packet[0].toInt() and 0xFF
        val config = toc shr 3
        // Frame length in units of 1/400 s (2.5 ms).
        val frameUnits = when {
            config < 12 -> intArrayOf(4, 8, 16, 24)[config and 3]
            config < 16 -> intArrayOf(4, 8)[config and 1]
            else -> intArrayOf(1, 2, 4, 8)[config and 3]
        }
        val frames = when (toc and 3) {
            0 -> 1
            1, 2 -> 2
            else -> {
                require(packet.size >= 2) { "Opus packet too short for code 3" }
                packet[1].toInt() and 0x3F
            }
        }
        return frames * frameUnits * sampleRate / 400
    }
}
