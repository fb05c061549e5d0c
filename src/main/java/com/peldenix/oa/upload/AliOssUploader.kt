/*
 * Uploads one local file to Alibaba Cloud OSS using a StorageInfo the caller already holds, and
 * reports progress, success or failure through caller lambdas. upload builds a new client from the
 * info's endpoint, key and secret. It sets a content type from MimeTypes and starts an
 * asynchronous put. Progress goes through dispatchProgress and completion goes through
 * UploadCallback. Both paths share one CallbackGate, and each callback is dropped when that gate
 * is closed or not open.
 */
package com.peldenix.oa.upload

import android.content.Context
import com.peldenix.oa.contracts.storage.StorageInfo
import com.peldenix.oa.oss.obfuscated.CallbackGate
import com.peldenix.oa.oss.obfuscated.OssClientUploadResult
import com.peldenix.oa.oss.obfuscated.StorageUploader
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.amazonaws.logging.LogFactory
import java.io.File
import java.util.Locale
import java.util.UUID

/**
 * config is read on each upload, and only for its timeout.
 */
internal class AliOssUploader(
    private val config: OSSConfig,
) : StorageUploader {
    /**
     * Returns before the transfer ends, so results arrive only through the three lambdas, on
     * whatever thread the SDK uses.
     */
    override fun upload(
        context: Context,
        file: File,
        objectKey: String,
        storageInfo: StorageInfo,
        mimeType: String?,
        onProgress: (Long, Long) -> Unit,
        onSuccess: (OssClientUploadResult) -> Unit,
        onFailure: (Int, String) -> Unit
    ) {
        // Turns off OSS SDK and AWS SDK logging for the whole process on every call, not just for
        // this client.
        OSSLog.disableLog()
        LogFactory.setLevel(LogFactory.Level.OFF)

        val credentialProvider = OSSPlainTextAKSKCredentialProvider(storageInfo.key, storageInfo.secret)
        val timeoutMs = config.timeoutMs
        // The one timeout bounds both connecting and socket reads, so the default 30000 ms applies
        // to each separately. A failed request may be retried up to twice.
        val conf = ClientConfiguration().apply {
            connectionTimeout = timeoutMs
            socketTimeout = timeoutMs
            maxConcurrentRequest = 3
            maxErrorRetry = 2
        }
        // A new client is built for each upload. Using applicationContext keeps the client from
        // holding the caller's Context.
        val ossClient = OSSClient(context.applicationContext, storageInfo.endpoint, credentialProvider, conf)

        val metadata = ObjectMetadata().apply {
            // Content type is set only when MimeTypes returns a value; otherwise it stays unset.
            MimeTypes.getMimeType(mimeType, file)?.let { setContentType(it) }
        }
        // The SDK reads the file from its absolute path, so the file must stay in place until
        // completion.
        val request = PutObjectRequest(
            storageInfo.bucket,
            objectKey,
            file.absolutePath,
            metadata
        )
        // One gate per upload, shared by that upload's progress callback and its completion
        // callback.
        val callbackGate = CallbackGate()
        request.progressCallback = OSSProgressCallback<PutObjectRequest> { req, current, total ->
            dispatchProgress(
                callbackGate = callbackGate,
                onProgress = onProgress,
                request = req,
                current = current,
                total = total,
            )
        }

        // Returns at once. UploadCallback runs when the put succeeds or fails.
        ossClient.asyncPutObject(request, UploadCallback(callbackGate, storageInfo, objectKey, onSuccess, onFailure))
    }

    /**
     * Turns SDK completion into the caller's lambdas, and does nothing when the gate is not open.
     */
    private class UploadCallback(
        private val callbackGate: CallbackGate,
        private val storageInfo: StorageInfo,
        private val objectKey: String,
        private val onSuccess: (OssClientUploadResult) -> Unit,
        private val onFailure: (Int, String) -> Unit,
    ) : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
        override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
            if (!callbackGate.isOpen()) {
                return
            }
            // Uses cdn, or endpoint when cdn is blank, and trims trailing slashes. For example,
            // endpoint "host/" with key "a/b.mp3" gives "host/a/b.mp3".
            val uploadedUrl = storageInfo.cdn
                .ifBlank { storageInfo.endpoint }
                .trimEnd('/') + "/" + objectKey
            onSuccess(
                OssClientUploadResult(
                    taskId = result?.requestId ?: UUID.randomUUID().toString(),
                    url = uploadedUrl,
                )
            )
        }

        override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
            if (!callbackGate.isOpen()) {
                return
            }
            // A client exception takes priority over a service exception. Null service fields
            // become empty strings, which leaves extra spaces in the message.
            val errorMessage = when {
                clientException != null -> clientException.message ?: "Ali OSS client error"
                serviceException != null -> {
                    "Ali OSS service error: ${serviceException.errorCode ?: ""} ${serviceException.requestId ?: ""} ${serviceException.rawMessage ?: ""}"
                }
                else -> "Ali OSS unknown error"
            }
            // Every SDK failure is reported with code -1.
            onFailure(-1, errorMessage)
        }
    }

    private object MimeTypes {
        /**
         * A non-blank type from the caller is used as given. Otherwise the extension is lowercased
         * with Locale.ROOT, so "Clip.MOV" maps to video/quicktime, and an unknown or missing
         * extension gives null.
         */
        fun getMimeType(mimeType: String?, file: File): String? {
            if (!mimeType.isNullOrBlank()) {
                return mimeType
            }
            return when (file.extension.lowercase(Locale.ROOT)) {
                "mp3" -> "audio/mpeg"
                "wav", "wave" -> "audio/wav"
                "aac" -> "audio/aac"
                "ogg", "opus" -> "audio/ogg"
                "m4a" -> "audio/mp4"
                "flac" -> "audio/flac"
                "weba" -> "audio/webm"
                "pdf" -> "application/pdf"
                "zip" -> "application/zip"
                "png" -> "image/png"
                "jpg", "jpeg" -> "image/jpeg"
                "gif" -> "image/gif"
                "bmp" -> "image/bmp"
                "webp" -> "image/webp"
                "svg" -> "image/svg+xml"
                "mp4" -> "video/mp4"
                "avi" -> "video/x-msvideo"
                "mov" -> "video/quicktime"
                "webm" -> "video/webm"
                else -> null
            }
        }
    }

    private companion object {
        fun dispatchProgress(
            callbackGate: CallbackGate,
            onProgress: (Long, Long) -> Unit,
            request: PutObjectRequest,
            current: Long,
            total: Long
        ) {
            // Checking closed and calling onProgress while holding the gate's lock keeps that pair
            // atomic with respect to any other code that holds the same lock.
            synchronized(callbackGate.lock) {
                if (callbackGate.closed) {
                    return
                }
                onProgress(current, total)
            }
        }
    }
}
