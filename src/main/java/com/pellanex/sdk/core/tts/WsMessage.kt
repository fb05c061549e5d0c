/*
 * Models one speech WebSocket message and converts it to and from bytes. encode writes the four
 * header bytes, the sequence number, the payload length and then the payload. decode reads the
 * same layout back in the same order, so a value round-trips through encode and decode.
 */
package com.pellanex.sdk.core.tts

import okio.ByteString
import okio.ByteString.Companion.toByteString
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 语音合成 WebSocket 消息对象，帧结构为 4 字节头 + 4 字节序号 + 4 字节负载长度 + 负载（大端）。
 */
data class WsMessage(
    val version: Byte = 1,
    val msgType: Byte,
    val eventType: Byte,
    val status: Byte = 0,
    val seq: Int = 0,
    val payload: ByteArray = ByteArray(0)
) {
    fun encode(): ByteString {
        // The 12 fixed bytes cover the four header bytes plus the two Int fields. A 5-byte payload
        // gives 17 bytes.
        val capacity = 12 + payload.size
        return ByteBuffer.allocate(capacity).apply {
            order(ByteOrder.BIG_ENDIAN)
            put(version)
            put(msgType)
            put(eventType)
            put(status)
            putInt(seq)
            putInt(payload.size)
            if (payload.isNotEmpty()) {
                put(payload)
            }
            // array() returns the whole backing array regardless of position, and copyOf gives the
            // ByteString its own copy.
            flip()
        }.let { it.array().copyOf().toByteString() }
    }

    companion object {
        fun decode(bytes: ByteString): WsMessage {
            val buf = bytes.asByteBuffer()
            buf.order(ByteOrder.BIG_ENDIAN)
            val version = buf.get()
            val msgType = buf.get()
            val eventType = buf.get()
            val status = buf.get()
            val seq = buf.int
            val payloadSize = buf.int
            // A declared length larger than the bytes left throws an exception. Input shorter than
            // 12 bytes already throws at the reads above, and a negative length yields an empty
            // payload.
            if (payloadSize > buf.remaining()) {
                throw BufferUnderflowException()
            }
            val payload = ByteArray(payloadSize.coerceAtLeast(0))
            if (payloadSize > 0) {
                buf.get(payload)
            }
            return WsMessage(version, msgType, eventType, status, seq, payload)
        }
    }
}
