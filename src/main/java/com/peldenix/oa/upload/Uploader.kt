/*
 * Public entry point for uploading a file. uploadFile packs its arguments into an UploadRequest.
 * executeUpload rejects a missing or non-regular file locally; otherwise it asks CoreApi for
 * storage info and hands the request and callbacks to StartUploadHandler. Results come back only
 * through the onProgress, onSuccess and onFailure lambdas.
 */
package com.peldenix.oa.upload

import android.content.Context
import com.peldenix.oa.core.CoreApi
import com.peldenix.oa.oss.obfuscated.StartUploadHandler
import java.io.File

object Uploader {

    /**
     * With the defaults, the upload is of type Audio and uses a fresh default OSSConfig built on
     * each call.
     */
    fun uploadFile(
        context: Context,
        agentCode: String = "",
        file: File,
        fileType: UploadFileType = UploadFileType.Audio,
        config: OSSConfig = OSSConfig.builder().build(),
        onProgress: (Long, Long) -> Unit,
        onSuccess: (UploadResult) -> Unit,
        onFailure: (Int, String) -> Unit
    ) {
        executeUpload(
            context = context,
            request = UploadRequest(
                agentCode = agentCode,
                file = file,
                fileType = fileType,
                config = config,
            ),
            onProgress = onProgress,
            onSuccess = onSuccess,
            onFailure = onFailure,
        )
    }

    private fun executeUpload(
        context: Context,
        request: UploadRequest,
        onProgress: (Long, Long) -> Unit,
        onSuccess: (UploadResult) -> Unit,
        onFailure: (Int, String) -> Unit
    ) {
        // 校验请求参数
        val validationError: Pair<Int, String>? = when {
            // A missing path or a directory fails with code 20003, before any network call is
            // made.
            request.file.exists().not() || !request.file.isFile -> {
                Pair(20003, "Upload file does not exist: ${request.file.absolutePath}")
            }
            else -> null
        }
        
        if (validationError != null) {
            onFailure(validationError.first, validationError.second)
            return
        }

        // onFailure is passed both directly and inside the handler, so failures at either stage
        // reach the same caller lambda.
        CoreApi.pullStorageInfo(
            request.agentCode,
            StartUploadHandler(context, request, onProgress, onSuccess, onFailure),
            onFailure,
        )
    }
}
