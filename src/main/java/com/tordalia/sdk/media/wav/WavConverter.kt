/*
 * Turns raw PCM into a WAV file. It sizes a header from the input stream, writes the header to
 * outputFile, then copies the PCM in 1024-byte blocks. Both streams are closed at the end, even on
 * failure.
 */
package com.tordalia.sdk.media.wav

import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.core.utility.DataConverter
import com.tordalia.sdk.media.MediaConverter
import java.io.IOException
import java.io.InputStream
import java.util.Locale

/**
 * 将 PCM 数据加上 WAV 头后写入输出文件
 */
class WavConverter(defWavHeader: WavHeader) : MediaConverter() {
    var header: WavHeader? = defWavHeader
    /**
     * Creates a default header when none is set. It fills the RIFF sizes: chunkSize counts every
     * byte after the first 8 (header length plus data, minus 8), and subChunk2Size is the data
     * length.
     */
    fun updateHeader(subChunk2Size: Int): WavHeader {
        if (header == null) {
            header = WavHeader.Builder().build()
        }
        header!!.chunkSize = WavHeader.STRUCT_LENGTH + subChunk2Size - 8
        header!!.subChunk2Size = subChunk2Size
        ZLogger.v(header.toString())

        return header!!
    }

    override fun convertToWav() {
        super.convertToWav()
        ZLogger.d("convert pcm to wav ...")
        try {
            val stream: InputStream = inputStream!!
            // The data size is taken from available() before any read, so the header can be
            // written ahead of the samples.
            val wavHeader: WavHeader = updateHeader(stream.available())
            val logContent = String.format(
                Locale.US,
                "write wav header:(%d) %s",
                wavHeader.bytes.size,
                DataConverter.bytes2Hex(wavHeader.bytes)
            )
            ZLogger.v(logContent)

            outputFile!!.write(wavHeader.bytes, 0, WavHeader.STRUCT_LENGTH)
            val block = ByteArray(1024)
            var len: Int
            // Only len bytes are written, so a short final block adds no stale bytes from the
            // previous read.
            while (stream.read(block).also { len = it } != -1) {
                ZLogger.v(
                    String.format(
                        Locale.US,
                        "write:(%d) %s",
                        len,
                        DataConverter.bytes2Hex(block)
                    )
                )
                outputFile!!.write(block, 0, len)
            }
        } catch (e: IOException) {
            // IOException is logged, not rethrown, so callers get no failure signal.
            ZLogger.w(e.toString())
        } finally {
            // Each stream is closed in its own try, so a failed input close still lets the output
            // close.
            try {
                inputStream?.close()
            } catch (e: IOException) {
                ZLogger.w(e.toString())
            }
            try {
                outputFile?.close()
            } catch (e: IOException) {
                ZLogger.w(e.toString())
            }
        }
    }

    companion object
}
