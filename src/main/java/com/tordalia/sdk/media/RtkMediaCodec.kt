/*
 * Wraps a native SBC and mSBC codec library. The companion loads the library and holds the codec
 * ids, the sample frames and an AudioTrack factory. Instance methods call the external init, then
 * decode or encode, then stop, all with one codec id. The file methods read input in fixed-size
 * chunks and pass each chunk to the native call. They write the result to a file or hand it to a
 * listener, with a percentage of bytes read against the input length. The suspend entry points
 * switch to Dispatchers.IO and store their listener in the shared listener field.
 */
package com.tordalia.sdk.media

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.core.utility.DataConverter
import com.realsil.sdk.core.utility.FileUtils
import com.tordalia.sdk.media.utils.MediaUtils
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RtkMediaCodec {

    /**
     * Set by startDecode and startEncode. decodeSbcFile reports progress (through
     * dispatchProgress) and completion through this field, so a second start on the same instance
     * redirects an earlier decode's callbacks. encodeSbcFile uses the listener passed to it
     * instead.
     */
    var listener: AudioCodecListener? = null

    companion object {

        /**
         * Runs once, when the companion is first initialized. A load failure is printed to stderr
         * and swallowed, so the class still loads, and the first external call then throws
         * UnsatisfiedLinkError.
         */
        init {
            try {
                System.loadLibrary("RtkMediaCodec")
            } catch (e: UnsatisfiedLinkError) {
                System.err.println("Can not load RtkMediaCodec library:\n $e")
            }
        }

        const val TDBG = false

        /**
         * Codec ids passed as the first argument of every external function. The methods here pass
         * the same id to the init, the decode or encode, and the stop call of one run.
         */
        const val CODEC_SBC = 1
        const val CODEC_MSBC = 2
        const val CODEC_AAC_ADTS = 3
        const val CODEC_AAC_ADIF = 4
        const val CODEC_MP3 = 5
        const val CODEC_ADPCM = 6

        /**
         * Byte length of one frame in the demo arrays below: SBC_FRAME_DEMO holds two such frames
         * (72 bytes) and SBC_4FRAME_DEMO holds four (144 bytes). decodeSbcFile reads four of these
         * plus 4 bytes per chunk.
         */
        const val SBC_FRAME_LENGTH = 36

        /**
         * decodeMsbc puts these three bytes in front of every payload before decoding, so a
         * 57-byte payload becomes a 60-byte frame.
         */
        val HEADER = byteArrayOf(0x01, 0x00, 0xAD.toByte())
        /**
         * Equal to the first three bytes of each 36-byte frame in the SBC demo arrays.
         */
        val SBC_HEADER = byteArrayOf(0x9C.toByte(), 0x31, 0x0E)

        const val BIT_POOL = 35.toByte()

        /**
         * 60 bytes long, the same size as the chunks MsbcRunnable3 reads and the frame decodeMsbc
         * builds from a 57-byte payload.
         */
        val MSBC_FRAME_DEMO = byteArrayOf(
                0x01,
                0x08,
                0xAD.toByte(),
                0x00,
                0x00,
                0xD1.toByte(),
                0xEC.toByte(),
                0xCB.toByte(),
                0xAA.toByte(),
                0xAA.toByte(),
                0x7D,
                0xDD.toByte(),
                0xB6.toByte(),
                0xDF.toByte(),
                0x77,
                0x6D,
                0xB7.toByte(),
                0xDD.toByte(),
                0xDB.toByte(),
                0x6D,
                0xF7.toByte(),
                0x76,
                0xDB.toByte(),
                0x7D,
                0xDD.toByte(),
                0xB6.toByte(),
                0xDF.toByte(),
                0x77,
                0x6D,
                0xB7.toByte(),
                0xDD.toByte(),
                0xDB.toByte(),
                0x6D,
                0xF7.toByte(),
                0x76,
                0xDB.toByte(),
                0x86.toByte(),
                0x21,
                0xB6.toByte(),
                0xE2.toByte(),
                0x77,
                0x71,
                0x4C,
                0x76,
                0xED.toByte(),
                0x67,
                0x93.toByte(),
                0x88.toByte(),
                0x31,
                0xB2.toByte(),
                0x1D,
                0xB6.toByte(),
                0xE9.toByte(),
                0x67,
                0x6D,
                0xB9.toByte(),
                0x5D,
                0xDB.toByte(),
                0x6C,
                0x00)

        /**
         * Two 36-byte frames back to back, each starting with SBC_HEADER's three bytes.
         */
        val SBC_FRAME_DEMO = byteArrayOf(
                0x9C.toByte(),
                0x31,
                0x0E,
                0x35,
                0xCB.toByte(),
                0xA9.toByte(),
                0x99.toByte(),
                0x98.toByte(),
                0x95.toByte(),
                0xB6.toByte(),
                0x46,
                0xD6.toByte(),
                0x1A,
                0x4E,
                0x89.toByte(),
                0x5A,
                0x36,
                0x94.toByte(),
                0x9B.toByte(),
                0xDA.toByte(),
                0x66,
                0x4D,
                0xAE.toByte(),
                0xB6.toByte(),
                0xA6.toByte(),
                0xD7.toByte(),
                0x4D,
                0x53,
                0xB5.toByte(),
                0x79,
                0x3A,
                0xA5.toByte(),
                0x19,
                0xE4.toByte(),
                0x6C,
                0x2D,
                0x9C.toByte(),
                0x31,
                0x0E,
                0xA0.toByte(),
                0xCB.toByte(),
                0x99.toByte(),
                0x98.toByte(),
                0xA7.toByte(),
                0x7D,
                0x95.toByte(),
                0x49,
                0x53,
                0x24,
                0x54,
                0xD5.toByte(),
                0x62,
                0x16,
                0x4D,
                0x9A.toByte(),
                0x49,
                0x6C,
                0x44,
                0x83.toByte(),
                0x15,
                0x4E,
                0x56,
                0x39,
                0x6A,
                0xD5.toByte(),
                0xAA.toByte(),
                0x16,
                0x2C,
                0x58,
                0x45,
                0x60,
                0xE5.toByte())

        /**
         * Also two 36-byte frames starting with SBC_HEADER's bytes, with contents different from
         * SBC_FRAME_DEMO.
         */
        val SBC_FRAME_DEMO_2 = byteArrayOf(
                0x9C.toByte(),
                0x31,
                0x0E,
                0xE9.toByte(),
                0xDA.toByte(),
                0x99.toByte(),
                0x98.toByte(),
                0x98.toByte(),
                0x55,
                0x55,
                0x49,
                0x44,
                0xC9.toByte(),
                0x5F,
                0x16,
                0xA3.toByte(),
                0x56,
                0xC9.toByte(),
                0x5A,
                0xD2.toByte(),
                0x6E,
                0xD5.toByte(),
                0xCC.toByte(),
                0x4A,
                0xE9.toByte(),
                0x9A.toByte(),
                0x46,
                0x68,
                0x95.toByte(),
                0x9B.toByte(),
                0x52,
                0x4A,
                0x57,
                0xD5.toByte(),
                0x62,
                0xD5.toByte(),
                0x9C.toByte(),
                0x31,
                0x0E,
                0x89.toByte(),
                0xD9.toByte(),
                0x89.toByte(),
                0x88.toByte(),
                0x87.toByte(),
                0x91.toByte(),
                0x95.toByte(),
                0xF0.toByte(),
                0x85.toByte(),
                0x54,
                0x98.toByte(),
                0x52,
                0x72,
                0x66,
                0x32,
                0x58,
                0x68,
                0x61,
                0x45,
                0x71,
                0xA9.toByte(),
                0x72,
                0x53,
                0xA0.toByte(),
                0x14,
                0x56,
                0x4C,
                0x15,
                0x85.toByte(),
                0x04,
                0x19,
                0x51,
                0x45)

        /**
         * SBC_FRAME_DEMO_2 repeated twice, giving four frames and 144 bytes.
         */
        val SBC_4FRAME_DEMO = byteArrayOf(
                0x9C.toByte(),
                0x31,
                0x0E,
                0xE9.toByte(),
                0xDA.toByte(),
                0x99.toByte(),
                0x98.toByte(),
                0x98.toByte(),
                0x55,
                0x55,
                0x49,
                0x44,
                0xC9.toByte(),
                0x5F,
                0x16,
                0xA3.toByte(),
                0x56,
                0xC9.toByte(),
                0x5A,
                0xD2.toByte(),
                0x6E,
                0xD5.toByte(),
                0xCC.toByte(),
                0x4A,
                0xE9.toByte(),
                0x9A.toByte(),
                0x46,
                0x68,
                0x95.toByte(),
                0x9B.toByte(),
                0x52,
                0x4A,
                0x57,
                0xD5.toByte(),
                0x62,
                0xD5.toByte(),
                0x9C.toByte(),
                0x31,
                0x0E,
                0x89.toByte(),
                0xD9.toByte(),
                0x89.toByte(),
                0x88.toByte(),
                0x87.toByte(),
                0x91.toByte(),
                0x95.toByte(),
                0xF0.toByte(),
                0x85.toByte(),
                0x54,
                0x98.toByte(),
                0x52,
                0x72,
                0x66,
                0x32,
                0x58,
                0x68,
                0x61,
                0x45,
                0x71,
                0xA9.toByte(),
                0x72,
                0x53,
                0xA0.toByte(),
                0x14,
                0x56,
                0x4C,
                0x15,
                0x85.toByte(),
                0x04,
                0x19,
                0x51,
                0x45,
                0x9C.toByte(),
                0x31,
                0x0E,
                0xE9.toByte(),
                0xDA.toByte(),
                0x99.toByte(),
                0x98.toByte(),
                0x98.toByte(),
                0x55,
                0x55,
                0x49,
                0x44,
                0xC9.toByte(),
                0x5F,
                0x16,
                0xA3.toByte(),
                0x56,
                0xC9.toByte(),
                0x5A,
                0xD2.toByte(),
                0x6E,
                0xD5.toByte(),
                0xCC.toByte(),
                0x4A,
                0xE9.toByte(),
                0x9A.toByte(),
                0x46,
                0x68,
                0x95.toByte(),
                0x9B.toByte(),
                0x52,
                0x4A,
                0x57,
                0xD5.toByte(),
                0x62,
                0xD5.toByte(),
                0x9C.toByte(),
                0x31,
                0x0E,
                0x89.toByte(),
                0xD9.toByte(),
                0x89.toByte(),
                0x88.toByte(),
                0x87.toByte(),
                0x91.toByte(),
                0x95.toByte(),
                0xF0.toByte(),
                0x85.toByte(),
                0x54,
                0x98.toByte(),
                0x52,
                0x72,
                0x66,
                0x32,
                0x58,
                0x68,
                0x61,
                0x45,
                0x71,
                0xA9.toByte(),
                0x72,
                0x53,
                0xA0.toByte(),
                0x14,
                0x56,
                0x4C,
                0x15,
                0x85.toByte(),
                0x04,
                0x19,
                0x51,
                0x45)

        /**
         * The same 144 bytes as SBC_4FRAME_DEMO preceded by two extra bytes, 146 bytes in all.
         */
        val SBC_4FRAME_DEMO2 = byteArrayOf(
                0x01,
                0x90.toByte(),
                0x9C.toByte(),
                0x31,
                0x0E,
                0xE9.toByte(),
                0xDA.toByte(),
                0x99.toByte(),
                0x98.toByte(),
                0x98.toByte(),
                0x55,
                0x55,
                0x49,
                0x44,
                0xC9.toByte(),
                0x5F,
                0x16,
                0xA3.toByte(),
                0x56,
                0xC9.toByte(),
                0x5A,
                0xD2.toByte(),
                0x6E,
                0xD5.toByte(),
                0xCC.toByte(),
                0x4A,
                0xE9.toByte(),
                0x9A.toByte(),
                0x46,
                0x68,
                0x95.toByte(),
                0x9B.toByte(),
                0x52,
                0x4A,
                0x57,
                0xD5.toByte(),
                0x62,
                0xD5.toByte(),
                0x9C.toByte(),
                0x31,
                0x0E,
                0x89.toByte(),
                0xD9.toByte(),
                0x89.toByte(),
                0x88.toByte(),
                0x87.toByte(),
                0x91.toByte(),
                0x95.toByte(),
                0xF0.toByte(),
                0x85.toByte(),
                0x54,
                0x98.toByte(),
                0x52,
                0x72,
                0x66,
                0x32,
                0x58,
                0x68,
                0x61,
                0x45,
                0x71,
                0xA9.toByte(),
                0x72,
                0x53,
                0xA0.toByte(),
                0x14,
                0x56,
                0x4C,
                0x15,
                0x85.toByte(),
                0x04,
                0x19,
                0x51,
                0x45,
                0x9C.toByte(),
                0x31,
                0x0E,
                0xE9.toByte(),
                0xDA.toByte(),
                0x99.toByte(),
                0x98.toByte(),
                0x98.toByte(),
                0x55,
                0x55,
                0x49,
                0x44,
                0xC9.toByte(),
                0x5F,
                0x16,
                0xA3.toByte(),
                0x56,
                0xC9.toByte(),
                0x5A,
                0xD2.toByte(),
                0x6E,
                0xD5.toByte(),
                0xCC.toByte(),
                0x4A,
                0xE9.toByte(),
                0x9A.toByte(),
                0x46,
                0x68,
                0x95.toByte(),
                0x9B.toByte(),
                0x52,
                0x4A,
                0x57,
                0xD5.toByte(),
                0x62,
                0xD5.toByte(),
                0x9C.toByte(),
                0x31,
                0x0E,
                0x89.toByte(),
                0xD9.toByte(),
                0x89.toByte(),
                0x88.toByte(),
                0x87.toByte(),
                0x91.toByte(),
                0x95.toByte(),
                0xF0.toByte(),
                0x85.toByte(),
                0x54,
                0x98.toByte(),
                0x52,
                0x72,
                0x66,
                0x32,
                0x58,
                0x68,
                0x61,
                0x45,
                0x71,
                0xA9.toByte(),
                0x72,
                0x53,
                0xA0.toByte(),
                0x14,
                0x56,
                0x4C,
                0x15,
                0x85.toByte(),
                0x04,
                0x19,
                0x51,
                0x45)

        /**
         * Builds a streaming 16-bit PCM track at 16000 Hz for decodeSbcFile's playback. The track
         * is returned unstarted, so the caller must call play, and later stop and release it.
         */
        @JvmStatic
        fun createAudioTrack(): AudioTrack {
            val sampleRateInHz = 16000
            // Whatever getMinBufferSize returns, including a negative error code, is passed to the
            // constructor unchanged and logged.
            val bufferSizeInBytes = AudioTrack.getMinBufferSize(sampleRateInHz,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
            val mAudioTrack = AudioTrack(AudioManager.STREAM_MUSIC, sampleRateInHz,
                    AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT,
                    bufferSizeInBytes, AudioTrack.MODE_STREAM)
            ZLogger.v("bufferSize=$bufferSizeInBytes")
            return mAudioTrack
        }
    }

    /**
     * Every caller in this class passes only the codec id, leaving both paths empty, and none
     * checks the Boolean result before decoding.
     */
    external fun initDecode(codec: Int, srcPath: String = "", destPath: String = ""): Boolean

    /**
     * Called once per chunk between initDecode and stopDecode with the same id. The file-based
     * callers treat a null or empty result as no output, and decodeSbcFile stops reading on it.
     */
    external fun decode(codec: Int, raw: ByteArray): ByteArray?

    external fun decode2(codec: Int, raw: ByteArray, params: DecParams): ByteArray

    external fun stopDecode(codec: Int): Boolean

    /**
     * Like initDecode, it is called here with only the codec id, and its result is not checked.
     */
    external fun initEncode(codec: Int, srcPath: String = "", destPath: String = ""): Boolean

    /**
     * The bitpool comes from encodeSbcFile's caller (26 by default in startEncode). encodeSbcFile
     * stops its loop on a null or empty result.
     */
    external fun encode(codec: Int, bitpool: Byte, raw: ByteArray): ByteArray?

    external fun stopEncode(codec: Int): Boolean

    /**
     * Decodes the whole buffer as one mSBC chunk and writes the PCM to msbc2.pcm under
     * VoiceDemo/pcm, which FileUtils.getSaveFile supplies. The stream is flushed and closed in
     * finally even if opening or writing fails. An IOException skips stopDecode.
     */
    fun decodeMsbcData(raw: ByteArray) {
        ZLogger.d("prepare to send file :  , length=" + raw.size)
        var byteread: Int
        var bos: BufferedOutputStream? = null

        try {
            val writeFile = FileUtils.getSaveFile("VoiceDemo/pcm", "msbc2.pcm", true)
            ZLogger.d("decode start>> " + writeFile.path)
            bos = BufferedOutputStream(FileOutputStream(writeFile))
            // Started only after the output stream opened, so a failure to open the file leaves
            // the decoder never initialised.
            initDecode(CODEC_MSBC)
            byteread = raw.size
            ZLogger.d(String.format(Locale.US, "AudioCodec >>: (%d), %s", byteread, DataConverter.bytes2Hex(raw)))
            val pcm = decode(CODEC_MSBC, raw)
            if (pcm != null && pcm.isNotEmpty()) {
                ZLogger.d(String.format(Locale.US, "AudioCodec <<: (%d), %s", pcm.size, DataConverter.bytes2Hex(pcm)))
                bos.write(pcm)
            } else {
                ZLogger.w("decode null data")
            }
            // Holds the thread for one second between the decode and stopDecode. On interrupt the
            // flag is set again so code further up the stack can still see it.
            try {
                Thread.sleep(1000L)
            } catch (e: InterruptedException) {
                e.printStackTrace()
                Thread.currentThread().interrupt()
            }
            stopDecode(CODEC_MSBC)
            ZLogger.d("decode finish")
        } catch (e: IOException) {
            e.printStackTrace()
            ZLogger.e(e.toString())
        } finally {
            if (bos != null) {
                try {
                    bos.flush()
                    bos.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                    ZLogger.e(e.toString())
                }
            }
        }
    }

    /**
     * Frames a bare payload with HEADER and decodes it once, only logging input and output.
     * Nothing is caught here, so a throw from decode propagates and skips stopDecode.
     */
    fun decodeMsbc(payload: ByteArray) {
        initDecode(CODEC_MSBC)

        // Example: a 57-byte payload gives a 60-byte array, with HEADER in bytes 0..2 and the
        // payload in bytes 3..59.
        val msbcFrame = ByteArray(payload.size + 3)
        System.arraycopy(HEADER, 0, msbcFrame, 0, 3)
        // An empty payload still yields a 3-byte frame holding HEADER alone; the guard only skips
        // a zero-length copy.
        if (payload.isNotEmpty()) {
            System.arraycopy(payload, 0, msbcFrame, 3, payload.size)
        }
        ZLogger.d(String.format(Locale.US, "AudioCodec >>: (%d), %s", msbcFrame.size, DataConverter.bytes2Hex(msbcFrame)))

        val pcm = decode(CODEC_MSBC, msbcFrame)
        // A null result is logged as 0 bytes, and stopDecode below still runs.
        ZLogger.d(String.format(Locale.US, "AudioCodec <<: (%d), %s", pcm?.size ?: 0, DataConverter.bytes2Hex(pcm)))

        stopDecode(CODEC_MSBC)
    }

    /**
     * Same as decodeMsbc but passes the payload unchanged, so the caller supplies any header. Any
     * Exception is logged, and one thrown before stopDecode skips it.
     */
    fun decodeMsbc2(payload: ByteArray) {
        try {
            initDecode(CODEC_MSBC)
            ZLogger.d(String.format(Locale.US, ">>: (%d), %s", payload.size, DataConverter.bytes2Hex(payload)))
            val pcm = decode(CODEC_MSBC, payload)
            // A null result is logged as 0 bytes, and stopDecode below still runs.
            ZLogger.d(String.format(Locale.US, "<<: (%d), %s", pcm?.size ?: 0, DataConverter.bytes2Hex(pcm)))
            stopDecode(CODEC_MSBC)
        } catch (e: Exception) {
            e.printStackTrace()
            ZLogger.e(e.toString())
        }
    }

    /**
     * An inner class, so run calls the outer instance's native functions. It decodes a file in
     * 60-byte chunks into msbc.pcm under VoiceDemo/pcm, blocking its thread for about one second
     * per chunk.
     */
    internal inner class MsbcRunnable3(var file: File?) : Runnable {

        override fun run() {
            if (file == null) {
                ZLogger.w("file is null")
                return
            }

            // Read only to check that the file yields data and to log its size. Decoding re-reads
            // the file through the stream opened below.
            val raw = MediaUtils.readAudioFile(file)

            if (raw == null) {
                ZLogger.w("bytes is null")
                return
            }

            val fis: FileInputStream
            var bos: BufferedOutputStream? = null
            var byteread: Int
            var times = 0
            // Chunk size: a 130-byte file is decoded as 60, 60 and 10 bytes. The last chunk is
            // copied into a 10-byte array so no bytes left from the previous read are passed on.
            val buffer = ByteArray(60)

            ZLogger.d("prepare to send file : " + file!!.name + " , length=" + raw.size)
            try {
                fis = FileInputStream(file)

                val writeFile = FileUtils.getSaveFile("VoiceDemo/pcm", "msbc.pcm", true)
                ZLogger.d("decode start>> " + writeFile.path)
                bos = BufferedOutputStream(FileOutputStream(writeFile))
                initDecode(CODEC_MSBC)
                do {
                    byteread = fis.read(buffer)
                    if (byteread != -1) {
                        ZLogger.d("decode, times=" + times + ", leftSize=" + fis.available() + ", byteread=" + byteread)
                        times++
                        val data = ByteArray(byteread)
                        System.arraycopy(buffer, 0, data, 0, data.size)
                        ZLogger.d(String.format(Locale.US, ">>: (%d), %s", byteread, DataConverter.bytes2Hex(data)))
                        val pcm = decode(CODEC_MSBC, data)
                        if (pcm != null && pcm.isNotEmpty()) {
                            ZLogger.d(String.format(Locale.US, "<<: (%d), %s", pcm.size, DataConverter.bytes2Hex(pcm)))
                            bos.write(pcm)
                        } else {
                            ZLogger.w("[ERR] decode null data")
                        }
                        // After an interrupt the flag is restored, so each later sleep throws at
                        // once and the remaining chunks decode without delay.
                        try {
                            Thread.sleep(1000)
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                            ZLogger.e(e.toString())
                            Thread.currentThread().interrupt()
                        }

                    }
                } while (byteread != -1)
                // Reached only when the whole file was read; an IOException jumps to the catch and
                // skips stopDecode.
                stopDecode(CODEC_MSBC)
                ZLogger.d("decode finish")
            } catch (e: IOException) {
                e.printStackTrace()
                ZLogger.e(e.toString())
            } finally {
                ZLogger.d("release resource")
                if (bos != null) {
                    try {
                        bos.flush()
                        bos.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        ZLogger.e(e.toString())
                    }
                }
            }
        }
    }

    /**
     * onStart runs on the caller's context before the switch to Dispatchers.IO. decodeSbcFile is
     * called with play false, so nothing is played and decoded PCM reaches only the listener.
     */
    suspend fun startDecode(file: File, listener: AudioCodecListener?) {
        this.listener = listener
        listener?.onStart()
        withContext(Dispatchers.IO) {
            decodeSbcFile(file, false)
        }
    }

    /**
     * Unlike startDecode, onStart is fired later by encodeSbcFile on the IO dispatcher. The
     * defaults of bitpool 26 and 11 frames give 2816-byte reads.
     */
    suspend fun startEncode(srcFile: File, destFile: File, bitpool: Byte = 26, frames: Int = 11, listener: AudioCodecListener?) {
        this.listener = listener
        withContext(Dispatchers.IO) {
            encodeSbcFile(srcFile, destFile, bitpool, frames, listener)
        }
    }

    /**
     * Decodes an SBC file chunk by chunk, passing each PCM chunk to dispatchProgress and, when
     * play is true, to an AudioTrack. Progress and onCompleted use the listener field. An
     * IOException is logged and onCompleted is not called, while the input stream is closed in
     * finally either way.
     */
    internal fun decodeSbcFile(file: File, play: Boolean) {
        var byteread: Int
        var totalsize: Long = 0
        // 148 bytes: four SBC_FRAME_LENGTH frames plus 4. The last read may return fewer.
        val buffer = ByteArray(36 * 4 + 4)
        var fis: BufferedInputStream? = null

        try {
            var startTime = System.nanoTime()
            fis = BufferedInputStream(FileInputStream(file))
            // available() on a freshly opened file stream serves as the file length; when it is 0,
            // percent stays 0.
            val totalLength = fis.available()
            initDecode(CODEC_SBC)
            var mAudioTrack: AudioTrack? = null
            // With play true, the track is started before the first write. With play false none is
            // created and mAudioTrack stays null.
            if (play) {
                mAudioTrack = createAudioTrack()
                mAudioTrack!!.play()
            }
            do {
                byteread = fis.read(buffer)
                if (byteread != -1) {
                    // Copies only the bytes read, so a short final chunk is not padded with bytes
                    // from the previous one.
                    val data = ByteArray(byteread)
                    System.arraycopy(buffer, 0, data, 0, data.size)
                    ZLogger.v(String.format(Locale.US, "SBC>>: (%d), %s", byteread, DataConverter.bytes2Hex(data)))
                    val pcm = decode(CODEC_SBC, data)
                    // A null or empty result ends the loop early. The track is still stopped,
                    // stopDecode is called and onCompleted fires as if the file had finished.
                    if (pcm != null && pcm.isNotEmpty()) {
                        ZLogger.v(String.format(Locale.US, "PCM<<: (%d), %s", pcm.size, DataConverter.bytes2Hex(pcm)))
                        // Only input bytes whose decode succeeded are counted. Example: a 296-byte
                        // file read as two 148-byte chunks reports 0.5, then 1.0.
                        totalsize += byteread.toLong()
                        val percent = if (totalLength != 0) 1.0f * totalsize / totalLength else 0f
                        val endTime = System.nanoTime()
                        ZLogger.d("progress=" + totalsize + ", pecent=" + (percent * 100) + "%, time:" + TimeUnit.NANOSECONDS.toMillis(endTime - startTime) + "ms")
                        dispatchProgress(pcm, percent)
                        if (play && mAudioTrack != null)
                            mAudioTrack.write(pcm, 0, pcm.size)
                        // Reset so the next log line shows the time spent on one chunk rather than
                        // a running total.
                        startTime = endTime
                    } else
                        break
                }
            } while (byteread != -1)

            if (play && mAudioTrack != null) {
                mAudioTrack.stop()
                mAudioTrack.release()
            }
            stopDecode(CODEC_SBC)
            ZLogger.d("decode finish")
            listener?.onCompleted()
        } catch (e: IOException) {
            e.printStackTrace()
            ZLogger.w(e.toString())
        } finally {
            ZLogger.v("release resource")
            try {
                fis?.close()
            } catch (e: IOException) {
            }
        }
    }

    /**
     * Encodes a PCM file to SBC in chunks of frames*256 bytes, writing each encoded chunk to a
     * RandomAccessFile from MediaUtils. Each chunk is reported to the given listener, not the
     * field. onStart fires first, and onCompleted fires from finally, so it also runs after an
     * IOException or an early stop.
     */
    fun encodeSbcFile(srcFile: File, destFile: File, bitpool: Byte, frames: Int, listener: AudioCodecListener?) {
        var byteread: Int
        var totalsize = 0
        // Example: frames 11 gives 11*128*2 = 2816 bytes per read.
        val buffer = ByteArray(frames * 128 * 2)
        var fis: BufferedInputStream? = null
        var randomAccessFile: RandomAccessFile? = null

        try {
            listener?.onStart()
            fis = BufferedInputStream(FileInputStream(srcFile))
            val totalLength = fis.available()
            ZLogger.v("encodeSbcFile.totalLength=$totalLength")
            randomAccessFile = MediaUtils.createRandomAccessFile(destFile, true)
            initEncode(CODEC_SBC)
            do {
                byteread = fis.read(buffer)
                if (byteread != -1) {
                    val data = ByteArray(byteread)
                    System.arraycopy(buffer, 0, data, 0, data.size)
                    val sbc = encode(CODEC_SBC, bitpool, data)
                    if (sbc != null && sbc.isNotEmpty()) {
                        randomAccessFile?.write(sbc)
                        // Counts input PCM bytes, so percent measures input consumed against the
                        // source length. Example: 2816 of 5632 bytes gives 0.5, reported as 50.
                        totalsize += byteread
                        val percent = if (totalLength != 0)
                            1.0f * totalsize / totalLength
                        else
                            0.0f
                        ZLogger.v(false,"dispatchProgress: percent=" + (percent * 100).toInt() + "%")
                        // Percent is truncated to an int, so 0.999 becomes 99, and 100 is reported
                        // only once every byte has been counted.
                        listener?.onBufferProgress(sbc, (percent * 100).toInt())
                    } else {
                        ZLogger.v("[ERR] encode null data")
                        break
                    }
                }
            } while (byteread != -1)

            // Skipped when an IOException is thrown, though onCompleted in finally still runs.
            stopEncode(CODEC_SBC)
            ZLogger.d("encodeSbcFile.finish")
        } catch (e: IOException) {
            ZLogger.w(e.toString())
        } finally {
            try {
                fis?.close()
                randomAccessFile?.close()
            } catch (e: IOException) {
            }
            listener?.onCompleted()
        }
    }

    /**
     * dispatch progress, interval 1/100
     */
    fun dispatchProgress(bytes: ByteArray, percent: Float) {
        // Truncates rather than rounds, so 0.505 gives 50. Called once per decoded chunk with the
        // PCM array the decoder returned.
        val mProgress = (percent * 100).toInt()
        ZLogger.v(false, "dispatchProgress: percent=$mProgress%")
        listener?.onBufferProgress(bytes, mProgress)
    }

    /**
     * Mutable holder for decode2; every field starts at 0 until the caller sets it.
     */
    class DecParams{
        var samplingFrequency : Int = 0
        var channelMode : Int = 0
        var bitpool : Byte = 0
        var allocMethod : Int = 0
        var blockNumber : Int = 0
        var subbandNumber : Int = 0
    }

    /**
     * The constructor is private, so instances come from Builder.build, and every field stays
     * mutable afterwards.
     */
    class EncoderParameters private constructor(
            var srcDir: String,
            var srcFileName: String,
            var sampleRate: Int,
            var channels: Int,
            var destDir: String,
            var dstFileName: String,
            var callback: MediaDecoder.Callback?
    ) {

        /**
         * Directory and file name are joined with no separator, so a directory needs a trailing
         * one to read as a path, as in "/data/" + "a.pcm".
         */
        override fun toString(): String {
            var description = String.format("\n\tsampleRate=$sampleRate, channels=$channels")
            description += String.format("\n\tsrcFile=$srcDir$srcFileName")
            description += String.format("\n\tdestFile=$destDir$dstFileName")
            return "DecoderParameters {$description\n}"
        }

        /**
         * Each fluent setter returns the same Builder. Anything not set keeps its default: 0 for
         * sampleRate and channels, empty strings, and a null callback. build checks none of them.
         */
        class Builder {
            var callback: MediaDecoder.Callback? = null
            private var sampleRate: Int = 0
            private var channels: Int = 0
            var srcDir: String = ""
            var srcFileName: String = ""
            private var destDir: String = ""
            private var dstFileName: String = ""

            fun callback(callback: MediaDecoder.Callback): Builder {
                this.callback = callback
                return this
            }

            fun sampleRate(sampleRate: Int): Builder {
                this.sampleRate = sampleRate
                return this
            }

            fun channels(channels: Int): Builder {
                this.channels = channels
                return this
            }

            /**
             * The default name is evaluated anew on each call that omits fileName, so repeated
             * calls may get different names.
             */
            fun destFile(dir: String, fileName: String = MediaUtils.generateFileName(null, "pcm")): Builder {
                this.destDir = dir
                this.dstFileName = fileName
                return this
            }

            fun srcFile(dir: String, fileName: String = MediaUtils.generateFileName(null, "pcm")): Builder {
                this.srcDir = dir
                this.srcFileName = fileName
                return this
            }

            /**
             * Copies the Builder's current values into a new instance, so later setter calls on
             * the Builder do not change instances already built.
             */
            fun build(): EncoderParameters {
                return EncoderParameters(srcDir, srcFileName, sampleRate, channels, destDir, dstFileName, callback)
            }
        }
    }
}
