/*
 * Runs the whole decode synchronously on the calling thread. start opens both files and calls
 * startDecoding, which prepares the codec and calls decodeFile. decodeFile repeats read, decode
 * and write until the source ends or the codec returns nothing. It then stops the codec, calls
 * release and reports onFinished. The decoderStarted, detectionNumber and speechDataDetected flags
 * are inherited state that this class resets.
 */
package com.tordalia.sdk.media.sbc

import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.core.utility.DataConverter
import com.tordalia.sdk.media.MediaDecoder
import com.tordalia.sdk.media.RtkMediaCodec
import com.tordalia.sdk.media.utils.MediaUtils

import java.io.IOException
import java.util.Locale

/**
 * Decodes an SBC source file chunk by chunk and writes the decoded output to the destination file.
 */
class SbcFileDecoder : MediaDecoder() {

    var inFrameSize = 0
    var outFrameSize = 0
    /**
     * initDecode in startDecoding and stopDecode after the loop, both passed 1, bracket each
     * decoding pass.
     */
    private val codec: RtkMediaCodec
    var realSBCLength = 0
    var packetNum = 0
    var cacheBuffer = ByteArray(1024)

    init {
        codec = RtkMediaCodec()
    }

    override fun startDecoding() {
        codec.initDecode(1)
        decodeFile()
    }

    override fun cancel() {
        super.cancel()
    }

    fun decodeFile() {
        // Set before reading, so calling start() again while this flag holds returns false.
        decoderStarted = true
        ZLogger.d("DecoderThread is running")
        decoderCallback?.onStarted()
        detectionNumber = 0
        speechDataDetected = false
        // One read per decode call; a 500-byte file is fed as 208, 208 and 84 bytes.
        val buffer = ByteArray(208)
        while (true) {
            // srcFile must be open here. start() returns false on a failed open and does not call
            // startDecoding().
            val readLen = srcFile!!.read(buffer)
            if (readLen == -1) {
                break
            }

            // Only the bytes actually read are passed on, so a short last chunk carries no stale
            // bytes from the previous read.
            val sbcData = ByteArray(readLen)
            System.arraycopy(buffer, 0, sbcData, 0, readLen)

            ZLogger.v(String.format(Locale.US, ">>: (%d) %s", readLen, DataConverter.bytes2Hex(sbcData)))

            val pcmData = codec.decode(0x01, sbcData)

            // Ends the loop the same way as end of file, so the stop and finish steps below still
            // run.
            if (pcmData == null || pcmData.isEmpty()) {
                break
            }

            try {
                // If the destination failed to open, the output is dropped and reading continues.
                dstFile?.write(pcmData, 0, pcmData.size)
            } catch (e: IOException) {
            }

        }
        codec.stopDecode(0x1)
        detectionNumber = 0
        release()
        ZLogger.d("DecoderThread stopped")
        onFinished()
    }

    override fun release() {
        super.release()
    }

    override fun start(parameters: DecoderParameters): Boolean {
        if (decoderStarted) {
            ZLogger.w("decoder already started")
            return false
        }
        this.parameters = parameters

        parameters.srcDir
        srcFileName = parameters.srcFileName
        destDir = parameters.destDir
        dstFileName = parameters.dstFileName
        decoderCallback = parameters.callback

        // A failed source open returns false without starting to decode.
        srcFile = MediaUtils.createRandomAccessFile(
                parameters.srcDir, parameters.srcFileName, false)
        if (srcFile == null) {
            ZLogger.d(String.format("open src file: %s failed", srcFileName))
            return false
        }


        dstFile = MediaUtils.createRandomAccessFile(
                parameters.destDir, parameters.dstFileName, true)

        // Only logged; decoding still runs.
        if (dstFile == null) {
            ZLogger.d(String.format("open dst file: %s failed", dstFileName))
        }

        ZLogger.v("start decoder procedure, $parameters")
        // Returns only after decodeFile has processed the whole file.
        this.startDecoding()
        return true
    }

    override fun stop() {
        super.stop()
        decode(byteArrayOf(0))
    }

    override fun feedData(data: ByteArray): Boolean {
        super.feedData(data)
        return true
    }

    companion object {
        var DEBUG_INIT_DECODER = true
    }
}
