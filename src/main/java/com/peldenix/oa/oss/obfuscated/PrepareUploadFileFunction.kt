/*
 * Decides whether a source file may be uploaded. Every non-audio file passes through unchanged.
 * Audio passes only when its extension is ogg in any letter case, and is otherwise rejected with
 * the default rejection code. Each branch logs its outcome, with the elapsed milliseconds, through
 * the shared log sink.
 */
package com.peldenix.oa.oss.obfuscated

import android.content.Context
import com.peldenix.oa.upload.UploadFileType
import java.io.File

internal object PrepareUploadFileFunction {
    operator fun invoke(
        context: Context?,
        sourceFile: File,
        fileType: UploadFileType
    ): OssPreparedUploadFile {
        val log = OssLogs.sink.logger
        val startAt = System.currentTimeMillis()

        fun elapsed(): Long = System.currentTimeMillis() - startAt

        log("prepareFile start | fileType=$fileType, source=${sourceFile.absolutePath}, size=${sourceFile.length()}, ext=${sourceFile.extension}")

        if (fileType != UploadFileType.Audio) {
            val result = OssPreparedUploadFile.Ready(file = sourceFile)
            log("prepareFile skip audio validation | elapsedMs=${elapsed()}")
            return result
        }

        val extension = sourceFile.extension
        // An audio file named voice.OGG passes, while voice.m4a or a file with no extension is
        // rejected.
        if (!extension.equals("ogg", ignoreCase = true)) {
            val result = OssPreparedUploadFile.Rejected(
                message = "Only OGG audio upload is supported"
            )
            log("audio upload rejected | reason=only_ogg_supported, elapsedMs=${elapsed()}")
            return result
        }

        val result = OssPreparedUploadFile.Ready(file = sourceFile)
        log("audio ogg upload accepted | elapsedMs=${elapsed()}")
        return result
    }
}
