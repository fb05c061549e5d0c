/*
 * Holds the source and output names of one conversion and the two file handles it works on.
 * prepare opens dir/fileName for buffered reading and dir/outputFileName for random-access
 * writing, logging any IOException and returning false. convert and convertToWav only log in this
 * class, and subclasses can override them. stop closes the handles, logs any IOException and
 * clears both fields, so a later prepare starts from nothing.
 */
package com.tordalia.sdk.media

import com.realsil.sdk.core.logger.ZLogger
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile

/**
 * Converts the PCM file dir/fileName into dir/outputFileName: prepare opens both, then convert
 * (or convertToWav) writes the output, stop closes what is left open.
 */
abstract class MediaConverter {
    var dir: String = ""
    var fileName: String = ""
    var outputFileName: String = ""

    /**
     * 0: AacHeader1, otherwise AacHeader2.
     */
    var headerType: Int = 0
    var inputStream: InputStream? = null
    var randomAccessFile: RandomAccessFile? = null
    val outputFile: RandomAccessFile?
        get() = randomAccessFile

    open fun prepare(): Boolean {
        return try {
            inputStream = BufferedInputStream(FileInputStream(File(dir, fileName)))
            val output = File(dir, outputFileName)
            // Deleting first makes the output start empty, because opening "rw" on an existing
            // file keeps its old bytes past whatever is written.
            if (output.exists()) output.delete()
            randomAccessFile = RandomAccessFile(output, "rw")
            true
        } catch (e: IOException) {
            ZLogger.w(e.toString())
            false
        }
    }

    open fun convert() {
        ZLogger.v("convert $dir/$fileName to $outputFileName")
    }

    open fun convertToWav() {
        ZLogger.v("convert $dir/$fileName to $outputFileName")
    }

    open fun stop() {
        try {
            inputStream?.close()
            randomAccessFile?.close()
        } catch (e: IOException) {
            ZLogger.w(e.toString())
        }
        inputStream = null
        randomAccessFile = null
    }
}
