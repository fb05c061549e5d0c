package com.pellanex.sdk.core.tts

import okio.ByteString
import okio.ByteString.Companion.toByteString

/**
 * 火山引擎 TTS WebSocket 二进制协议帧编码。
 *
 * 本实现只覆盖实时 TTS 所需的「JSON 文本请求帧」。
 */
object VolcTtsWsFrame {

    /** 当前协议版本号。 */
    private const val PROTOCOL_VERSION = 0x1

    /**
     * header size（单位：4 字节），2 表示 8 字节 header。
     */
    private const val HEADER_SIZE_WORDS = 0x2

    /** Message Type：1 表示 Full client request。 */
    private const val MESSAGE_TYPE_FULL_CLIENT_REQ = 0x1

    /** Message type specific flags：无特殊标记。 */
    private const val MSG_FLAGS_NONE = 0x0

    /**
     * Message Serialization method。
     * - 0b0001：JSON format。
     */
    private const val SERIALIZATION_JSON = 0x1

    /**
     * Message Compression type。
     * - 0b0000：no compression。
     */
    private const val COMPRESSION_NONE = 0x0

    /**
     * Writes the low 32 bits of value big-endian. A negative Int comes out as its two's-complement
     * bit pattern.
     */
    private fun writeUint32BE(buf: ByteArray, offset: Int, value: Int) {
        buf[offset] = ((value ushr 24) and 0xFF).toByte()
        buf[offset + 1] = ((value ushr 16) and 0xFF).toByte()
        buf[offset + 2] = ((value ushr 8) and 0xFF).toByte()
        buf[offset + 3] = (value and 0xFF).toByte()
    }

    /**
     * 构造 JSON 文本请求帧。
     *
     * @param json 按业务构造好的请求 JSON 字符串。
     * @return 可直接通过 WebSocket 发送的二进制帧（ByteString）。
     */
    fun encodeJsonRequest(json: String): ByteString {
        // The size counts UTF-8 bytes, so non-ASCII text makes it larger than json.length.
        val payload = json.toByteArray(Charsets.UTF_8)

        // 8 字节顶层 header
        // byte0: | 4 bits version | 4 bits header size |
        val header = ByteArray(8)
        // This gives 0x12, with version 1 in the high nibble and a header size of 2 words (8
        // bytes) in the low nibble.
        header[0] = ((PROTOCOL_VERSION shl 4) or HEADER_SIZE_WORDS).toByte()

        // byte1: | 4 bits message type | 4 bits flags |
        header[1] = ((MESSAGE_TYPE_FULL_CLIENT_REQ shl 4) or MSG_FLAGS_NONE).toByte()

        // byte2: | 4 bits serialization | 4 bits compression |
        header[2] = ((SERIALIZATION_JSON shl 4) or COMPRESSION_NONE).toByte()

        // byte3: reserved
        header[3] = 0

        // Payload size（4 字节，大端）
        writeUint32BE(header, 4, payload.size)

        // The frame is the 8 header bytes followed by the payload. A 300-byte payload gives a
        // 308-byte frame with 00 00 01 2C at offsets 4 to 7.
        val frame = ByteArray(header.size + payload.size)
        System.arraycopy(header, 0, frame, 0, header.size)
        System.arraycopy(payload, 0, frame, header.size, payload.size)

        return frame.toByteString()
    }
}
