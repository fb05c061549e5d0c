package com.peldenix.oa.oss.obfuscated

import android.content.Context
import com.peldenix.oa.contracts.storage.StorageInfo
import java.io.File

/**
 * Puts one file into a storage service under the object key.
 */
internal interface StorageUploader {
    fun upload(
        context: Context,
        file: File,
        objectKey: String,
        storageInfo: StorageInfo,
        mimeType: String?,
        onProgress: (Long, Long) -> Unit,
        onSuccess: (OssClientUploadResult) -> Unit,
        onFailure: (Int, String) -> Unit
    )
}
