package com.peldenix.oa.upload

import java.io.File

/**
 * 上传请求参数。
 */
data class UploadRequest(
    val agentCode: String,
    val file: File,
    val fileType: UploadFileType,
    val config: OSSConfig
)
