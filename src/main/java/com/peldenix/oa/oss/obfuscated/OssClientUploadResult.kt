/*
 * Carries the task id and URL that an uploader reports on success.
 */
package com.peldenix.oa.oss.obfuscated

internal data class OssClientUploadResult(
    val taskId: String,
    val url: String
)
