/*
 * Turns one block of text into streamed audio over a single reused WebSocket, using a binary
 * framing that this class builds and parses itself. textToSpeechByWsStream checks its input,
 * stores the request in shared fields, loads auth info and calls ensureWsConnected. The reply to
 * StartConnection releases StartSession, SessionStarted releases one TaskRequest plus
 * FinishSession, and SessionFinished ends the audio stream and sends FinishConnection. Frames sent
 * before the socket is open wait in a queue until ConnectionStarted. Every end path passes through
 * the isFinished guard, so onCompleted fires once per request.
 */
package com.pellanex.sdk.core.tts

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.pellanex.sdk.AppendLogger
import com.pellanex.sdk.StarBurstSdk
import com.pellanex.sdk.api.ITextToSpeechStreamCallback
import com.pellanex.sdk.business.BusinessErrorLogger
import com.pellanex.sdk.common.okhttp.OkHttpUtils
import com.pellanex.sdk.core.auth.AliAgentImpl
import com.pellanex.sdk.core.auth.AuthApiImpl
import com.pellanex.sdk.core.auth.AuthInfoManager
import com.pellanex.sdk.core.auth.api.IAuthInfoGetCallback
import com.pellanex.sdk.core.network.NetworkConstants
import com.pellanex.sdk.resp.AuthInfoRes
import com.pellanex.sdk.utils.SobLog
import com.pellanex.sdk.utils.StarburstConfig
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.LinkedList
import java.util.Queue
import java.util.UUID
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import okio.ByteString.Companion.toByteString

/**
 * WebSocket – Text to Speech (full duplex, single-session)
 *
 * 协议流程：
 *   StartConnection -> StartSession -> TaskRequest -> FinishSession -> FinishConnection
 *
 * 鉴权通过请求 Header 传递；客户端需自行打包二进制帧中的事件 ID / 会话 ID / 负载大小。
 */
class TextToSpeechWs private constructor() {
    private var client: OkHttpClient? = null
    private var ws: WebSocket? = null
    private var streamCallback: ITextToSpeechStreamCallback? = null
    /**
     * Set true in onOpen and false on closing, closed, failure or close(); sendEvent only sends
     * while this is true and ws is non-null.
     */
    private var isOpen = false
    /**
     * Guards onCompleted so it fires once per request, whichever of the text, binary, failure or
     * close paths ends it first; textToSpeechByWsStream resets it.
     */
    private var isFinished = false
    private var authInfo: AuthInfoRes? = null
    /**
     * Guards swaps of ws, so a callback from a replaced socket can check `ws !== webSocket` and
     * return without touching the current connection.
     */
    private val wsLock = Any()
    /**
     * Serializes sendEvent so checking the socket, encoding the frame and sending it happen as one
     * step across caller and callback threads.
     */
    private val sendLock = Any()
    /**
     * Event id and JSON pairs that sendEvent held back while the socket was not open, sent in
     * order by flushPendingMessages after ConnectionStarted.
     */
    private val pendingMessages: Queue<Pair<Int, String>> = LinkedList()
    private var currentReqId: String? = null
    /**
     * Session id written into frames for events 100 and above; it starts as the reqId and is
     * replaced by any non-empty session id the server sends back.
     */
    private var currentSessionId: String? = null
    private var currentSpeedRatio: Float = 1.0f
    private var currentVoiceType: String = ""
    private var currentEncoding: String? = null
    private var currentSampleRate: Int = DEFAULT_SAMPLE_RATE
    private var pendingSessionText: String? = null // SessionStarted 后补发的整段文本
    /**
     * One-shot hook from ensureWsConnected, consumed and cleared by ConnectionStarted or
     * ConnectionFailed, and dropped on failure or close.
     */
    private var connectCallback: InternalConnectCallback? = null

    /**
     * Result of ensureWsConnected: onSuccess runs at once when a socket is already open, otherwise
     * when the server's ConnectionStarted event arrives.
     */
    internal interface InternalConnectCallback {
        fun onSuccess()
        fun onError(code: Int, msg: String?)
    }

    /**
     * One decoded binary frame: event is null unless flags equal FLAG_WITH_EVENT, errorCode is set
     * only for error frames without an event, sessionId only for events of 100 and above, and
     * connectId only for events 50 to 52.
     */
    internal data class ServerFrame(
        val msgType: Int,
        val flags: Int,
        val serialization: Int,
        val compression: Int,
        val event: Int?,
        val errorCode: Int?,
        val sessionId: String?,
        val connectId: String?,
        val payload: ByteArray,
    )

    /**
     * Shape of JSON text frames; Gson fills fields by name, so req_id matches the JSON key as
     * written and missing keys stay null.
     */
    internal data class TtsTextResp(
        val event: String? = null,
        val code: Int? = null,
        val message: String? = null,
        val req_id: String? = null
    )

    /**
     * 通过 WebSocket 分发文本，并通过回调持续推送音频与状态。
     * 每次调用都会发送 StartSession，SessionStarted 后发送整段文本并结束会话。
     */
    fun textToSpeechByWsStream(
        companyId: String,
        text: String,
        reqId: String,
        speedRatio: Float,
        voiceType: String,
        encoding: String?,
        sampleRate: Int = DEFAULT_SAMPLE_RATE,
        callback: ITextToSpeechStreamCallback
    ) {
        /**
         * Both early checks report through the callback and return before any shared state is
         * touched, so a rejected call leaves the previous request's fields as they were.
         */
        if (!StarBurstSdk.getInstance().clientApi.hasAuthentication()) {
            SobLog.e(TAG, "textToSpeechByWsStream blocked: not authenticated, reqId=$reqId")
            callback.onError(-1002, "Not Authentication")
            return
        }
        if (text.isEmpty()) {
            SobLog.e(TAG, "textToSpeechByWsStream blocked: empty text, reqId=$reqId")
            callback.onError(-1003, "text is empty")
            return
        }

        /**
         * These fields are shared with the socket listener; a new call overwrites them even if an
         * earlier request is still streaming.
         */
        streamCallback = callback
        currentReqId = reqId
        /**
         * The session id starts equal to the reqId, so session frames carry the caller's id until
         * the server sends one of its own.
         */
        currentSessionId = reqId
        isFinished = false
        pendingSessionText = text
        currentSpeedRatio = speedRatio
        currentVoiceType = voiceType
        currentEncoding = encoding
        /**
         * A rate of zero or below becomes 16000; for example, 0 gives 16000 and 24000 stays 24000.
         */
        currentSampleRate = normalizeSampleRate(sampleRate)
        /**
         * Drops frames queued for an earlier request so they are not flushed into this one.
         */
        pendingMessages.clear()

        AuthInfoManager.getAuthInfo(
            StarBurstSdk.getInstance().sdkContext,
            object : IAuthInfoGetCallback {
                override fun onAuthInfoLoad(authInfoRes: AuthInfoRes?) {
                    if (authInfoRes == null) {
                        SobLog.e(TAG, "textToSpeechByWsStream auth failed: authInfoRes is null, reqId=$reqId")
                        callback.onError(-1002, "authentication error")
                        return
                    }
                    authInfo = authInfoRes
                    SobLog.d(
                        TAG,
                        "textToSpeechByWsStream params => companyId=$companyId, reqId=$reqId, textLen=${text.length}, " +
                            "speedRatio=$speedRatio, voiceType=$voiceType, encoding=$encoding, sampleRate=$currentSampleRate",
                    )
                    // When the socket is already open this onSuccess runs at once; otherwise it
                    // waits for ConnectionStarted in handleServerEvent.
                    ensureWsConnected(companyId, object : InternalConnectCallback {
                        override fun onSuccess() {
                            sendStartSession(reqId, speedRatio, voiceType, encoding)
                        }

                        override fun onError(code: Int, msg: String?) {
                            callback.onError(code, msg ?: "ensureWsConnected error")
                        }
                    })
                }

                override fun onLoadFailed() {
                    SobLog.e(TAG, "textToSpeechByWsStream auth failed: onLoadFailed, reqId=$reqId")
                    callback.onError(-1002, "authentication error")
                }
            }
        )
    }

    private fun ensureWsConnected(companyId: String, callback: InternalConnectCallback) {
        synchronized(wsLock) {
            // Reuses the open socket; pendingSessionText is already set, so the SessionStarted
            // reply will still find the text.
            if (ws != null && isOpen) {
                SobLog.d(TAG, "ensureWsConnected: already connected")
                callback.onSuccess()
                return
            }

            // The auth info was stored by the load callback just before this call, so null here
            // means no load has succeeded.
            val info = authInfo
            if (info == null) {
                callback.onError(-1002, "AuthInfo is null")
                return
            }

            // newBuilder keeps the shared client's settings and connection pool while giving this
            // socket its own client instance.
            client = OkHttpUtils.getInstance().okHttpClient.newBuilder().build()
            var wsUrl = "wss${":"}//ainf.tis.cn-beijing.volces.com/starburst/ai/tts/bidirection"
            // The replacement swaps out the scheme together with the host, so CUSTOM_DOMAIN has to
            // carry its own scheme.
            if (!TextUtils.isEmpty(NetworkConstants.CUSTOM_DOMAIN)) {
                wsUrl = wsUrl.replace(
                    "wss${":"}//ainf.tis.cn-beijing.volces.com",
                    NetworkConstants.CUSTOM_DOMAIN,
                )
            }
            SobLog.d(TAG, "ensureWsConnected wsUrl => $wsUrl")

            // Stored before the socket opens, because the success or error is only known when the
            // server's first event frame arrives.
            connectCallback = callback

            val builder = Request.Builder()
                .url(wsUrl)
                .addHeader("companyId", companyId)
                .addHeader("appId", info.appId)
                .addHeader("token", info.token)
                .addHeader("productKey", info.productKey)
                .addHeader("deviceName", info.deviceName)
                .addHeader("timestamp", AliAgentImpl.sGetSignTimestamp)
                .addHeader("sign", info.businessSign)
                .addHeader("signMethod", "hmacsha256")

            SobLog.d(
                TAG,
                "ensureWsConnected headers => companyId=$companyId, appId=${info.appId}, productKey=${info.productKey}, " +
                    "deviceName=${info.deviceName}, timestamp=${AliAgentImpl.sGetSignTimestamp}, sign=${info.businessSign}"
            )

            StarburstConfig.applyDebugHeaders(builder, "text_to_speech")
            val request = builder.build()

            // newWebSocket returns at once and connects in the background, so ws is set here
            // before onOpen runs.
            ws = client?.newWebSocket(
                request,
                object : WebSocketListener() {
                    override fun onOpen(webSocket: WebSocket, response: Response) {
                        // Marks the socket usable, but StartSession is still held back by
                        // connectCallback until the server confirms with ConnectionStarted.
                        ws = webSocket
                        isOpen = true
                        SobLog.d(TAG, "TTS WebSocket onOpen, logId=${response.header("X-Tt-Logid")}")
                        sendStartConnection()
                    }

                    override fun onMessage(webSocket: WebSocket, text: String) {
                        SobLog.d(TAG, "TTS WebSocket onMessage text: $text")
                        // Text frames are ignored when no request has registered a callback.
                        val cb = streamCallback ?: return
                        try {
                            val resp = Gson().fromJson(text, TtsTextResp::class.java)
                            val reqId = resp.req_id ?: currentReqId.orEmpty()
                            val code = resp.code ?: 0
                            val evt = resp.event.orEmpty()
                            // A non-zero code ends the request: the error is reported, then
                            // completion runs once through the isFinished guard.
                            if (code != 0) {
                                cb.onError(code, resp.message ?: "tts error")
                                if (!isFinished) {
                                    isFinished = true
                                    cb.onCompleted(reqId)
                                }
                                return
                            }
                            when (evt) {
                                "SESSION_STARTED" -> {
                                    cb.onStatus(reqId, evt, text)
                                    // Text and binary SessionStarted both lead to the same task
                                    // send, so the text goes out whichever form the server uses.
                                    sendTaskRequestsAfterSessionStarted()
                                }
                                "TASK_RESULT", "SESSION_FINISHED" -> {
                                    cb.onStatus(reqId, evt, text)
                                    if (evt == "SESSION_FINISHED" && !isFinished) {
                                        isFinished = true
                                        cb.onCompleted(reqId)
                                    }
                                }
                                else -> cb.onStatus(reqId, evt.ifEmpty { "UNKNOWN" }, text)
                            }
                        } catch (e: Exception) {
                            SobLog.d(TAG, "TTS WebSocket parse text message error: ${e.message}")
                            cb.onError(-1005, "parse text message error: ${e.message}")
                        }
                    }

                    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                        SobLog.d(TAG, "TTS WebSocket onMessage binary, size=${bytes.size}")
                        handleBinaryMessage(bytes)
                    }

                    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                        AppendLogger.log(
                            StringBuilder("TTS WebSocket onFailure: t=").append(t.javaClass.simpleName)
                                .append(", msg=").append(t.message).append(", respCode=")
                                .append(response?.code).append(", respMsg="),
                            response?.message,
                            TAG,
                        )
                        // peekBody reads a copy of the handshake response body without consuming
                        // it; any read error just logs an empty body.
                        response?.run {
                            SobLog.d(TAG, "TTS WebSocket onFailure respHeaders=${headers}")
                            val bodyStr = try {
                                peekBody(Long.MAX_VALUE).string()
                            } catch (e: Exception) { "" }
                            BusinessErrorLogger.log("TTS WebSocket onFailure respBody=", bodyStr, TAG)
                        }
                        synchronized(wsLock) {
                            // A failure from a socket that has already been replaced is ignored,
                            // so it cannot clear the current connection.
                            if (ws !== webSocket) return
                            ws = null
                        }
                        isOpen = false
                        connectCallback = null
                        // The failed socket's auth info, throwable and response are handed to
                        // AuthInfoManager after the socket is detached.
                        AuthInfoManager.handleUnauthorized(
                            StarBurstSdk.getInstance().sdkContext,
                            authInfo,
                            t,
                            response,
                        )
                        val cb = streamCallback
                        val reqId = currentReqId.orEmpty()
                        // Reports -1001 and completes only if the request is still running;
                        // otherwise the failure is only logged.
                        if (cb != null && !isFinished) {
                            cb.onError(-1001, t.message ?: "ws failure")
                            isFinished = true
                            cb.onCompleted(reqId)
                        } else {
                            SobLog.d(TAG, "TTS WebSocket onFailure ignored after finished")
                        }
                    }

                    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                        SobLog.d(TAG, "TTS WebSocket onClosing code=$code, reason=$reason")
                        // Only the current socket may clear isOpen; onClosed later releases ws
                        // itself.
                        if (synchronized(wsLock) { ws !== webSocket }) return
                        isOpen = false
                    }

                    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                        SobLog.d(TAG, "TTS WebSocket onClosed code=$code, reason=$reason")
                        synchronized(wsLock) {
                            if (ws !== webSocket) return
                            ws = null
                        }
                        isOpen = false
                        connectCallback = null
                        val cb = streamCallback
                        val reqId = currentReqId.orEmpty()
                        // A close before any finish event still completes the request, so the
                        // caller always gets onCompleted once.
                        if (cb != null && !isFinished) {
                            isFinished = true
                            cb.onCompleted(reqId)
                        }
                    }
                }
            )
        }
    }

    /**
     * Shared end path for the binary handlers: it does nothing without a callback or after
     * completion, otherwise it sets isFinished and then calls onCompleted.
     */
    private fun completeIfNeeded(reqId: String) {
        val cb = streamCallback ?: return
        if (isFinished) {
            return
        }
        BusinessErrorLogger.log("completeIfNeeded, reqId=", reqId, TAG)
        isFinished = true
        cb.onCompleted(reqId)
    }

    /** 关闭 WebSocket 连接并清理状态。 */
    fun close() {
        // Closes with code 1000 and, in the finally block, resets ws, isOpen and connectCallback
        // even when close throws, so the next request reconnects.
        synchronized(wsLock) {
            if (ws != null) {
                try {
                    SobLog.d(TAG, "TTS WebSocket close()")
                    ws?.close(1000, "normal close")
                } catch (e: Exception) {
                    SobLog.e(TAG, "TTS WebSocket close error", e)
                } finally {
                    ws = null
                    isOpen = false
                    connectCallback = null
                }
            }
        }
    }

    /**
     * Sends directly, not through sendEvent, so it is never queued; with no socket, ok is false
     * and only the log records it.
     */
    private fun sendFinishConnection() {
        val frame = encodeClientEventFrame(EVENT_FINISH_CONNECTION, "{}")
        val ok = ws?.send(frame) == true
        AppendLogger.log(
            StringBuilder("sendFinishConnection, ok=").append(ok).append(", frameSize=").append(frame.size)
                .append(", reqId="),
            currentReqId,
            TAG,
        )
    }

    /**
     * Builds the req_params map used by both StartSession and TaskRequest; it is mutable so
     * sendTaskRequestsAfterSessionStarted can add the text.
     */
    private fun buildReqParams(
        speedRatio: Float,
        voiceType: String,
        encoding: String?,
        sampleRate: Int,
    ): MutableMap<String, Any> {
        val additions = mapOf(
            "disable_markdown_filter" to false,
        )
        // The default format is mp3. The speech rate is the ratio's offset from 1.0 in percent,
        // limited to -50..100: 1.5 gives 50, 0.3 gives -70 and then -50, and 2.5 gives 150 and
        // then 100.
        val audioParams = mapOf(
            "format" to (encoding ?: "mp3"),
            "sample_rate" to normalizeSampleRate(sampleRate),
            "speech_rate" to ((speedRatio - 1.0f) * 100).toInt().coerceIn(-50, 100),
            "enable_timestamp" to true,
        )
        return mutableMapOf(
            "speaker" to voiceType,
            "audio_params" to audioParams,
            "additions" to Gson().toJson(additions),
        )
    }

    /**
     * The frame is a 4-byte header, then the event id, then the session id with its length for
     * events of 100 and above, then the payload length and the UTF-8 payload. All integers are
     * big-endian.
     */
    private fun encodeClientEventFrame(event: Int, json: String): ByteString {
        val payload = json.toByteArray(Charsets.UTF_8)
        // The session id comes from currentSessionId, then currentReqId, then a fresh random UUID;
        // connection events carry none.
        val sessionIdBytes = if (isSessionEvent(event)) {
            (currentSessionId ?: currentReqId ?: UUID.randomUUID().toString()).toByteArray(Charsets.UTF_8)
        } else {
            ByteArray(0)
        }
        // header (4) + event (4) + [session id size (4) + session id] + payload size (4) + payload
        val size = 4 + 4 + (if (isSessionEvent(event)) 4 + sessionIdBytes.size else 0) + 4 + payload.size
        val buffer = ByteBuffer.allocate(size).order(ByteOrder.BIG_ENDIAN)
        // The low nibble of 1 gives a header length of one 4-byte word, the same value
        // parseServerFrame multiplies by 4 to find the header size.
        buffer.put(((MSG_TYPE_FULL_CLIENT_REQUEST shl 4) or 1).toByte())
        // The high nibble is the client request type, and FLAG_WITH_EVENT marks that an event id
        // follows the header.
        buffer.put(((MSG_TYPE_FULL_CLIENT_REQUEST shl 4) or FLAG_WITH_EVENT).toByte())
        // JSON serialization and no compression; the last header byte stays zero.
        buffer.put(((SERIALIZATION_JSON shl 4) or COMPRESSION_NONE).toByte())
        buffer.put(0)
        buffer.putInt(event)
        if (isSessionEvent(event)) {
            buffer.putInt(sessionIdBytes.size)
            buffer.put(sessionIdBytes)
        }
        buffer.putInt(payload.size)
        buffer.put(payload)
        SobLog.d(TAG, "encodeClientEventFrame event=$event, sessionIdSize=${sessionIdBytes.size}, payloadSize=${payload.size}, frameSize=$size")
        return buffer.array().toByteString()
    }

    /**
     * Event ids of 100 and above carry a session id in both directions; ids below 100 are
     * connection-level.
     */
    private fun isSessionEvent(event: Int): Boolean = event >= 100

    /**
     * Only events 50, 51 and 52 carry a connect id after the event id.
     */
    private fun isConnectionDownstreamEvent(event: Int): Boolean {
        return event == EVENT_CONNECTION_STARTED
            || event == EVENT_CONNECTION_FAILED
            || event == EVENT_CONNECTION_FINISHED
    }

    /**
     * Each require throws IllegalArgumentException on a short or inconsistent frame;
     * handleBinaryMessage turns that into error -1006.
     */
    private fun parseServerFrame(data: ByteArray): ServerFrame {
        require(data.size >= 8) { "frame too short: ${data.size}" }
        val buffer = ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN)
        val header0 = buffer.get().toInt() and 0xff
        val header1 = buffer.get().toInt() and 0xff
        val header2 = buffer.get().toInt() and 0xff
        buffer.get() // header3 reserved
        // The header length comes from the low nibble of the first byte times 4, so a value of 1
        // means the body starts at byte 4.
        val headerSize = (header0 and 0x0f) * 4
        require(data.size >= headerSize) { "invalid header size: $headerSize" }

        val msgType = (header1 shr 4) and 0x0f
        val flags = header1 and 0x0f
        val serialization = (header2 shr 4) and 0x0f
        val compression = header2 and 0x0f

        var cursor = headerSize
        var event: Int? = null
        var errorCode: Int? = null
        var sessionId: String? = null
        var connectId: String? = null

        // An event id is read only when flags equal 0x4 exactly; error frames with other flags
        // read an error code in its place.
        if (flags == FLAG_WITH_EVENT) {
            require(data.size >= cursor + 4) { "missing event" }
            event = ByteBuffer.wrap(data, cursor, 4).order(ByteOrder.BIG_ENDIAN).int
            cursor += 4
            if (isSessionEvent(event)) {
                require(data.size >= cursor + 4) { "missing session id size" }
                val sessionIdSize = ByteBuffer.wrap(data, cursor, 4).order(ByteOrder.BIG_ENDIAN).int
                cursor += 4
                // Negative or too-large lengths are rejected before slicing, so a bad length
                // cannot read past the end of the array.
                require(sessionIdSize >= 0 && data.size >= cursor + sessionIdSize) {
                    "invalid session id size: $sessionIdSize, frame=${data.size}, offset=$cursor"
                }
                sessionId = String(data, cursor, sessionIdSize, Charsets.UTF_8)
                cursor += sessionIdSize
            }
            if (isConnectionDownstreamEvent(event)) {
                require(data.size >= cursor + 4) { "missing connect id size" }
                val connectIdSize = ByteBuffer.wrap(data, cursor, 4).order(ByteOrder.BIG_ENDIAN).int
                cursor += 4
                require(connectIdSize >= 0 && data.size >= cursor + connectIdSize) {
                    "invalid connect id size: $connectIdSize, frame=${data.size}, offset=$cursor"
                }
                connectId = String(data, cursor, connectIdSize, Charsets.UTF_8)
                cursor += connectIdSize
            }
        } else if (msgType == MSG_TYPE_ERROR) {
            require(data.size >= cursor + 4) { "missing error code" }
            errorCode = ByteBuffer.wrap(data, cursor, 4).order(ByteOrder.BIG_ENDIAN).int
            cursor += 4
        }

        require(data.size >= cursor + 4) { "missing payload size" }
        val payloadSize = ByteBuffer.wrap(data, cursor, 4).order(ByteOrder.BIG_ENDIAN).int
        cursor += 4
        require(payloadSize >= 0 && data.size >= cursor + payloadSize) {
            "invalid payload size: $payloadSize, frame=${data.size}, offset=$cursor"
        }
        // The payload is copied out, so ServerFrame does not share the incoming buffer.
        val payload = data.copyOfRange(cursor, cursor + payloadSize)
        return ServerFrame(msgType, flags, serialization, compression, event, errorCode, sessionId, connectId, payload)
    }

    /**
     * Sends each decoded frame by message type: server events, error frames, audio chunks, and a
     * fallback that still accepts TTS_RESPONSE audio under other types.
     */
    private fun handleBinaryMessage(bytes: ByteString) {
        val cb = streamCallback ?: return
        val reqId = currentReqId.orEmpty()
        try {
            val frame = parseServerFrame(bytes.toByteArray())
            SobLog.d(TAG, "TTS binary frame => msgType=${frame.msgType}, event=${frame.event}, sessionId=${frame.sessionId}, connectId=${frame.connectId}, payloadSize=${frame.payload.size}")
            when (frame.msgType) {
                MSG_TYPE_FULL_SERVER_RESPONSE -> handleServerEvent(reqId, frame)
                MSG_TYPE_ERROR -> {
                    val message = frame.payload.toString(Charsets.UTF_8)
                    cb.onError(frame.errorCode ?: -1007, message)
                    // An error frame ends the request, using -1007 when the frame had no error
                    // code.
                    completeIfNeeded(reqId)
                }
                MSG_TYPE_AUDIO_ONLY_RESPONSE -> {
                    // Audio chunks are always marked as not final; the end of the stream comes as
                    // an empty chunk on SessionFinished.
                    cb.onAudioChunk(reqId, frame.payload, false)
                }
                else -> {
                    if (frame.event == EVENT_TTS_RESPONSE && frame.payload.isNotEmpty()) {
                        cb.onAudioChunk(reqId, frame.payload, false)
                    } else {
                        // Unrecognized frames surface as a status such as "UNKNOWN_9_null" with
                        // the payload as text, not as an error.
                        cb.onStatus(reqId, "UNKNOWN_${frame.msgType}_${frame.event}", frame.payload.toString(Charsets.UTF_8))
                    }
                }
            }
        } catch (e: Exception) {
            SobLog.d(TAG, "TTS WebSocket binary message error: ${e.message}")
            cb.onError(-1006, "binary message error: ${e.message}")
        }
    }

    private fun handleServerEvent(reqId: String, frame: ServerFrame) {
        val cb = streamCallback ?: return
        // A non-empty session id from the server replaces the local one for later session frames
        // such as FinishSession.
        frame.sessionId?.takeIf(String::isNotEmpty)?.let { currentSessionId = it }
        val detail = frame.payload.toString(Charsets.UTF_8)
        SobLog.d(TAG, "handleServerEvent event=${eventName(frame.event)}, reqId=$reqId, sessionId=${frame.sessionId}, connectId=${frame.connectId}, detail=$detail")
        when (frame.event) {
            EVENT_CONNECTION_STARTED -> {
                cb.onStatus(reqId, "CONNECTION_STARTED", detail)
                val connCb = connectCallback
                // Cleared before invoking it, so a repeated ConnectionStarted cannot start a
                // second session.
                connectCallback = null
                connCb?.onSuccess()
                // Runs after onSuccess, so StartSession is sent first and earlier queued frames
                // follow in order.
                flushPendingMessages()
            }
            EVENT_CONNECTION_FAILED -> {
                cb.onError(-1007, detail.ifEmpty { "tts connection failed" })
                connectCallback?.onError(-1007, detail)
                connectCallback = null
                completeIfNeeded(reqId)
            }
            EVENT_CONNECTION_FINISHED -> {
                cb.onStatus(reqId, "CONNECTION_FINISHED", detail)
                // ConnectionFinished closes the socket, so the next request opens a new
                // connection.
                close()
            }
            EVENT_SESSION_STARTED -> {
                cb.onStatus(reqId, "SESSION_STARTED", detail)
                sendTaskRequestsAfterSessionStarted()
            }
            EVENT_SESSION_FINISHED -> {
                cb.onStatus(reqId, "SESSION_FINISHED", detail)
                // An empty chunk with the final flag set tells the caller that no more audio will
                // follow.
                cb.onAudioChunk(reqId, ByteArray(0), true)
                completeIfNeeded(reqId)
                // FinishConnection follows the session end; the server's ConnectionFinished reply
                // then leads to close().
                sendFinishConnection()
            }
            EVENT_SESSION_FAILED -> {
                val errorCode = extractErrorCode(detail)
                // Uses the code from the JSON payload if there is one, otherwise -1008; an empty
                // payload gets a default message.
                cb.onError(errorCode ?: -1008, detail.ifEmpty { "tts session failed" })
                completeIfNeeded(reqId)
            }
            else -> cb.onStatus(reqId, eventName(frame.event), detail)
        }
    }

    /**
     * Gives ids with no known name as "EVENT_<id>", or "EVENT_UNKNOWN" when the frame had no
     * event.
     */
    private fun eventName(event: Int?): String = when (event) {
        EVENT_START_CONNECTION -> "START_CONNECTION"
        EVENT_FINISH_CONNECTION -> "FINISH_CONNECTION"
        EVENT_START_SESSION -> "START_SESSION"
        EVENT_FINISH_SESSION -> "FINISH_SESSION"
        EVENT_TASK_REQUEST -> "TASK_REQUEST"
        EVENT_TTS_RESPONSE -> "TTS_RESPONSE"
        EVENT_CONNECTION_STARTED -> "CONNECTION_STARTED"
        EVENT_CONNECTION_FAILED -> "CONNECTION_FAILED"
        EVENT_CONNECTION_FINISHED -> "CONNECTION_FINISHED"
        EVENT_SESSION_STARTED -> "SESSION_STARTED"
        EVENT_SESSION_FINISHED -> "SESSION_FINISHED"
        EVENT_SESSION_FAILED -> "SESSION_FAILED"
        else -> "EVENT_${event ?: "UNKNOWN"}"
    }

    /**
     * Tries "code" and then "error_code"; a payload that is not a JSON object, or a value that is
     * not numeric, yields null.
     */
    private fun extractErrorCode(json: String): Int? {
        return try {
            val el = JsonParser.parseString(json).asJsonObject
            el.get("code")?.asInt ?: el.get("error_code")?.asInt
        } catch (_: Exception) {
            null
        }
    }

    private fun extractEvent(json: String): Int? {
        return try {
            JsonParser.parseString(json).asJsonObject.get("event")?.asInt
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Runs from onOpen and uses the socket directly, since sendEvent would queue the frame while
     * connection setup is still pending.
     */
    private fun sendStartConnection() {
        val frame = encodeClientEventFrame(EVENT_START_CONNECTION, "{}")
        SobLog.d(TAG, "sendStartConnection, frameSize=${frame.size}")
        if (ws?.send(frame) != true) {
            SobLog.e(TAG, "sendStartConnection failed, reqId=$currentReqId")
            streamCallback?.onError(-1004, "ws send start connection failed")
        }
    }

    private fun sendStartSession(
        reqId: String,
        speedRatio: Float,
        voiceType: String,
        encoding: String?,
    ) {
        // Resets the session id to the reqId, replacing any id adopted from a previous session on
        // this socket.
        currentSessionId = reqId
        // The device name is used as the user id; when it is null, each request gets a new random
        // id.
        val userId = AuthApiImpl.deviceName ?: UUID.randomUUID().toString()
        val req = mapOf(
            "user" to mapOf("uid" to userId),
            "namespace" to "BidirectionalTTS",
            "event" to EVENT_START_SESSION,
            "req_params" to buildReqParams(speedRatio, voiceType, encoding, currentSampleRate),
        )
        val json = Gson().toJson(req)
        SobLog.d(TAG, "sendStartSession json => $json")
        sendEvent(EVENT_START_SESSION, json)
    }

    private fun sendTaskRequestsAfterSessionStarted() {
        // Does nothing when no text is pending, so a SessionStarted with no active request sends
        // nothing.
        val text = pendingSessionText ?: return
        val userId = AuthApiImpl.deviceName ?: UUID.randomUUID().toString()
        val req = mapOf(
            "user" to mapOf("uid" to userId),
            "namespace" to "BidirectionalTTS",
            "event" to EVENT_TASK_REQUEST,
            "req_params" to buildReqParams(currentSpeedRatio, currentVoiceType, currentEncoding, currentSampleRate).apply {
                put("text", text)
            },
        )
        val json = Gson().toJson(req)
        SobLog.d(TAG, "sendTaskRequest once, textLen=${text.length}, json=$json")
        sendEvent(EVENT_TASK_REQUEST, json)
        // The whole text goes in one TaskRequest, and FinishSession follows at once, so the server
        // ends the session after synthesizing it.
        sendFinishSession()
    }

    private fun sendFinishSession() {
        val json = "{}"
        SobLog.d(TAG, "sendFinishSession json => $json")
        sendEvent(EVENT_FINISH_SESSION, json)
    }

    /**
     * Hands each queued pair back to sendEvent in first-in, first-out order.
     */
    private fun flushPendingMessages() {
        while (true) {
            val (event, msg) = pendingMessages.poll() ?: break
            sendEvent(event, msg)
        }
    }

    private fun normalizeSampleRate(sampleRate: Int): Int {
        return if (sampleRate > 0) sampleRate else DEFAULT_SAMPLE_RATE
    }

    private fun sendEvent(event: Int, json: String) {
        synchronized(sendLock) {
            SobLog.d(TAG, "TTS WebSocket try send event=$event, reqId=$currentReqId, msg=$json")
            // While the socket is missing or not yet open, the pair is queued unencoded, so the
            // session id is read only when it is really sent.
            if (ws == null || !isOpen) {
                SobLog.d(TAG, "TTS WebSocket not open, enqueue msg, event=$event")
                pendingMessages.offer(event to json)
                return
            }
            val frame = encodeClientEventFrame(event, json)
            if (ws?.send(frame) == true) {
                SobLog.d(TAG, "TTS WebSocket send success, event=$event, frameSize=${frame.size}")
            } else {
                SobLog.e(TAG, "TTS WebSocket send failed, event=$event, reqId=$currentReqId")
                // A failed send is reported as -1004 but does not complete the request; the
                // socket's failure or close callbacks do that.
                streamCallback?.onError(-1004, "ws send failed")
            }
        }
    }

    companion object {
        private const val TAG = "TextToSpeechWs"
        private const val DEFAULT_SAMPLE_RATE = 16000

        /**
         * Four-bit message types carried in the high nibble of the second header byte.
         */
        private const val MSG_TYPE_FULL_CLIENT_REQUEST = 0x1
        private const val MSG_TYPE_FULL_SERVER_RESPONSE = 0x9
        private const val MSG_TYPE_AUDIO_ONLY_RESPONSE = 0xB
        private const val MSG_TYPE_ERROR = 0xF

        /**
         * Flag value in the low nibble of the second header byte meaning that a 4-byte event id
         * follows the header.
         */
        private const val FLAG_WITH_EVENT = 0x4
        private const val SERIALIZATION_RAW = 0x0
        private const val SERIALIZATION_JSON = 0x1
        private const val COMPRESSION_NONE = 0x0

        /**
         * Client-to-server events: ids below 100 act on the connection, ids from 100 on the
         * session.
         */
        private const val EVENT_START_CONNECTION = 1
        private const val EVENT_FINISH_CONNECTION = 2
        private const val EVENT_START_SESSION = 100
        private const val EVENT_FINISH_SESSION = 102
        private const val EVENT_TASK_REQUEST = 200
        /**
         * Server-to-client events; 50 to 52 carry a connect id and 150 and above carry a session
         * id.
         */
        private const val EVENT_CONNECTION_STARTED = 50
        private const val EVENT_CONNECTION_FAILED = 51
        private const val EVENT_CONNECTION_FINISHED = 52
        private const val EVENT_SESSION_STARTED = 150
        private const val EVENT_SESSION_FINISHED = 152
        private const val EVENT_SESSION_FAILED = 153
        private const val EVENT_TTS_RESPONSE = 352

        /**
         * Volatile, so the unlocked read in getInstance sees a fully built instance.
         */
        @Volatile
        private var instance: TextToSpeechWs? = null

        /**
         * Double-checked locking: the lock is taken only while no instance exists, and the second
         * check inside it keeps a racing thread from building another.
         */
        fun getInstance(): TextToSpeechWs {
            return instance ?: synchronized(this) {
                instance ?: TextToSpeechWs().also { instance = it }
            }
        }
    }
}
