/*
 * Wraps the caller's failure callback so that a Ready file marked for deletion is removed before
 * the error code and message are passed on.
 */
package com.peldenix.oa.oss.obfuscated

internal class UploadFailureHandler(
    private val preparedFile: OssPreparedUploadFile,
    private val onFailure: (Int, String) -> Unit
) : (Int, String) -> Unit {
    override fun invoke(code: Int, message: String) {
        val ready = preparedFile as OssPreparedUploadFile.Ready
        if (ready.deleteAfterUpload) {
            ready.file.delete()
        }
        onFailure(code, message)
    }
}
