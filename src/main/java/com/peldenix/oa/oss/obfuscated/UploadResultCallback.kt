/*
 * Turns an uploader's success into the caller's UploadResult, marked successful. It carries the
 * uploader's task id and URL, with the object key, such as image/date/uuid.jpg, as the file name.
 */
package com.peldenix.oa.oss.obfuscated

import com.peldenix.oa.upload.UploadResult

internal class UploadResultCallback(
    private val callback: (UploadResult) -> Unit
) : (OssPreparedUploadFile.Ready, String, OssClientUploadResult) -> Unit {
    override fun invoke(
        preparedFile: OssPreparedUploadFile.Ready,
        objectKey: String,
        uploadResult: OssClientUploadResult
    ) {
        callback(
            UploadResult(
                isSuccess = true,
                taskId = uploadResult.taskId,
                url = uploadResult.url,
                fileName = objectKey
            )
        )
    }
}
