/*
 * Runs a capture loop on its own thread that copies bytes from an AudioRecordInputStream into a
 * new .pcm file. startRecord is the way to launch it: it starts the stream first, which sets
 * framePeriod, the read size used by run, and only then starts the thread. The loop runs until the
 * thread is interrupted, stopRecord sets canceled, or a read returns zero or less. The stream is
 * then closed and the callback receives the file path.
 */
package com.tordalia.sdk.media.record

import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.core.utility.FileUtils
import com.tordalia.sdk.media.utils.MediaUtils
import java.io.FileOutputStream
import java.io.IOException

/**
 * A thread that records PCM data from an [AudioRecordInputStream] into a file.
 */
internal class AudioRecordThread(
    private val outputDir: String,
    private val audioRecordParameters: AudioRecordParameters,
    private val callback: AudioRecordCallback?
) : Thread() {
    /**
     * Each thread owns its own stream wrapper, though the AudioRecord behind it is shared by all
     * streams.
     */
    private val audioRecordInputStream: AudioRecordInputStream = AudioRecordInputStream()
    private var canceled: Boolean = false

    init {
        setName("AudioRecordThread")
    }

    abstract class AudioRecordCallback {
        open fun onStart() {}

        /**
         * @param filePath 录音保存路径
         */
        open fun onCompleted(filePath: String) {
            ZLogger.i("onCompleted: filePath=$filePath")
        }

        open fun onError(code: Int) {}
    }

    override fun run() {
        super.run()
        // outputDir is joined without a separator, so it must end with one for the file to land
        // inside that directory.
        val audioRecordPcmFilePath = outputDir + "record-" + MediaUtils.generateFileName(
            suffix = "pcm"
        )
        try {
            // framePeriod is read once here; after the stream has started it equals twice the
            // platform minimum buffer.
            val bufferSize = audioRecordInputStream.framePeriod
            ZLogger.d("record: bufferSize=$bufferSize")
            val buffer = ByteArray(bufferSize)
            System.nanoTime()
            System.nanoTime()
            // onStart fires before the output file is opened.
            callback?.onStart()

            val pcmFile = FileUtils.getSaveFile(audioRecordPcmFilePath, true)
            FileOutputStream(pcmFile).use { outputStream ->
                ZLogger.v("record audio to $audioRecordPcmFilePath")
                // The flags are checked before each read, so a stop takes effect only after the
                // read in progress returns.
                while (!isInterrupted && !canceled) {
                    val byteRead = audioRecordInputStream.read(buffer)
                    if (byteRead > 0) {
                        // Only the bytes actually read are written, so a short last read does not
                        // write stale data from the end of buffer.
                        val pcmBuffer = ByteArray(byteRead)
                        System.arraycopy(buffer, 0, pcmBuffer, 0, byteRead)
                        outputStream.write(pcmBuffer)
                    } else {
                        // Zero or a negative error code from the recorder ends the loop instead of
                        // retrying.
                        ZLogger.v("ignore byteread=$byteRead")
                        break
                    }
                }
            }
        } catch (e: IOException) {
            // An IOException, including a failed start inside read, ends recording; the file
            // written so far is kept.
            e.printStackTrace()
            ZLogger.w(e.toString())
        } finally {
            try {
                ZLogger.v("close InputStream")
                audioRecordInputStream.close()
            } catch (e: Exception) {
                ZLogger.w(e.toString())
            }
        }

        ZLogger.v("record & encode finish, canceled=$canceled")
        // onCompleted is called with the path whether recording ended normally, by cancel or by an
        // IOException.
        if (null != callback) {
            callback.onCompleted(audioRecordPcmFilePath)
        }
    }

    fun setCanceled(canceled: Boolean) {
        this.canceled = canceled
    }

    fun startRecord(): Boolean {
        // If the stream fails to start, the thread is never started and false is returned.
        if (!audioRecordInputStream.start(audioRecordParameters)) {
            return false
        }
        start()
        return true
    }

    fun stopRecord() {
        try {
            ZLogger.v("stop RecordEncodeThread")
            // canceled is set first so the loop stops at its next check; the stream is then
            // closed, which stops and releases the shared recorder.
            setCanceled(true)
        } catch (e: Exception) {
            ZLogger.w(e.toString())
        }
        try {
            if (audioRecordInputStream != null) {
                audioRecordInputStream.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    companion object {
        internal const val STATE_INIT: Int = 0
        internal const val STATE_RECORD_START: Int = 256
        internal const val STATE_RECORD_COMPLETE: Int = 257
        internal const val STATE_RECORD_CANCEL: Int = 258
        internal const val STATE_RECOGNIZE_START: Int = 259
        internal const val STATE_RECOGNIZE_COMPLETE: Int = 260
        internal const val STATE_RECOGNIZE_ERROR: Int = 261

        internal const val D = false
    }
}
