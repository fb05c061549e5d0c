/*
 * Streams a podcast generation session over server-sent events and forwards each parsed event to
 * an IPodcastCallback. startPodcast loads auth info, builds a signed JSON POST and passes it to
 * doRequest, which runs the blocking call on one background thread. parseSseStream splits the body
 * into raw byte lines and groups them into events at blank lines. dispatchSseEvent base64-decodes
 * audio rounds and sends every other event to handleSseEvent. A sequence number shared by
 * doRequest, cancelPodcast and the parser lets a newer request or a cancel silence an older
 * stream, and currentRoundId carries the id from a round-start event to the audio chunks after it.
 */
package com.pellanex.sdk.business

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import com.pellanex.sdk.api.IPodcastCallback
import com.pellanex.sdk.api.IPodcastManager
import com.pellanex.sdk.common.okhttp.OkHttpUtils
import com.pellanex.sdk.core.auth.AliAgentImpl
import com.pellanex.sdk.core.auth.AuthInfoManager
import com.pellanex.sdk.core.auth.api.IAuthInfoGetCallback
import com.pellanex.sdk.core.network.NetworkConstants
import com.pellanex.sdk.resp.AuthInfoRes
import com.pellanex.sdk.utils.SobLog
import com.pellanex.sdk.utils.StarburstConfig
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.FilterInputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.Call
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject

class PodcastManager private constructor(private val appContext: Context) : IPodcastManager {

    /**
     * Each doRequest takes the next value from this counter. activeSeq holds the newest one, and a
     * running stream keeps checking its own seq against activeSeq.
     */
    private val requestSeq = AtomicInteger(0)
    @Volatile private var activeSeq = 0
    /**
     * Highest seq the user has canceled. A stream whose seq is at or below it ends with onClosed
     * instead of an error.
     */
    @Volatile private var userCanceledSeq = 0

    /**
     * Set by each round-start event and read when audio arrives, so audio is tagged with the
     * latest round; it stays -1 until the first round starts.
     */
    @Volatile private var currentRoundId = -1

    @Volatile private var globalCallback: IPodcastCallback? = null

    @Volatile private var currentCall: Call? = null

    /**
     * A single thread means streams are read one at a time. doRequest cancels the previous call so
     * the old task fails out of its read and frees the thread for the new one.
     */
    private val sseExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * A read timeout of 0 disables it, so a long-lived stream with quiet gaps is not cut off. All
     * other settings come from the shared client.
     */
    private val sseClient: OkHttpClient by lazy {
        OkHttpUtils.getInstance().okHttpClient.newBuilder()
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .build()
    }

    companion object {
        @Volatile
        private var instance: PodcastManager? = null

        /**
         * Checked once when each response opens, so changing it affects only later streams.
         */
        @JvmStatic
        @Volatile
        var debugDumpRawStream: Boolean = false

        private const val TAG = "PodcastManager"

        @JvmStatic
        fun getInstance(context: Context): PodcastManager =
            instance ?: synchronized(this) {
                // The application context is stored so the singleton does not keep a shorter-lived
                // context alive.
                instance ?: PodcastManager(context.applicationContext).also { instance = it }
            }
    }

    override fun setPodcastCallback(callback: IPodcastCallback?) {
        globalCallback = callback
    }

    /**
     * The auth lookup is asynchronous, and requestBody is sent unchanged as the JSON body.
     */
    override fun startPodcast(requestBody: String, callback: IPodcastCallback) {
        AuthInfoManager.getAuthInfo(appContext, object : IAuthInfoGetCallback {
            override fun onAuthInfoLoad(authInfoRes: AuthInfoRes) {
                // When a custom domain is set, only the scheme and host are replaced and the path
                // is kept.
                val targetUrl = if (!TextUtils.isEmpty(NetworkConstants.CUSTOM_DOMAIN)) {
                    "https://ainf.tis.cn-beijing.volces.com/tis/ai/device/podcast/stream".replace(
                        "https://ainf.tis.cn-beijing.volces.com",
                        NetworkConstants.CUSTOM_DOMAIN
                    )
                } else {
                    "https://ainf.tis.cn-beijing.volces.com/tis/ai/device/podcast/stream"
                }

                BusinessErrorLogger.log("podcast targetUrl ==> ", targetUrl, TAG)

                val mediaType = "application/json;charset=utf-8".toMediaTypeOrNull()
                val body = createRequestBodyCompat(mediaType, requestBody)

                val request = Request.Builder().url(targetUrl).apply {
                    addCommonHeaders(authInfoRes)
                    post(body)
                }.build()

                doRequest(request, callback)
            }

            override fun onLoadFailed() {
                SobLog.e(TAG, "Podcast auth info load failed")
                // This error code -1 is reported before any request exists, so no sequence checks
                // apply.
                callback.onError(-1, "鉴权信息获取失败")
            }
        })
    }

    @Synchronized
    override fun cancelPodcast() {
        // activeSeq is left as is, so the stream ends through the canceled call. Example: with seq
        // 3 active, this sets userCanceledSeq to 3, the read throws IOException, and because 3 > 3
        // is false the task reports onClosed rather than onError.
        userCanceledSeq = maxOf(userCanceledSeq, activeSeq)
        currentCall?.cancel()
        currentCall = null
    }

    /**
     * The timestamp comes from AliAgentImpl and the sign from the auth info; debug headers are
     * added last.
     */
    private fun Request.Builder.addCommonHeaders(authInfoRes: AuthInfoRes) {
        addHeader("appId", authInfoRes.appId)
            .addHeader("token", authInfoRes.token)
            .addHeader("productKey", authInfoRes.productKey)
            .addHeader("deviceName", authInfoRes.deviceName)
            .addHeader("timestamp", AliAgentImpl.sGetSignTimestamp)
            .addHeader("sign", authInfoRes.businessSign)
            .addHeader("Content-Type", "application/json")
            .addHeader("signMethod", "hmacsha256")
        StarburstConfig.applyDebugHeaders(this, "podcast")
    }

    /**
     * Uses reflection so either static create signature works. create(String, MediaType) is tried
     * first, and create(MediaType, String) is tried only when the first does not exist. Any other
     * reflection failure is wrapped in a RuntimeException.
     */
    private fun createRequestBodyCompat(mediaType: MediaType?, content: String): RequestBody {
        try {
            return RequestBody::class.java
                .getMethod("create", String::class.java, MediaType::class.java)
                .invoke(null, content, mediaType) as RequestBody
        } catch (_: NoSuchMethodException) {
        } catch (e: Exception) {
            throw RuntimeException("RequestBody.create failed", e)
        }
        try {
            return RequestBody::class.java
                .getMethod("create", MediaType::class.java, String::class.java)
                .invoke(null, mediaType, content) as RequestBody
        } catch (e: Exception) {
            throw RuntimeException("RequestBody.create failed", e)
        }
    }

    /**
     * Synchronized with cancelPodcast so that taking a seq and swapping currentCall happen as one
     * step.
     */
    @Synchronized
    private fun doRequest(request: Request, callback: IPodcastCallback) {
        val seq = requestSeq.incrementAndGet()
        activeSeq = seq

        // Cancelling the previous call unblocks its task, which otherwise would hold the single
        // executor thread.
        currentCall?.cancel()
        currentCall = null

        val call = sseClient.newCall(request)
        currentCall = call

        sseExecutor.execute {
            try {
                val response = call.execute()
                // Checked again after connecting, because a newer request may have started while
                // this one waited in the queue or connected.
                if (seq != activeSeq) {
                    response.close()
                    return@execute
                }

                // For a non-2xx response the body text, if readable, becomes the error message;
                // otherwise the message is "HTTP <code>".
                if (!response.isSuccessful) {
                    val bodyStr = try { response.body?.string() } catch (_: Exception) { null }
                    callback.onError(response.code, bodyStr ?: "HTTP ${response.code}")
                    response.close()
                    return@execute
                }

                // onOpen fires before the body is checked, so a null body yields onOpen followed
                // by onError.
                callback.onOpen()

                val rawStream = response.body?.byteStream()
                if (rawStream == null) {
                    callback.onError(-1, "response body is null")
                    response.close()
                    return@execute
                }

                val dumpFile = if (debugDumpRawStream) openRawDumpFile() else null
                // Only the single-byte read is used by readRawLine, so every byte read also passes
                // into the dump.
                val inputStream = if (dumpFile != null) TeeInputStream(rawStream, dumpFile) else rawStream
                try {
                    parseSseStream(inputStream, seq, callback)
                } finally {
                    // Dump errors are swallowed here so they cannot hide the parse result; the
                    // response is always closed.
                    try { dumpFile?.flush(); dumpFile?.close() } catch (_: Exception) {}
                    response.close()
                }

                // onClosed on normal end only for the newest request that was not canceled.
                if (seq == activeSeq && seq > userCanceledSeq) {
                    callback.onClosed()
                }
            } catch (e: IOException) {
                // A superseded or canceled stream usually ends here, because cancel makes the read
                // throw, and it is reported as onClosed.
                if (seq == activeSeq && seq > userCanceledSeq) {
                    SobLog.e(TAG, "Podcast request I/O error", e)
                    callback.onError(10001, e.message ?: "request fail")
                } else {
                    callback.onClosed()
                }
            } catch (e: Exception) {
                // Other failures are silent only for superseded requests; a canceled but still
                // newest request still gets onError 10001.
                if (seq != activeSeq) return@execute
                SobLog.e(TAG, "Podcast request error", e)
                callback.onError(10001, e.message ?: "request fail")
            }
        }
    }

    /**
     * Works on bytes so that audio payloads are never decoded to a String. The loop ends when a
     * newer request starts or the stream ends. An event not followed by a blank line before the
     * end of the stream is not dispatched.
     */
    private fun parseSseStream(input: InputStream, seq: Int, callback: IPodcastCallback) {
        var currentEvent: String? = null
        var dataBuffer = ByteArrayOutputStream()

        while (seq == activeSeq) {
            val lineBytes = readRawLine(input) ?: break

            // A blank line ends an event. It is dispatched only if it had data, and the event name
            // is reset either way.
            if (lineBytes.isEmpty()) {
                if (dataBuffer.size() > 0) {
                    dispatchSseEvent(currentEvent, dataBuffer.toByteArray(), callback)
                }
                currentEvent = null
                dataBuffer = ByteArrayOutputStream()
                continue
            }

            // Lines without a colon are skipped. Comment lines starting with ':' give an empty
            // field name, which matches no branch.
            val colonIndex = lineBytes.indexOf(':'.code.toByte())
            if (colonIndex < 0) {
                continue
            }

            val field = String(lineBytes, 0, colonIndex, Charsets.US_ASCII)
            val valueStart = colonIndex + 1
            // One space after the colon is dropped, so "data: abc" gives "abc" and "data:abc"
            // gives the same.
            val valueOffset = if (valueStart < lineBytes.size && lineBytes[valueStart] == ' '.code.toByte()) {
                valueStart + 1
            } else {
                valueStart
            }
            val valueBytes = if (valueOffset < lineBytes.size) {
                java.util.Arrays.copyOfRange(lineBytes, valueOffset, lineBytes.size)
            } else {
                ByteArray(0)
            }
            when (field) {
                "event" -> currentEvent = String(valueBytes, Charsets.UTF_8).trim()
                "data" -> {
                    // Several data lines in one event are joined with a newline byte (10), e.g.
                    // "data: a" then "data: b" gives "a\nb".
                    if (dataBuffer.size() > 0) {
                        dataBuffer.write(10)
                    }
                    dataBuffer.write(valueBytes)
                }
            }
        }
    }

    private fun dispatchSseEvent(
        currentEvent: String?,
        payloadBytes: ByteArray,
        callback: IPodcastCallback
    ) {
        // Audio events keep their raw bytes and skip the text path entirely.
        if (currentEvent == "EventType_PodcastRoundResponse") {
            val audioBytes = decodeAudioPayload(payloadBytes)
            BusinessLogger.log(
                StringBuilder("onEvent type=").append(currentEvent).append(", b64Bytes=").append(payloadBytes.size)
                    .append(", pcmBytes="),
                audioBytes.size,
                TAG
            )
            // An empty decode result sends no callback.
            if (audioBytes.isNotEmpty()) {
                callback.onRoundAudioData(currentRoundId, audioBytes)
            }
            return
        }

        val data = String(payloadBytes, Charsets.UTF_8)
        currentEvent?.let { SobLog.d(TAG, "onEvent type=$it, data=$data") }
        handleSseEvent(currentEvent, data, callback)
    }

    /**
     * An empty payload is returned as is. If base64 decoding fails, the undecoded bytes are passed
     * on as the audio.
     */
    private fun decodeAudioPayload(payloadBytes: ByteArray): ByteArray {
        if (payloadBytes.isEmpty()) return payloadBytes
        return try {
            Base64.decode(payloadBytes, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            SobLog.w(TAG, "Audio base64 decode failed, fallback to raw bytes", e)
            payloadBytes
        }
    }

    /**
     * Reads one byte at a time up to '\n' and strips a trailing '\r', so both LF and CRLF work. A
     * blank line gives an empty array, and null is returned only at end of stream with nothing
     * buffered.
     */
    private fun readRawLine(input: InputStream): ByteArray? {
        val out = ByteArrayOutputStream(512)
        while (true) {
            val b = input.read()
            if (b == -1) {
                return if (out.size() == 0) null else out.toByteArray()
            }
            if (b == '\n'.code) {
                val bytes = out.toByteArray()
                return if (bytes.isNotEmpty() && bytes[bytes.size - 1] == '\r'.code.toByte()) {
                    bytes.copyOf(bytes.size - 1)
                } else {
                    bytes
                }
            }
            out.write(b)
        }
    }

    /**
     * 读取原始 SSE 流的同时把读到的字节写入 dump 文件，写入失败不影响读取。
     */
    class TeeInputStream(
        source: InputStream,
        private val out: FileOutputStream
    ) : FilterInputStream(source) {
        override fun read(): Int {
            val b = super.read()
            if (b != -1) {
                try { out.write(b) } catch (_: Exception) {}
            }
            return b
        }
        override fun read(b: ByteArray, off: Int, len: Int): Int {
            val n = super.read(b, off, len)
            if (n > 0) {
                try { out.write(b, off, n) } catch (_: Exception) {}
            }
            return n
        }
    }

    /**
     * 打开 raw dump 文件。写到 app 外置私有目录，不可用时写到内部 files 目录。
     * 返回 null 表示创建失败，调用方降级为纯直通（不影响主流程）。
     */
    private fun openRawDumpFile(): FileOutputStream? {
        return try {
            val dir = appContext.getExternalFilesDir(null) ?: appContext.filesDir
            val ts = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
                .format(Date())
            // The name has one-second resolution, so two dumps in the same second write to the
            // same file and the later one overwrites it.
            val file = File(dir, "podcast_sse_raw_$ts.bin")
            SobLog.d(TAG, "[DEBUG] dump raw SSE stream to: ${file.absolutePath}")
            FileOutputStream(file)
        } catch (e: Exception) {
            SobLog.w(TAG, "Open raw podcast dump file failed", e)
            null
        }
    }

    /**
     * Any JSON error in a branch is caught below and reported as onError -1003. Missing fields
     * default to 0, false or "".
     */
    private fun handleSseEvent(
        eventType: String?,
        data: String,
        callback: IPodcastCallback
    ) {
        try {
            when (eventType) {
                "EventType_ConnectionStarted" -> SobLog.d(TAG, "ConnectionStarted")
                "EventType_ConnectionFinished" -> SobLog.d(TAG, "ConnectionFinished")
                "EventType_SessionStarted" -> {
                    val json = JSONObject(data)
                    callback.onSessionStarted(json.optString("task_id", ""))
                }
                "EventType_SessionFinished" -> {
                    callback.onSessionFinished()
                }
                "EventType_PodcastRoundStart" -> {
                    val json = JSONObject(data)
                    val roundId = json.optInt("round_id", 0)
                    val speaker = json.optString("speaker", "")
                    val text = json.optString("text", "")
                    // Stored before the callback so audio chunks that follow are tagged with this
                    // round.
                    currentRoundId = roundId
                    callback.onRoundStart(roundId, speaker, text)
                }
                "EventType_PodcastRoundResponse" -> {
                    // Not reached in practice, since dispatchSseEvent returns early for this event
                    // name.
                    SobLog.d(TAG, "unexpected text-mode audio event, len=${data.length}")
                }
                "EventType_PodcastRoundEnd" -> {
                    val json = JSONObject(data)
                    callback.onRoundEnd(
                        json.optInt("round_id", 0),
                        json.optBoolean("is_error", false)
                    )
                }
                "EventType_PodcastEnd" -> {
                    var audioUrl = ""
                    // Parse errors are swallowed here, so onPodcastEnd still fires with an empty
                    // URL and the raw data.
                    try {
                        val json = JSONObject(data)
                        val metaInfo = json.optJSONObject("meta_info")
                        if (metaInfo != null) {
                            audioUrl = metaInfo.optString("audio_url", "") ?: ""
                        }
                    } catch (_: Exception) {}
                    callback.onPodcastEnd(audioUrl, data)
                }
                "error" -> {
                    // The server's error event is forwarded with its raw data as the message.
                    callback.onError(-1, data)
                }
                else -> {
                    SobLog.d(TAG, "unknown event type=$eventType, data=$data")
                }
            }
        } catch (e: Exception) {
            SobLog.e(TAG, "Handle podcast SSE event failed", e)
            callback.onError(-1003, "Parse SSE event error: ${e.message}")
        }
    }
}
