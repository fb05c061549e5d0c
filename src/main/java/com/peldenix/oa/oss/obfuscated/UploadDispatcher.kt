/*
 * Chooses the uploader for the storage provider named in the service config and forwards the file,
 * key, MIME type and callbacks to it. A new uploader is built from the request's OSSConfig on each
 * call.
 */
package com.peldenix.oa.oss.obfuscated

import android.content.Context
import com.peldenix.oa.contracts.storage.StorageInfo
import com.peldenix.oa.contracts.storage.StorageType
import com.peldenix.oa.upload.AliOssUploader
import com.peldenix.oa.upload.AwsS3Uploader
import com.peldenix.oa.upload.OSSConfig
import java.io.File

internal class UploadDispatcher(
    private val context: Context?,
    private val config: OSSConfig
) {
    operator fun invoke(
        file: File,
        objectKey: String,
        storageType: StorageType,
        serviceConfig: StorageInfo,
        contentType: String,
        onProgress: (Long, Long) -> Unit,
        onSuccess: (OssClientUploadResult) -> Unit,
        onFailure: (Int, String) -> Unit
    ) {
        val uploader = when (storageType) {
            StorageType.ALI -> AliOssUploader(config)
            StorageType.AWS -> AwsS3Uploader(config)
        }

        // A null context makes requireNotNull throw IllegalArgumentException here, before any
        // upload starts.
        uploader.upload(
            context = requireNotNull(context),
            file = file,
            objectKey = objectKey,
            storageInfo = serviceConfig,
            mimeType = contentType,
            onProgress = onProgress,
            onSuccess = onSuccess,
            onFailure = onFailure
        )
    }
}
