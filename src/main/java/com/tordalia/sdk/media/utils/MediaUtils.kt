/*
 * File helpers for audio data: timestamped names, appending bytes, opening files for random access
 * or buffered reading, and reading whole files. The methods that touch files catch IOException,
 * log it and return false or null instead of throwing.
 */
package com.tordalia.sdk.media.utils

import com.realsil.sdk.core.logger.ZLogger
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object MediaUtils {
    /**
     * For example prefix null and suffix "pcm" give "20240101_120000_123.pcm".
     */
    fun generateFileName(prefix: String? = null, suffix: String): String =
        (prefix ?: "") + SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(Date()) + "." + suffix

    fun appendDataToFile(file: File, data: ByteArray): Boolean {
        return try {
            // Append mode writes after any existing bytes and creates the file when it is absent;
            // use closes the stream even when write throws.
            FileOutputStream(file, true).use { it.write(data) }
            true
        } catch (e: IOException) {
            ZLogger.w(e.toString())
            false
        }
    }

    /**
     * Opens dir/name for reading and writing; recreate first deletes an existing file. Returns
     * null when it can't be opened.
     */
    fun createRandomAccessFile(dir: String?, name: String?, recreate: Boolean): RandomAccessFile? =
        if (dir == null || name == null) null else createRandomAccessFile(File(dir, name), recreate)

    fun createRandomAccessFile(file: File, recreate: Boolean): RandomAccessFile? {
        return try {
            // Missing parent folders are created first, so "rw" can create the file inside a
            // directory that does not exist yet.
            file.parentFile?.mkdirs()
            if (recreate && file.exists()) file.delete()
            RandomAccessFile(file, "rw")
        } catch (e: IOException) {
            ZLogger.w(e.toString())
            null
        }
    }

    fun openInputStream(dir: String, name: String): BufferedInputStream? {
        return try {
            BufferedInputStream(FileInputStream(File(dir, name)))
        } catch (e: IOException) {
            ZLogger.w(e.toString())
            null
        }
    }

    fun readAudioFile(file: File?): ByteArray? {
        return try {
            // A null file gives null without reading; otherwise the whole file is loaded into
            // memory at once.
            file?.readBytes()
        } catch (e: IOException) {
            ZLogger.w(e.toString())
            null
        }
    }

    fun getMediaData(file: File): ByteArray? = readAudioFile(file)
}
