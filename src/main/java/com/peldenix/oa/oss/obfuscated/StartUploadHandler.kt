/*
 * Starts one upload once the storage service configs arrive. It takes the first config and checks
 * its required fields, then prepares the request's file. It builds an object key and a MIME type
 * and hands everything to UploadDispatcher. Problems found before dispatch are reported through
 * the failure callback with a code and message. After dispatch, the result goes through
 * UploadSuccessHandler or UploadFailureHandler. These delete the prepared file if it is marked for
 * deletion, then reach the caller's callbacks.
 */
package com.peldenix.oa.oss.obfuscated

import android.content.Context
import com.peldenix.oa.contracts.storage.StorageInfo
import com.peldenix.oa.upload.UploadFileType
import com.peldenix.oa.upload.UploadRequest
import com.peldenix.oa.upload.UploadResult

internal class StartUploadHandler(
    private val context: Context?,
    private val uploadRequest: UploadRequest,
    private val onProgress: (Long, Long) -> Unit,
    private val onSuccess: (UploadResult) -> Unit,
    private val onFailure: (Int, String) -> Unit
) : (List<StorageInfo>) -> Unit {
    override fun invoke(serviceConfigs: List<StorageInfo>) {
        val appContext = context
        val request = uploadRequest
        val resolveFile = PrepareUploadFileFunction
        val currentConfig = request.config
        val dispatcher = UploadDispatcher(
            context = appContext,
            config = currentConfig
        )
        val progressCallback = onProgress
        val resultCallback = onSuccess
        val failureCallback = onFailure
        // Only the first config is used, and an empty list fails with code 1300 before anything is
        // uploaded.
        val serviceConfig = serviceConfigs.firstOrNull()
        if (serviceConfig == null) {
            failureCallback(1300, "No upload service config available")
        } else if (
            serviceConfig.endpoint.isBlank() ||
            serviceConfig.key.isBlank() ||
            serviceConfig.secret.isBlank() ||
            serviceConfig.bucket.isBlank()
        ) {
            // A blank endpoint, key, secret or bucket also fails with 1300, before any file is
            // touched. Whitespace-only counts as blank. A blank cdn is allowed: the URL then uses
            // the endpoint.
            failureCallback(1300, "OACore returned an incomplete upload service config")
        } else {
            val source = request.file
            val storageType = serviceConfig.type
            val fileType = request.fileType
            val uploadResultCallback = UploadResultCallback(resultCallback)
            // Prefers the application context when a context was given; a null context stays null
            // and is passed on to preparation.
            val resolvedAppContext = appContext?.applicationContext ?: appContext
            val preparedFile = resolveFile(resolvedAppContext, source, fileType)
            if (preparedFile is OssPreparedUploadFile.Rejected) {
                failureCallback(preparedFile.code, preparedFile.message)
            } else {
                // Preparation returns either Ready or Rejected, so once the Rejected branch is
                // excluded this cast holds.
                val ready = preparedFile as OssPreparedUploadFile.Ready
                val file = ready.file
                val objectKey = ObjectKeyGenerator.buildObjectKey(file, fileType)
                // An image is labelled image/png only for a png extension in any letter case, and
                // any other image, such as photo.webp, is sent as image/jpeg.
                val contentType = when (fileType) {
                    UploadFileType.Image -> {
                        if (file.extension.equals("png", ignoreCase = true)) "image/png" else "image/jpeg"
                    }
                    UploadFileType.Audio -> "audio/ogg"
                    UploadFileType.Other -> "application/octet-stream"
                }
                dispatcher(
                    file,
                    objectKey,
                    storageType,
                    serviceConfig,
                    contentType,
                    progressCallback,
                    UploadSuccessHandler(
                        preparedFile = preparedFile,
                        onReady = uploadResultCallback,
                        objectKey = objectKey
                    ),
                    UploadFailureHandler(
                        preparedFile = preparedFile,
                        onFailure = failureCallback
                    )
                )
            }
        }
    }
}
