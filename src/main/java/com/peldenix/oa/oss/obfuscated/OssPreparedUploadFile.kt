/*
 * Outcome of preparing an upload: either a file ready to send, with cleanup options, or a
 * rejection code and message.
 */
package com.peldenix.oa.oss.obfuscated

import java.io.File

internal sealed interface OssPreparedUploadFile {
    data class Ready(
        val file: File,
        val deleteAfterUpload: Boolean = false,
        val originalAudioDurationMs: Long? = null
    ) : OssPreparedUploadFile

    data class Rejected(
        val code: Int = 1500,
        val message: String = "Only OGG audio upload is supported"
    ) : OssPreparedUploadFile
}
