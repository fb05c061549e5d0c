/*
 * Builds and parses the binary frames of a speech protocol. Each frame is a 4-byte header that
 * packs version, header size, message type, flags, serialization and compression into nibbles,
 * followed by a big-endian body length, an extension word and the body.
 * encodeJsonFullClientRequest only produces full-client-request frames with JSON serialization and
 * no compression. parseFrame splits any incoming frame back into these fields, so callers can
 * branch on msgType.
 */
package com.pellanex.sdk.core.tts

import okio.ByteString
import okio.ByteString.Companion.toByteString
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Volc Speech v1 二进制协议帧编解码。
 *
 * 帧结构：4 字节 header + 4 字节 body 长度 + 4 字节扩展字段 + body（均为大端）。
 */
object VolcSpeechV1Protocol {

    private const val TAG = "VolcSpeechV1"

    // protocol version
    const val VERSION = 0b0001

    /**
     * Three 4-byte words make the 12 bytes of header, length and extension word that come before
     * the body.
     */
    private const val HEADER_SIZE_WORDS = 0b0011

    // message type
    const val MSG_TYPE_FULL_CLIENT_REQUEST = 0b0001
    const val MSG_TYPE_FULL_SERVER_RESPONSE = 0b0101
    const val MSG_TYPE_AUDIO_ONLY_CLIENT = 0b0100
    const val MSG_TYPE_AUDIO_ONLY_SERVER = 0b0110
    const val MSG_TYPE_START_CONNECTION = 0b0010
    const val MSG_TYPE_FINISH_CONNECTION = 0b0011

    // message compression type
    private const val COMPRESSION_NONE = 0b0000

    // message serialization method
    private const val SERIALIZATION_JSON = 0b0001

    /**
     * 编码：Full-client Request + JSON。
     */
    fun encodeJsonFullClientRequest(json: String): ByteString {
        val payload = json.toByteArray(Charsets.UTF_8)
        val header = ByteArray(4)
        // With these constants, the header bytes are 0x13, 0x10 and 0x10, followed by a zero.
        header[0] = ((VERSION shl 4) or HEADER_SIZE_WORDS).toByte()
        header[1] = ((MSG_TYPE_FULL_CLIENT_REQUEST shl 4) or 0).toByte()
        header[2] = ((SERIALIZATION_JSON shl 4) or COMPRESSION_NONE).toByte()
        header[3] = 0

        // The JSON "{}" encodes to 2 bytes, so this frame is 4 + 4 + 4 + 2 = 14 bytes long.
        val frame = ByteArray(header.size + 4 + 4 + payload.size)
        val bb = ByteBuffer.wrap(frame)
        bb.order(ByteOrder.BIG_ENDIAN)
        bb.put(header)
        bb.putInt(payload.size)
        bb.putInt(0) // ext 字段固定为 0
        bb.put(payload)
        frame.copyOfRange(0, 12)
        return frame.toByteString()
    }

    data class ParsedFrame(
        val version: Int,
        val headerSizeWords: Int,
        val msgType: Int,
        val flags: Int,
        val serialization: Int,
        val compression: Int,
        val bodySize: Int,
        val ext: Int,
        val body: ByteArray
    )

    fun parseFrame(bytes: ByteArray): ParsedFrame? {
        /**
         * Any input shorter than 12 bytes returns null and is never parsed.
         */
        if (bytes.size < 12) return null
        val bb = ByteBuffer.wrap(bytes)
        bb.order(ByteOrder.BIG_ENDIAN)

        /**
         * Masking with 0xFF prevents sign extension: the byte 0x95 reads as -107 but becomes 149
         * here.
         */
        val b0 = bb.get().toInt() and 0xFF
        val b1 = bb.get().toInt() and 0xFF
        val b2 = bb.get().toInt() and 0xFF
        bb.get()

        val version = (b0 ushr 4) and 0x0F
        val headerSizeWords = b0 and 0x0F
        val msgType = (b1 ushr 4) and 0x0F
        val flags = b1 and 0x0F
        val serialization = (b2 ushr 4) and 0x0F
        val compression = b2 and 0x0F

        val bodySize = bb.int
        val ext = bb.int
        val headerBytes = headerSizeWords * 4
        if (bytes.size < headerBytes) return null
        /**
         * The body is everything after headerSizeWords * 4 bytes, so with 3 words it starts at
         * offset 12 and runs to the end of the input.
         */
        val body = bytes.copyOfRange(headerBytes, bytes.size)
        return ParsedFrame(
            version = version,
            headerSizeWords = headerSizeWords,
            msgType = msgType,
            flags = flags,
            serialization = serialization,
            compression = compression,
            bodySize = bodySize,
            ext = ext,
            body = body
        )
    }
}
