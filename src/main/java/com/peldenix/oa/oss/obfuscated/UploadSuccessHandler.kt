/*
 * Runs when an upload succeeds. It deletes the prepared file if that file is marked for deletion,
 * then hands the file, the object key fixed at construction and the uploader's result to onReady.
 */
package com.peldenix.oa.oss.obfuscated

internal class UploadSuccessHandler(
    private val preparedFile: OssPreparedUploadFile,
    private val onReady: (OssPreparedUploadFile.Ready, String, OssClientUploadResult) -> Unit,
    private val objectKey: String
) : (OssClientUploadResult) -> Unit {
    override fun invoke(uploadResult: OssClientUploadResult) {
        val ready = preparedFile as OssPreparedUploadFile.Ready
        if (ready.deleteAfterUpload) {
            ready.file.delete()
        }
        onReady(
            preparedFile,
            objectKey,
            uploadResult
        )
    }
}
