/*
 * Builds the 10-byte header that AacConverter writes when headerType is 0: a sync byte, a 24-bit
 * big-endian total length, a 16-bit big-endian frame count and four configuration bytes. DEFAULT,
 * with zero length and zero count, is the placeholder.
 */
package com.tordalia.sdk.media.aac

import java.util.Locale

class AacHeader1 (sessionLength:Long,frameNum:Int,configure:ByteArray=defaultConfigure){
    private val totalLength:Long
    private val frameNum:Int
    private val syncByte:Byte=0xB8.toByte()
    private val configBytes:ByteArray=configure
    class Configure {
    }

    init {
        totalLength=sessionLength
        this.frameNum=frameNum
    }

    companion object{
        const val HEADER_LENGTH=10

        private val defaultConfigure=byteArrayOf(0x00,0x33,0x18,0x10.toByte())
        val TAILER= byteArrayOf(0xFF.toByte(),0xFF.toByte())

        val DEFAULT:AacHeader1=AacHeader1(0,0,defaultConfigure)
    }

    override fun toString(): String {
        return String.format(Locale.US,"totalLen=%d, frameNum=%d",totalLength,frameNum)
    }

    fun encode():ByteArray{
        val output=ByteArray(10)
        output[0]=syncByte
        // 24-bit big-endian total length
        output[1]=((totalLength shr 16) and 0xFF).toByte()
        output[2]=((totalLength shr 8) and 0xFF).toByte()
        output[3]=((totalLength) and 0xFF).toByte()
        // The frame count is stored as 16-bit big-endian, so 300 (0x012C) becomes 01 2C. Counts
        // above 65535 keep only their low 16 bits.
        output[4]=((frameNum shr 8) and 0xFF).toByte()
        output[5]=((frameNum) and 0xFF).toByte()
        // A configuration shorter than 4 bytes leaves bytes 6 to 9 as zero.
        if(configBytes.size>=4){
            System.arraycopy(configBytes,0,output,6,4)
        }
        return output
    }
}
