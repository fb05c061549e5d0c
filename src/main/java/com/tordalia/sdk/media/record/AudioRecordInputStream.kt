/*
 * Wraps a platform AudioRecord as an InputStream. start configures capture from an
 * AudioRecordParameters and begins it, read(b, off, len) returns raw samples, and close stops and
 * releases the recorder. The recorder lives in the companion object, so every instance shares one
 * AudioRecord. start reuses it when it is still initialized and rebuilds it otherwise. A read on a
 * stream not yet started calls start with the last parameters first. bufferSize and framePeriod
 * are set only when initAudioRecord runs, so they stay 0 until then.
 */
package com.tordalia.sdk.media.record

import android.media.AudioRecord
import com.realsil.sdk.core.logger.ZLogger
import java.io.IOException
import java.io.InputStream
import java.util.Locale

/**
 * AudioRecord录音Stream读取
 *
 * 录音设置参数：音频源，采样率等
 *
 */
internal class AudioRecordInputStream : InputStream() {
    /**
     * 是否已经开始
     */
    private var started = false

    /**
     * Audio Record Parameters
     */
    private var audioRecordParameters: AudioRecordParameters = AudioRecordParameters()

    /**
     * Buffer size passed to the AudioRecord
     */
    var bufferSize: Int = 0
        private set

    /**
     * Number of bytes to read per frame
     */
    var framePeriod: Int = 0
        private set

    /**
     * initAudioRecord initialize the buffer size and the audio record
     */
    private fun initAudioRecord() {
        ZLogger.d(audioRecordParameters.toString())

        // The platform minimum is scaled by 16 and a frame is an eighth of that, so a frame is
        // twice the minimum; for a minimum of 1280 bytes, bufferSize is 20480 and framePeriod
        // 2560.
        bufferSize = audioRecordParameters.getMinBufferSize() * 16
        framePeriod = bufferSize / 8
        ZLogger.d(String.format(Locale.US, "bufferSize=%d, mFramePeriod=%d", bufferSize, framePeriod))

        // A negative minimum, which is a platform error code, gives a negative size here, and the
        // constructor then throws; start catches that and returns false.
        audioRecord = AudioRecord(
            audioRecordParameters.audioSource, audioRecordParameters.sampleRateInHz,
            audioRecordParameters.channelConfig, audioRecordParameters.audioFormat, bufferSize
        )
        // Routing is requested only when a device was given; otherwise the platform picks the
        // input.
        if (audioRecordParameters.audioDeviceInfo != null) {
            audioRecord!!.preferredDevice = audioRecordParameters.audioDeviceInfo
        }
        ZLogger.d("audioRecord.getState()=" + audioRecord!!.getState())
    }

    /**
     * close
     */
    @Throws(IOException::class)
    override fun close() {
        ZLogger.d(" MyMicrophoneInputStream close")
        if (null != audioRecord) {
            // stop and release sit in separate try blocks so release still runs when stop throws,
            // for example on a recorder that never initialized.
            try {
                audioRecord!!.stop()
            } catch (e: Exception) {
                ZLogger.w(e.toString())
            }

            try {
                if (audioRecord != null) {
                    audioRecord!!.release()
                }
            } catch (e: Exception) {
                ZLogger.w(e.toString())
            }

            // Clearing the shared reference makes the next start build a fresh recorder.
            audioRecord = null
        }

        started = false
        ZLogger.v(" MyMicrophoneInputStream close complete")
    }

    override fun read(): Int {
        // Single-byte reads are not supported; InputStream.read(ByteArray) routes to the
        // three-argument read below.
        throw UnsupportedOperationException()
    }

    /**
     * Starts recording with the given parameters, returns false if it fails
     */
    fun start(audioRecordParameters: AudioRecordParameters): Boolean {
        this.audioRecordParameters = audioRecordParameters
        try {
            // An existing recorder that failed to initialize is released and rebuilt; a ready one
            // is reused as it is.
            if (audioRecord != null) {
                if (audioRecord!!.state != AudioRecord.STATE_INITIALIZED) {
                    audioRecord!!.release()
                    initAudioRecord()
                }
            } else {
                initAudioRecord()
            }
            // A recorder that is already recording is stopped before startRecording is called
            // again.
            if (audioRecord!!.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord!!.stop()
            }
            ZLogger.v("startRecording:$audioRecordParameters")
            audioRecord!!.startRecording()
        } catch (e: Exception) {
            ZLogger.w(e.toString())
            return false
        }
        ZLogger.d(" MyMicrophoneInputStream start recoding finished")
        started = true
        return true
    }

    /**
     * read
     */
    override fun read(b: ByteArray, off: Int, len: Int): Int {
        // started is set when start succeeds. A stream not yet started is started on its first
        // read.
        if (!started) {
            started = start(audioRecordParameters)
            if (!started) {
                throw IOException("AudioRecord start failed")
            }
        }

        try {
            // The result is the number of bytes read, or a negative platform error code, passed
            // through unchanged.
            return audioRecord!!.read(b, off, len)
        } catch (e: Exception) {
            ZLogger.w(e.toString())
            throw e
        }
    }

    companion object {
        /**
         * Audio Record
         */
        private var audioRecord: AudioRecord? = null
    }
}
