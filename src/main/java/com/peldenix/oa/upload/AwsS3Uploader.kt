/*
 * Uploads a local file to an S3-compatible store through the AWS TransferUtility, using the key,
 * secret, endpoint, bucket and cdn from StorageInfo. Each call turns off SDK logging, turns the
 * endpoint into a host, builds a client with the configured timeouts, works out the MIME type and
 * starts a public-read upload. The transfer listener turns SDK events into the caller's three
 * callbacks. A CallbackGate made once per call is shared by every listener method, so that at most
 * one of onSuccess or onFailure runs even when several final events arrive.
 */
package com.peldenix.oa.upload

import android.content.Context
import android.net.Uri
import com.peldenix.oa.contracts.storage.StorageInfo
import com.peldenix.oa.oss.obfuscated.CallbackGate
import com.peldenix.oa.oss.obfuscated.OssClientUploadResult
import com.peldenix.oa.oss.obfuscated.StorageUploader
import com.alibaba.sdk.android.oss.common.OSSLog
import com.amazonaws.ClientConfiguration
import com.amazonaws.auth.BasicAWSCredentials
import com.amazonaws.logging.LogFactory
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.model.CannedAccessControlList
import com.amazonaws.services.s3.model.ObjectMetadata
import java.io.File

internal class AwsS3Uploader(
    private val config: OSSConfig
) : StorageUploader {

    /**
     * Returns as soon as the transfer is queued; the outcome comes later, only through the
     * callbacks.
     */
    override fun upload(
        context: Context,
        file: File,
        objectKey: String,
        storageInfo: StorageInfo,
        contentType: String?,
        onProgress: (current: Long, total: Long) -> Unit,
        onSuccess: (OssClientUploadResult) -> Unit,
        onFailure: (code: Int, message: String) -> Unit
    ) {
        // Silence SDK logging
        OSSLog.disableLog()
        LogFactory.setLevel(LogFactory.Level.OFF)

        // 初始化网络监听，传入应用级 Context
        TransferNetworkLossHandler.getInstance(context.applicationContext)

        // The StorageInfo key is used as the access key id and the secret as the secret key.
        val s3Creds = BasicAWSCredentials(storageInfo.key, storageInfo.secret)

        // Normalize endpoint:
        // - Accept raw host (e.g., "s3.ap-northeast-1.amazonaws.com")
        // - Or accept region only (e.g., "ap-northeast-1") and convert to s3.<region>.amazonaws.com
        // - Strip protocol if user provided one (e.g., "https://...")
        val rawEndpoint = storageInfo.endpoint.trim()
        val endpointHost: String = when {
            rawEndpoint.startsWith("http://", true) ||
            rawEndpoint.startsWith("https://", true) -> {
                try {
                    // When the parsed Uri has no host, the full raw string, scheme included, is
                    // used as the endpoint.
                    Uri.parse(rawEndpoint).host ?: rawEndpoint
                } catch (e: Exception) {
                    rawEndpoint
                }
            }
            !rawEndpoint.contains('.') && rawEndpoint.isNotEmpty() -> {
                // Looks like just a region name
                "s3.${rawEndpoint}.amazonaws.com"
            }
            else -> rawEndpoint
        }

        // 设置网络超时
        val timeoutMs = config.timeoutMs
        val cc = ClientConfiguration().apply {
            // The one config value is used for both the connect timeout and the socket read
            // timeout, in milliseconds.
            connectionTimeout = timeoutMs
            socketTimeout = timeoutMs
        }

        // 使用解析后的 Endpoint
        val s3 = AmazonS3Client(s3Creds, cc).apply {
            setEndpoint(endpointHost)
            setNotificationThreshold(128)
        }
        // A new TransferUtility is built on every call, bound to the application context and to
        // this call's client, and it uploads to the StorageInfo bucket.
        val transferUtility = TransferUtility.builder()
            .context(context.applicationContext)
            .s3Client(s3)
            .defaultBucket(storageInfo.bucket)
            .build()

        // 自动检测内容类型（从文件扩展名推断），可被外部 contentType 覆盖
        val detectedContentType: String = when {
            // The non-null assertion holds because isNullOrBlank was false, so a caller's
            // non-blank type always wins over the extension table.
            !contentType.isNullOrBlank() -> contentType!!
            else -> {
                // Only the text after the last dot counts, lowercased, so "Photo.JPG" maps to
                // image/jpeg; a file with no extension gets "" and falls to
                // application/octet-stream.
                val ext = file.extension.lowercase()
                when (ext) {
                    "jpg", "jpeg" -> "image/jpeg"
                    "png" -> "image/png"
                    "gif" -> "image/gif"
                    "bmp" -> "image/bmp"
                    "webp" -> "image/webp"
                    "svg" -> "image/svg+xml"
                    "mp3" -> "audio/mpeg"
                    "aac" -> "audio/aac"
                    "wav", "wave" -> "audio/wav"
                    "flac" -> "audio/flac"
                    "ogg", "opus" -> "audio/ogg"
                    "m4a" -> "audio/mp4"
                    "weba" -> "audio/webm"
                    "mp4" -> "video/mp4"
                    "webm" -> "video/webm"
                    "mov" -> "video/quicktime"
                    "avi" -> "video/x-msvideo"
                    "pdf" -> "application/pdf"
                    "zip" -> "application/zip"
                    else -> "application/octet-stream"
                }
            }
        }

        // 设置 metadata 的 MIME 类型
        val metadata = ObjectMetadata().apply {
            // The content length is read from the file at this moment; File.length() gives 0 for a
            // missing file.
            setContentType(detectedContentType)
            // 设置文件长度
            contentLength = file.length()
        }

        // Every terminal path below calls tryFinish first, so only the first terminal path whose
        // tryFinish returns true reaches onSuccess or onFailure.
        val guard = CallbackGate()

        // Objects get the public-read canned ACL, to match the plain unsigned URL passed to
        // onSuccess.
        transferUtility.upload(
            objectKey,
            file,
            metadata,
            CannedAccessControlList.PublicRead,
            object : TransferListener {
                override fun onError(id: Int, e: Exception?) {
                    if (guard.tryFinish()) {
                        // Every failure uses code -1; an exception that is null or has no message
                        // gives the fixed text.
                        onFailure(-1, e?.message ?: "S3 upload error")
                    }
                }

                override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
                    // Progress is only reported while no final result has been delivered
                    synchronized(guard.lock) {
                        if (!guard.finished) {
                            onProgress(bytesCurrent, bytesTotal)
                        }
                    }
                }

                override fun onStateChanged(
                    id: Int,
                    state: com.amazonaws.mobileconnectors.s3.transferutility.TransferState?
                ) {
                    // A null state goes to the else branch and is ignored.
                    when (state) {
                        com.amazonaws.mobileconnectors.s3.transferutility.TransferState.COMPLETED -> {
                            if (guard.tryFinish()) {
                                // The URL is built from the raw endpoint, not the normalized
                                // endpointHost. So any scheme or path the caller gave stays in the
                                // URL; an endpoint without a scheme (a host or a region) gives the
                                // client's URL for the bucket and key. A cdn of "host/" with key
                                // "a.png" gives "host/a.png".
                                val publicDomain = storageInfo.cdn.ifBlank { storageInfo.endpoint }
                                val url = if (storageInfo.cdn.isBlank() && "://" !in rawEndpoint) s3.getUrl(storageInfo.bucket, objectKey).toString() else "${publicDomain.trimEnd('/')}/$objectKey"
                                // 尝试获取 ETag；若失败再退化为 transferId
                                val eTag = runCatching {
                                    // This metadata request runs inside the listener callback; any
                                    // exception it throws is caught by runCatching and turns into
                                    // null.
                                    s3.getObjectMetadata(storageInfo.bucket, objectKey).eTag
                                }.getOrNull()
                                // A null or blank ETag falls back to the transfer id as text, e.g.
                                // "7".
                                val uniqueId = if (eTag.isNullOrBlank()) id.toString() else eTag
                                onSuccess(OssClientUploadResult(uniqueId, url))
                            }
                        }
                        com.amazonaws.mobileconnectors.s3.transferutility.TransferState.FAILED,
                        com.amazonaws.mobileconnectors.s3.transferutility.TransferState.CANCELED -> {
                            if (guard.tryFinish()) {
                                // The state name goes into the message, e.g. "S3 upload failed
                                // with state: CANCELED".
                                onFailure(-1, "S3 upload failed with state: $state")
                            }
                        }
                        else -> {
                            // IN_PROGRESS / PENDING_* / WAITING_FOR_NETWORK ... 无需处理
                        }
                    }
                }
            }
        )
    }
}
