/*
 * Encodes raw PCM from the inherited input stream into AAC with an Android MediaCodec and writes
 * each encoded frame, with a two-byte length prefix, into the inherited random-access file.
 * prepare() must run first: it writes a placeholder header chosen by headerType, then configures
 * and starts the encoder. convert() then feeds the encoder 2048-byte chunks through encodeChunk.
 * After the input ends, convert() appends a two-byte tailer and overwrites the placeholder with a
 * header built from the final file length. stop() releases the encoder and resets both counters.
 */
package com.tordalia.sdk.media.aac

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.core.utility.DataConverter
import com.tordalia.sdk.media.MediaConverter
import com.tordalia.sdk.media.utils.MediaUtils
import java.io.File
import java.io.IOException
import java.util.Locale

class AacConverter:MediaConverter() {
    /**
     * Number of frames written to the file; only AacHeader1 records it, when rewriteHeader runs.
     */
    private var frameIndex:Int=0
    private lateinit var codec:MediaCodec
    /**
     * Counts encoder output frames that are logged but dropped; writing starts once it reaches 2.
     */
    private var skippedFrames=0


    companion object{

    }


    override fun convert() {
        super.convert()
        ZLogger.d("convert pcm to aac ...")
        frameIndex=0
        skippedFrames=0
        val array=ByteArray(2048,{0})
        // Two all-zero 2048-byte chunks go to the encoder before any real input is read.
        for (i in 0..1){
            encodeChunk(array)
        }
        try {
            var readLength=inputStream!!.read(array)
            while (readLength!=-1){
                // A short final read is copied to its exact length so that bytes left over from
                // the previous read are not encoded; a 500-byte read sends 500 bytes, not 2048.
                encodeChunk(if(readLength==array.size) array else array.copyOf(readLength))
                readLength=inputStream!!.read(array)
            }
            inputStream!!.close()
            // The tailer must go out before rewriteHeader, because the header records the file
            // length at that moment, and that length must include the tailer.
            writeTailer()
            rewriteHeader()
            randomAccessFile!!.close()
        } catch (e:IOException) {
            ZLogger.w(e.toString())
        }
    }

    override fun prepare(): Boolean {

        val file= File(dir,fileName)
        ZLogger.v("appendZeroData")
        val array=ByteArray(3277,{0})
        MediaUtils.appendDataToFile(file,array)
        super.prepare()
        try {
            // This header holds zero values and serves only as a placeholder; rewriteHeader later
            // writes the real header at offset 0.
            val header:ByteArray= if(headerType==0){
                AacHeader1.DEFAULT.encode()
            }
            else{
                AacHeader2.DEFAULT.encode()
            }
            ZLogger.v(String.format(Locale.US,"write header: %d, %s",randomAccessFile!!.filePointer,DataConverter.bytes2Hex(header)))
            randomAccessFile!!.write(header,0,header.size)
        } catch (e:IOException) {
            ZLogger.w(e.message)
            ZLogger.w("file write error")
        }
        try {
            // Sets up the encoder for mono 16 kHz AAC-LC at 32 kbit/s. A creation failure throws
            // IOException, which makes prepare return false, while the header written above stays
            // in the file.
            codec= MediaCodec.createEncoderByType("audio/mp4a-latm")
            val format=MediaFormat()
            format.setString(MediaFormat.KEY_MIME,"audio/mp4a-latm")
            format.setInteger(MediaFormat.KEY_CHANNEL_COUNT,1)
            format.setInteger(MediaFormat.KEY_SAMPLE_RATE,16000)
            format.setInteger(MediaFormat.KEY_BIT_RATE,32000)
            format.setInteger(MediaFormat.KEY_AAC_PROFILE,MediaCodecInfo.CodecProfileLevel.AACObjectLC)
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE,100*1024)

            codec.configure(format,null,null,MediaCodec.CONFIGURE_FLAG_ENCODE)
            codec.start()
            ZLogger.v("mediaCodec create")
        } catch (e:IOException) {
            ZLogger.w(e.toString())
            return false
        }
        return true
    }

    override fun stop() {
        try {
            // isInitialized guards a stop() that runs without a successful prepare(). Exceptions
            // from stop or release are only logged, so super.stop() still runs.
            if(::codec.isInitialized){
                codec.stop()
                codec.release()
            }
        } catch (e:Exception) {
            ZLogger.w(e.toString())
        }
        super.stop()
        frameIndex=0
        skippedFrames=0
    }

    @Throws(IOException::class)
    private fun rewriteHeader(){
        // The length counts every byte written so far, including the placeholder header, the
        // frames and the tailer. AacHeader1 stores this value as is, while AacHeader2 subtracts
        // its own 20 bytes.
        val dataLength=randomAccessFile!!.length()
        val header=if(headerType==0){
            AacHeader1(dataLength,frameIndex).apply {
                ZLogger.v(this.toString())
            }.encode()
        }
        else{
            AacHeader2(dataLength).apply {
                ZLogger.v(this.toString())
            }.encode()
        }
        ZLogger.v(String.format(Locale.US,"rewrite header: %d, %s",randomAccessFile!!.filePointer,DataConverter.bytes2Hex(header)))
        randomAccessFile!!.seek(0)
        //seek to the file header for rewrite
        randomAccessFile!!.write(header,0,header.size)
    }

    @Throws(IOException::class)
    private fun writeTailer(){
        val tailer=if(headerType==0){
            AacHeader1.TAILER
        }
        else{
            AacHeader2.TAILER
        }
        ZLogger.v(String.format(Locale.US,"write TAILER: %d, %s",randomAccessFile!!.filePointer,DataConverter.bytes2Hex(tailer)))
        randomAccessFile!!.write(tailer,0,2)
    }

    private fun encodeChunk(input:ByteArray){
        synchronized(this){
            val inputBuffers=codec.inputBuffers
            val outputBuffers=codec.outputBuffers

            // A timeout of -1 waits as long as needed for a free input buffer.
            val inputBufferIndex=codec.dequeueInputBuffer(-1)
            ZLogger.v(String.format(Locale.US,"inputBufferIndex:%d (%d)%s",inputBufferIndex,input.size,DataConverter.bytes2Hex(input)))
            if(inputBufferIndex>=0){
                val inputBuffer=inputBuffers[inputBufferIndex]
                inputBuffer.clear()
                // Setting the limit to the chunk size makes put() fill the buffer exactly; a chunk
                // larger than the buffer's capacity makes limit() throw.
                inputBuffer.limit(input.size)
                inputBuffer.put(input)
                //encode
                codec.queueInputBuffer(inputBufferIndex,0,input.size,0,0)
            }

            val bufferInfo=MediaCodec.BufferInfo()
            // The first dequeue waits up to 10 ms, and later ones use 0 so they drain only frames
            // that are already ready. Any negative index ends the loop.
            var outputBufferIndex=codec.dequeueOutputBuffer(bufferInfo,10000)
            while (outputBufferIndex>=0){
                val outputBufferSize=bufferInfo.size
                ZLogger.v("outputBufferIndex:$outputBufferIndex, outBitsSize :$outputBufferSize")
                // Each frame is stored as a two-byte size followed by the encoded bytes; only the
                // low 16 bits of the size are kept.
                val output=ByteArray(outputBufferSize+2)
                val outputBuffer=outputBuffers[outputBufferIndex]
                outputBuffer.position(bufferInfo.offset)
                outputBuffer.limit(bufferInfo.offset+outputBufferSize)
                // The byte order of the prefix follows the header type: a 371-byte frame (0x0173)
                // is written as 01 73 for type 0 and as 73 01 otherwise.
                if(headerType==0){
                    output[0]=(outputBufferSize shr 8 and 0xFF).toByte()
                    output[1]=(outputBufferSize and 0xFF).toByte()
                }
                else{
                    output[0]=(outputBufferSize and 0xFF).toByte()
                    output[1]=(outputBufferSize shr 8 and 0xFF).toByte()
                }
                outputBuffer.get(output,2,outputBufferSize)
                outputBuffer.position(bufferInfo.offset)
                try{
                    // skippedFrames is advanced inside this log call's arguments, so that call is
                    // what ends the skipping.
                    if(skippedFrames!=2){
                        ZLogger.v("skip the frame: %d(%d): (%d) %s"
                            .format(Locale.US,++skippedFrames,randomAccessFile!!.filePointer,output.size,
                                DataConverter.bytes2Hex(output)))
                    }
                    else{
                        ZLogger.v(String.format(Locale.US,"frame %d(%d): (%d) %s",frameIndex,randomAccessFile!!.filePointer,output.size,DataConverter.bytes2Hex(output)))
                        randomAccessFile!!.write(output,0,output.size)
                        frameIndex++
                    }
                }catch (e:IOException){
                    ZLogger.w(e.toString())
                }
                codec.releaseOutputBuffer(outputBufferIndex,false)
                outputBufferIndex=codec.dequeueOutputBuffer(bufferInfo,0)
            }
        }
    }
}
