/*
 * Appends UTF-8 text to an oa_<date>.log file in the given directory and trims a single write to
 * at most 5 MiB. When the append would push a non-empty current file past 5 MiB, that file is
 * first renamed to a numbered name. After each write the oldest log files are deleted so that at
 * most seven remain, the file just written included.
 */
package com.peldenix.oa.core.obfuscated

import java.io.File

/**
 * Handles append-only writes into the daily OA log files.
 */
internal class LogFileWriter {
    fun writeLog(logsDir: File, date: String, content: String) {
        // The write is dropped without error when the directory is missing and cannot be created.
        if (!logsDir.exists() && !logsDir.mkdirs()) {
            return
        }

        var currentFile = File(logsDir, "oa_$date.log")
        var payload = content.toByteArray(Charsets.UTF_8)
        if (payload.size > MAX_LOG_BYTES) {
            var safeCut = MAX_LOG_BYTES
            // Moves the cut back past UTF-8 continuation bytes (10xxxxxx) so no multi-byte
            // character is split; if byte 5242880 is the second byte of a two-byte character, the
            // cut falls to 5242879 and the whole character is dropped.
            while (safeCut > 0 && safeCut < payload.size && (payload[safeCut].toInt() and 0xC0) == 0x80) {
                safeCut--
            }
            payload = payload.copyOf(safeCut)
        }

        // The existing file moves to the first free oa_<date>_N.log name and the append below
        // starts a fresh file; if the rename fails, this write is lost.
        if (currentFile.exists() && currentFile.length() > 0L && currentFile.length() + payload.size > MAX_LOG_BYTES) {
            var rotatedIndex = 1
            var rotatedFile = File(currentFile.parentFile, "oa_${date}_$rotatedIndex.log")
            while (rotatedFile.exists()) {
                rotatedIndex++
                rotatedFile = File(currentFile.parentFile, "oa_${date}_$rotatedIndex.log")
            }
            if (!currentFile.renameTo(rotatedFile)) {
                return
            }
        }

        currentFile.appendBytes(payload)
        pruneOldLogs(logsDir, currentFile)
    }

    private fun pruneOldLogs(logsDir: File, currentFile: File) {
        val logFiles = logsDir.listFiles { file -> isLogFile(file) }.orEmpty()
        // The count covers every log file, the current one included, but only the others are
        // deleted, oldest modification time first, with the name breaking ties.
        val deleteCount = maxOf(logFiles.size - 7, 0)
        logFiles
            .filterNot { it == currentFile }
            .sortedWith(LastModifiedComparator().then(NameTieBreakComparator()))
            .take(deleteCount)
            .forEach { it.delete() }
    }

    companion object {
        private const val MAX_LOG_BYTES = 5 * 1024 * 1024

        fun isLogFile(file: File): Boolean = file.isFile && file.name.startsWith("oa_") && file.name.endsWith(".log")
    }

    private class LastModifiedComparator : Comparator<File> {
        override fun compare(left: File, right: File): Int {
            return left.lastModified().compareTo(right.lastModified())
        }
    }

    private class NameTieBreakComparator : Comparator<File> {
        override fun compare(left: File, right: File): Int {
            val lastModifiedComparison = LastModifiedComparator().compare(left, right)
            return if (lastModifiedComparison != 0) lastModifiedComparison else left.name.compareTo(right.name)
        }
    }
}
