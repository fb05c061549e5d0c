/*
 * Result given to onSuccess callers: a success flag, task id, URL and file name.
 */
package com.peldenix.oa.upload

data class UploadResult(
    val isSuccess: Boolean,
    val taskId: String,
    val url: String,
    val fileName: String,
)
