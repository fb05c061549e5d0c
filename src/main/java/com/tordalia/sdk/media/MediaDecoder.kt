/*
 * Base for decoders that write a source into a destination file chunk by chunk. start copies the
 * DecoderParameters into fields, opens the source and recreates the destination, sets
 * decoderStarted, fires onStarted and then calls the subclass's startDecoding. decode passes each
 * chunk to feedData only while a run is started; a false result cancels the run and fires onError.
 * stop ends a started run by releasing both files and firing onCompleted with the destination
 * names. cancel releases the files without firing onCompleted.
 */
package com.tordalia.sdk.media

import com.realsil.sdk.core.logger.ZLogger
import com.tordalia.sdk.media.utils.MediaUtils
import java.io.IOException
import java.io.RandomAccessFile

/**
 * Decodes into destDir/dstFileName: start opens the files and calls startDecoding, data handed
 * to decode goes to feedData while started, stop finishes and reports onCompleted.
 */
abstract class MediaDecoder {

    open class Callback {
        open fun onStarted() {}
        open fun onError() {}
        open fun onCompleted(destDir: String, destFile: String) {}
    }

    /**
     * Only the Builder can construct this; anything not set on it keeps the Builder defaults: 0
     * for numbers, empty strings and a null callback.
     */
    class DecoderParameters private constructor(
        var srcDir: String,
        var srcFileName: String,
        var sampleRate: Int,
        var channels: Int,
        var destDir: String,
        var dstFileName: String,
        var callback: Callback?
    ) {
        override fun toString(): String =
            "DecoderParameters {\n\tsampleRate=$sampleRate, channels=$channels\n\tsrcFile=$srcDir/$srcFileName\n\tdestFile=$destDir/$dstFileName\n}"

        class Builder {
            private var callback: Callback? = null
            private var sampleRate: Int = 0
            private var channels: Int = 0
            private var srcDir: String = ""
            private var srcFileName: String = ""
            private var destDir: String = ""
            private var dstFileName: String = ""

            fun callback(callback: Callback): Builder = apply { this.callback = callback }
            fun sampleRate(sampleRate: Int): Builder = apply { this.sampleRate = sampleRate }
            fun channels(channels: Int): Builder = apply { this.channels = channels }

            fun srcFile(dir: String, fileName: String): Builder = apply {
                srcDir = dir
                srcFileName = fileName
            }

            fun destFile(dir: String, fileName: String): Builder = apply {
                destDir = dir
                dstFileName = fileName
            }

            fun build(): DecoderParameters =
                DecoderParameters(srcDir, srcFileName, sampleRate, channels, destDir, dstFileName, callback)
        }
    }

    lateinit var parameters: DecoderParameters
    var decoderStarted = false
    var decoderCallback: Callback? = null
    var detectionNumber = 0
    var speechDataDetected = false
    var srcFile: RandomAccessFile? = null
    var dstFile: RandomAccessFile? = null
    var srcFileName: String? = null
    var destDir: String? = null
    var dstFileName: String? = null

    abstract fun startDecoding()

    open fun start(parameters: DecoderParameters): Boolean {
        // A second start during a run is refused, so the open files and callback of the current
        // run are not replaced.
        if (decoderStarted) {
            ZLogger.w("decoder already started")
            return false
        }
        this.parameters = parameters
        srcFileName = parameters.srcFileName
        destDir = parameters.destDir
        dstFileName = parameters.dstFileName
        decoderCallback = parameters.callback
        srcFile = MediaUtils.createRandomAccessFile(parameters.srcDir, parameters.srcFileName, false)
        // Only dstFile is checked here; a null srcFile does not stop the run.
        dstFile = MediaUtils.createRandomAccessFile(parameters.destDir, parameters.dstFileName, true)
        if (dstFile == null) {
            ZLogger.d("open dst file: $dstFileName failed")
            // The source handle is closed and cleared before onError, so no file stays open and
            // decoderStarted stays false.
            try {
                srcFile?.close()
            } catch (e: IOException) {
                ZLogger.w(e.toString())
            }
            srcFile = null
            decoderCallback?.onError()
            return false
        }
        ZLogger.v("start decoder procedure, $parameters")
        decoderStarted = true
        decoderCallback?.onStarted()
        startDecoding()
        return true
    }

    fun decode(data: ByteArray) {
        if (!decoderStarted) return
        // One failing chunk ends the run: cancel closes the files without onCompleted, and later
        // chunks are ignored because decoderStarted is now false.
        if (!feedData(data)) {
            ZLogger.w("decode failed")
            cancel()
            decoderCallback?.onError()
        }
    }

    /**
     * Decodes data and appends the result to dstFile; false when it could not.
     */
    open fun feedData(data: ByteArray): Boolean = decoderStarted

    open fun stop() {
        // Through stop, onCompleted fires at most once per start, because a second stop or a stop
        // after cancel finds decoderStarted false.
        if (!decoderStarted) return
        decoderStarted = false
        onFinished()
    }

    open fun cancel() {
        decoderStarted = false
        release()
    }

    open fun release() {
        try {
            srcFile?.close()
            dstFile?.close()
        } catch (e: IOException) {
            ZLogger.w(e.toString())
        }
        srcFile = null
        dstFile = null
    }

    fun onFinished() {
        release()
        // The names become empty strings when start never set them.
        decoderCallback?.onCompleted(destDir ?: "", dstFileName ?: "")
    }
}
