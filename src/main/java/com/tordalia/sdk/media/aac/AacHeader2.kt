/*
 * Builds the 20-byte header that AacConverter writes for any non-zero headerType: fixed leading
 * bytes, a 32-bit little-endian payload length and 12 bytes from AacCoderFormatLayout.
 */
package com.tordalia.sdk.media.aac

import java.util.Locale

class AacHeader2(sessionLength:Long) {
    private val payloadLength:Long
    private val coderFormat: AacCoderFormatLayout

    companion object{
        const val HEADER_LENGTH=20
        val TAILER= byteArrayOf(0x00,0x00)
        val DEFAULT:AacHeader2=AacHeader2(0)
    }

    init {
        // The payload length excludes this header: a 5020-byte file gives 5000, written as 88 13
        // 00 00. DEFAULT, built from 0, stores -20, which encodes as EC FF FF FF.
        payloadLength=sessionLength-Companion.HEADER_LENGTH
        coderFormat=AacCoderFormatLayout()
    }

    fun encode():ByteArray{
        val data=ByteArray(HEADER_LENGTH)
        data[0]=0xBD.toByte()
        data[1]= Companion.HEADER_LENGTH.toByte()
        data[2]=0x04/*coding type*/
        data[3]=1 /*stream count*/
        // 32-bit little-endian payload length
        data[4]=(payloadLength and (0xFF)).toByte()
        data[5]=((payloadLength shr 8) and 0xFF).toByte()
        data[6]=((payloadLength shr 16) and 0xFF).toByte()
        data[7]=((payloadLength shr 24) and 0xFF).toByte()

        // coderFormat.encode() must return at least 12 bytes, or arraycopy throws.
        System.arraycopy(coderFormat.encode(),0,data,8,12)
        return data
    }

    override fun toString(): String {
        val frameNum=1
        return String.format(Locale.US,"payloadLength=0x%8X, frameNum=%d",payloadLength,frameNum)
    }
}
