/*
 * Runs a voice conversation over the shared audio recorder and the voice chat socket. Until voice
 * activity detection (VAD) reports speech, incoming audio frames go into a small pre-VAD cache; on
 * VAD start a new dialog opens on the socket, the cache is flushed and later frames stream live;
 * on VAD end a stop is posted for that dialog. A main-looper Handler serializes session ends
 * (MSG_END), per-dialog stops (MSG_STOP) and an idle timeout, and drops stale timeouts by
 * comparing a generation counter. The flags isAsrStarted, dialogId and the cache are shared by
 * recorder callbacks, public entry points and the handler; isAsrStarted decides whether audio is
 * cached or sent. Text and image requests use the same dialog counter through a "raw" session, and
 * feature flags are read again on each start request.
 */
package com.pellanex.sdk.business

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.pellanex.sdk.StarBurstSdk
import com.pellanex.sdk.api.ISpeakerListCallback
import com.pellanex.sdk.api.IVoiceChatCallback
import com.pellanex.sdk.api.IVoiceChatManager
import com.pellanex.sdk.core.feature.TcFeatureManager
import com.pellanex.sdk.core.model.VoiceChatIntent
import com.pellanex.sdk.core.recorder.BaseAudioRecorder
import com.pellanex.sdk.core.recorder.IBaseAudioRecorder
import com.pellanex.sdk.core.recorder.StarburstAudioRecorder
import com.pellanex.sdk.core.voicechat.VoiceChatBtDataManager
import com.pellanex.sdk.core.voicechat.VoiceChatWs
import com.pellanex.sdk.req.VcSpeaker
import com.pellanex.sdk.req.VoiceChatStartConfig
import com.pellanex.sdk.utils.SobLog
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.collections.ArrayDeque
import kotlin.jvm.JvmStatic

/**
 * 语音对话管理类
 * 大模型支持多模态
 */
class VoiceChatManager private constructor(private val context: Context) : IVoiceChatManager {
    
    /**
     * Handler message codes, dialog request types and pre-VAD cache sizing constants shared by the
     * instance below.
     */
    companion object {
        private const val TAG = "VoiceChatManager"

        private const val MSG_STOP = 103
        private const val MSG_END = 104
        private const val MSG_PLAY_AUDIO = 105
        private const val MSG_IDLE_TIMEOUT = 106
        private const val DIALOG_REQUEST_TYPE_START = "start"
        private const val DIALOG_REQUEST_TYPE_MULTI_START = "multi_start"
        /**
         * Serves two roles: the sample rate in the packet-duration calculation, and the fallback
         * byte limit of the pre-VAD cache.
         */
        private const val PRE_VAD_CACHE_SAMPLE_RATE = 16000
        private const val PRE_VAD_AUDIO_CACHE_MS = 500
        /**
         * Length of the window after interruptAndStartVoiceChat during which VAD start events are
         * dropped.
         */
        private const val INTERRUPT_VAD_START_SUPPRESS_MS = 500L
        @Volatile
        private var instance: VoiceChatManager? = null

        /**
         * Double-checked locking on the class object; the volatile field makes the instance built
         * inside the lock visible to threads that skip the lock.
         */
        @JvmStatic
        fun getInstance(context: Context): VoiceChatManager {
            if (instance == null) {
                synchronized(VoiceChatManager::class.java) {
                    if (instance == null) {
                        // Only the application context is kept, so a short-lived context passed by
                        // the first caller is not held; later calls ignore their context argument.
                        instance = VoiceChatManager(context.applicationContext)
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * Copy-on-write lets the notify loops iterate while callbacks are added or removed from other
     * threads.
     */
    private val voiceChatCallbacks = CopyOnWriteArrayList<IVoiceChatCallback>()
    
    /**
     * 当前对话ID（Dialog ID）
     * 逻辑：
     * - 初始值为0，每次开始新对话时自增（dialogId++）
     * - 在WebSocket协议中传递，用于标识对话会话
     * - 用于判断停止消息是否属于当前对话（避免旧对话的message干扰）
     */
    internal var dialogId = 0

    /**
     * 对话请求类型
     * 图片意图触发前后可在 start / multi_start 之间切换。
     */
    private var dialogRequestType: String = DIALOG_REQUEST_TYPE_START

    /**
     * Idle timeout 的代际号。
     *
     * 任意有效交互都会推进代际，旧的 MSG_IDLE_TIMEOUT 即使已经进入消息队列，
     * 也会在处理时因为 generation 不匹配而被丢弃。
     */
    @Volatile
    private var idleTimeoutGeneration = 0L

    /**
     * VAD 开始前缓存的 PCM 数据。
     */
    private val preVadCacheBuffer = ArrayDeque<ByteArray>()

    /**
     * VAD 前置缓存中已缓存的字节数。
     */
    internal var preVadCacheBytes = 0

    /**
     * VAD 前置缓存按「约 500ms」截断，而非固定字节数。
     * 进入缓存前编码格式尚未完全就绪，先用 16000 的估算值保底；
     * 一旦 [voiceChatRecorderStateListener] 的 onStarted 给出实际压缩包长，
     * 立即改写该上限（见 [resolvePreVadCacheBytesLimit]）。
     */
    @Volatile
    private var preVadCacheBytesLimit: Int = PRE_VAD_CACHE_SAMPLE_RATE

    /**
     * 是否启用多轮对话（对应 feature_multi_turn_chat）。
     * 为 false 时单轮对话，只识别一句就结束。
     */
    @Volatile
    private var isMultiTurnEnabled: Boolean = true

    /**
     * 是否启用打断能力（对应 feature_interrupt_chat）。
     * 为 false 时 TTS 播放期间忽略 VAD start。
     */
    @Volatile
    private var isInterruptEnabled: Boolean = true

    /**
     * 是否启用视觉对话能力（对应 feature_vision_chat）。
     * 为 true 时图片意图触发后切换到 multi_start，否则保持 start。
     */
    @Volatile
    private var isVisionChatEnabled: Boolean = true

    /**
     * 多轮开关是否已被外部显式设置，为 null 时默认开启。
     */
    @Volatile
    private var multiTurnOverride: Boolean? = null

    /**
     * Set in onStarted and read by prepareNextVoiceChatRoundFromCurrentRecording; null or empty
     * means no format has been reported since construction or release, and a new round is then
     * refused.
     */
    @Volatile
    private var lastRecordFormat: String? = null

    @Volatile
    private var lastRecordCodec: String? = null

    @Volatile
    private var lastOpusInputPackageSize: Int = 0

    @Volatile
    private var lastOpusOutputPackageSize: Int = 0
    /**
     * 在此时间戳（毫秒）之前的 VAD start 会被忽略。
     * 用于 interruptAndStartVoiceChat 后的短暂抑制。
     */
    @Volatile
    private var vadStartSuppressedUntilMs: Long = 0L
    /**
     * 是否已经开始当前对话的语音识别会话，防止重复启动
     */
    internal var isAsrStarted = false

    /**
     * 当前是否有 TTS 音频正在播放。
     */
    @Volatile
    internal var isTtsPlaying = false

    /**
     * 语音录音是否已成功拿到状态回调并进入可持续采集状态。
     */
    @Volatile
    private var isVoiceChatRecordingStarted = false

    /**
     * 是否正在等待当前图片完成发送
     * - 在MSG_STOP处理时：为false时直接停止 WebSocket 会话；为true时延迟重发停止消息
     * - 在fireImageData()发送完成后设置为false
     */
    private var isWaitCurrentImageSend = false

    /**
     * 本地VoiceChat回调
     * - onError(): 发生错误时停止录音并在主线程发送MSG_END结束对话
     * - onAsr() / onResponse() / onSpeech(): 有交互时取消空闲超时
     */
    private var localVoiceChatCallback = object : IVoiceChatCallback {
        override fun onOpen() {
        }

        // Codes 6400 and 6201 leave the session running; any other code stops recording and ends
        // the conversation through the handler.
        override fun onError(code: Int, msg: String?) {
            if (code != 6400 && code != 6201) {
                StarBurstSdk.getInstance().audioRecorder?.stopRecording()
                advanceIdleTimeoutGeneration("voice chat error")
                // Any MSG_END already queued is removed first, so this error produces exactly one
                // pending end.
                mHandler?.removeMessages(MSG_END)
                val message = Message.obtain()
                message.obj = "onError"
                message.what = MSG_END
                mHandler?.sendMessage(message)
            }
        }

        override fun onAudioFileSave(fileName: String?) {
        }

        // Responses, ASR results and speech only cancel the pending timer without advancing the
        // generation; the next scheduleConfiguredIdleTimeout, from streamed audio or audioPlayEnd,
        // arms it again.
        override fun onResponse(dialogId: Int, isEnd: Boolean, text: String?) {
            cancelIdleTimeout()
        }

        override fun onIntent(voiceChatIntent: VoiceChatIntent?, dialogId: Int, text: String?) {
        }

        override fun onAsr(dialogId: Int, isEnd: Boolean, asrResult: String?) {
            cancelIdleTimeout()
        }

        override fun onSpeech(index: Int, dialogId: Int, sampleRate: Int, speech: ByteArray?) {
            cancelIdleTimeout()
        }

        override fun onStateChange(state: String?) {
        }

        override fun onTtsSampleRate(dialogId: Int, sampleRate: Int) {
        }

    }

    /**
     * 主线程Handler
     * 逻辑：
     * - MSG_STOP(103): 如果isWaitCurrentImageSend=false，直接停止 WebSocket 会话；否则延迟重发停止消息
     * - MSG_END(104) / MSG_IDLE_TIMEOUT(106): 停止录音、结束对话并通知状态 over
     */
    private val mHandler: Handler by lazy {
        // Every branch returns true, so each message is treated as handled here and goes no
        // further.
        Handler(Looper.getMainLooper()) { msg ->
            when (msg.what) {
                MSG_IDLE_TIMEOUT,
                MSG_END -> {
                    // Only idle timeouts carry an IdleTimeoutMessage; MSG_END carries a plain
                    // String naming its sender.
                    val idleTimeoutMessage = msg.obj as? IdleTimeoutMessage
                    // With idle timeout disabled in the current config, a timeout already queued
                    // is dropped and the generation moved on instead of ending the session.
                    if (msg.what == MSG_IDLE_TIMEOUT && !startConfig.isIdleTimeoutEnable()) {
                        SobLog.d(TAG, "ignore MSG_IDLE_TIMEOUT because idle timeout is disabled, sender=${idleTimeoutMessage?.sender}")
                        advanceIdleTimeoutGeneration("idle timeout disabled")
                        return@Handler true
                    }
                    if (msg.what == MSG_IDLE_TIMEOUT) {
                        val expectedGeneration = idleTimeoutMessage?.generation
                        // A timeout is honored only if its generation equals the current one; for
                        // example, a timer scheduled at generation 5 that arrives after
                        // interrupt() raised the counter to 6 is ignored.
                        if (idleTimeoutMessage == null || expectedGeneration != idleTimeoutGeneration) {
                            SobLog.d(
                                TAG,
                                "ignore stale MSG_IDLE_TIMEOUT sender=${idleTimeoutMessage?.sender}, generation=${idleTimeoutMessage?.generation ?: expectedGeneration}, current=${idleTimeoutGeneration}"
                            )
                            return@Handler true
                        }
                    }
                    val obj = idleTimeoutMessage?.sender ?: msg.obj
                    SobLog.d(TAG, "Received from Sender: $obj, what = ${if (msg.what == MSG_IDLE_TIMEOUT) "MSG_IDLE_TIMEOUT" else "MSG_END"}")
                    // End sequence: invalidate timers, stop the recorder and clear its listeners,
                    // mark the socket conversation inactive, report "over" with the current dialog
                    // id, then clear isAsrStarted so the next startVoiceChat is not refused.
                    advanceIdleTimeoutGeneration(if (msg.what == MSG_IDLE_TIMEOUT) "MSG_IDLE_TIMEOUT" else "MSG_END")
                    StarBurstSdk.getInstance().audioRecorder?.stopRecording()
                    StarBurstSdk.getInstance().audioRecorder.clearListeners()
                    VoiceChatWs.getInstance().setConversationActive(false)
                    notifyStateChange(dialogId, "over")
                    isAsrStarted = false
                }
                MSG_STOP -> {
                    // MSG_STOP carries the dialog id it was posted for; without one it applies to
                    // the current dialog.
                    val targetDialogId = msg.obj as? Int
                    // A stop posted for dialog 3 that arrives after VAD has opened dialog 4 is
                    // ignored, so it cannot end the newer dialog.
                    if (targetDialogId != null && targetDialogId != dialogId) {
                        SobLog.d(TAG, "ignore stale MSG_STOP targetDialogId=$targetDialogId, currentDialogId=$dialogId")
                        return@Handler true
                    }
                    SobLog.d(TAG, "mHandler -> MSG_STOP dialogId=${targetDialogId ?: dialogId}, isSendingImage ->$isWaitCurrentImageSend")
                    // While an image is still pending, the stop is re-posted every 1000 ms for as
                    // long as ASR is active; fireImageData clears the flag so a later retry stops
                    // the session.
                    if (!isWaitCurrentImageSend) {
                        isAsrStarted = false
                        VoiceChatWs.getInstance().stop()
                    } else {
                        if (isAsrStarted) {
                            sendStopMessage(targetDialogId ?: dialogId, delayMillis = 1000)
                        }
                    }
                }
                else -> {
                }
            }
            true
        }
    }

    /**
     * 录音机状态监听器
     * 逻辑：
     * - onStarted(): 记录录音格式，注册音频数据监听与 VAD 状态监听，开始空闲超时计时
     * - onStopped(): 移除音频数据监听与 VAD 监听，清空前置缓存
     * - onFileSaved(filePath): 文件保存回调，仅打印日志
     * - onError(message): 异常处理，打印日志并通知回调
     */
    private val voiceChatRecorderStateListener: IBaseAudioRecorder.RecorderStateListener =
        object : IBaseAudioRecorder.RecorderStateListener {
            // Before ASR starts, each frame is stored as a copy in the cache; trimming drops the
            // oldest frames while the byte total exceeds the limit but always keeps the newest
            // frame. With the 16000-byte fallback and 640-byte frames, the 26th frame brings the
            // total to 16640, one frame is dropped and 16000 bytes remain.
            private val audioListener = object : BaseAudioRecorder.AudioDataFiredListener {
                override fun onAudioDataFired(audioData: ByteArray) {
                    if (!isAsrStarted) {
                        synchronized(preVadCacheBuffer) {
                            preVadCacheBuffer.addLast(audioData.copyOf())
                            preVadCacheBytes += audioData.size
                            while (preVadCacheBytes > preVadCacheBytesLimit && preVadCacheBuffer.size > 1) {
                                val removed = preVadCacheBuffer.removeFirst()
                                preVadCacheBytes -= removed.size
                            }
                        }
                    } else {
                        // Once ASR is active, frames go straight to the socket and each one
                        // restarts the idle timer, so the timeout counts from the last frame sent.
                        VoiceChatWs.getInstance().data(audioData)
                        scheduleConfiguredIdleTimeout("audioData")
                    }
                }
            }

            // Recording has begun: the generation is advanced and the cache cleared before the new
            // limit is set and the audio listener attached, so no frames from an earlier recording
            // are carried over.
            override fun onStarted(format: String, codec: String, inputSize: Int, outputSize: Int) {
                SobLog.key(TAG, "voicechat.record start: format=$format, codec=$codec")
                SobLog.d(TAG, "VoiceChatManager startVoiceChat onStarted")
                advanceIdleTimeoutGeneration("recording started")
                isVoiceChatRecordingStarted = true
                clearPreVadCache("recording started")
                lastRecordFormat = format
                lastRecordCodec = codec
                lastOpusInputPackageSize = inputSize
                lastOpusOutputPackageSize = outputSize
                // Replaces the fallback limit with one sized to about 500 ms of the reported codec
                // before any frames are cached.
                preVadCacheBytesLimit = resolvePreVadCacheBytesLimit(codec, inputSize, outputSize)
                StarBurstSdk.getInstance().audioRecorder?.addOnAudioDataFiredListener(audioListener)
                scheduleConfiguredIdleTimeout("recordingStarted")
                StarBurstSdk.getInstance().audioRecorder?.setOnVadStateChangeListener(object :
                    BaseAudioRecorder.VadStateChangeListener {
                    override fun onVadStateChange(isVadStarted: Boolean) {
                        SobLog.d(
                            TAG,
                            "onVadStateChange isVadStarted -> $isVadStarted, " +
                                " isAsrStarted -> $isAsrStarted, " +
                                "preVadCacheBuffer.isNotEmpty() -> ${preVadCacheBuffer.isNotEmpty()}"
                        )
                        // On VAD start, the suppression window and the interrupt setting are
                        // checked first; only when neither blocks it and no dialog is active does
                        // a new dialog begin.
                        if (isVadStarted) {
                            val nowMs = System.currentTimeMillis()
                            // Inside the window after an interrupt, the start is dropped and the
                            // cache emptied, so audio captured around the interrupt is not sent
                            // with the next dialog.
                            if (nowMs < vadStartSuppressedUntilMs) {
                                val remainMs = vadStartSuppressedUntilMs - nowMs
                                SobLog.d(TAG, "ignore suppressed VAD start, remainMs=$remainMs")
                                clearPreVadCache("suppressed vad start")
                                return
                            }
                            // Resetting to zero after the window has passed makes later checks
                            // fail fast without reading the clock against an old deadline.
                            vadStartSuppressedUntilMs = 0L
                            // Barge-in is off: speech during TTS playback neither opens a dialog
                            // nor interrupts playback.
                            if (!isInterruptEnabled && isTtsPlaying) {
                                SobLog.d(TAG, "VAD suppressed while TTS playing (feature_interrupt_chat=false)")
                                return
                            }
                            if (!isAsrStarted) {
                                // The dialog id is incremented before the socket start, so the
                                // start and the flushed audio carry the new id.
                                dialogId++
                                VoiceChatWs.getInstance().start(
                                    dialogId,
                                    format,
                                    codec,
                                    inputSize,
                                    outputSize,
                                    resolveDialogRequestType(false),
                                    startConfig
                                )
                                // The cache is sent oldest frame first while holding the lock, so
                                // the audio listener cannot append between flushed frames.
                                synchronized(preVadCacheBuffer) {
                                    while (preVadCacheBuffer.isNotEmpty()) {
                                        VoiceChatWs.getInstance().data(preVadCacheBuffer.removeFirst())
                                    }
                                    preVadCacheBytes = 0
                                }
                                isAsrStarted = true
                            }
                        } else {
                            // VAD end posts an immediate stop for the current dialog; isAsrStarted
                            // stays true until the handler processes that stop.
                            if (isAsrStarted) {
                                sendStopMessage(dialogId, delayMillis = 0)
                                // 单轮开启时，说完一句立即结束录音，并取消空闲超时
                                if (!isMultiTurnEnabled) {
                                    try {
                                        advanceIdleTimeoutGeneration("single turn vad ended")
                                        StarBurstSdk.getInstance().audioRecorder?.setOnVadStateChangeListener(null)
                                        StarBurstSdk.getInstance().audioRecorder?.stopRecording()
                                    } catch (_: Throwable) {
                                    }
                                }
                            }
                        }
                    }
                })
            }

            // Detaches the audio and VAD listeners and empties the cache; isAsrStarted is left for
            // MSG_STOP or MSG_END to reset.
            override fun onStopped() {
                SobLog.key(TAG, "voicechat.record stop")
                advanceIdleTimeoutGeneration("recording stopped")
                isVoiceChatRecordingStarted = false
                vadStartSuppressedUntilMs = 0L
                StarBurstSdk.getInstance().audioRecorder?.removeOnAudioDataFiredListener(audioListener)
                StarBurstSdk.getInstance().audioRecorder?.setOnVadStateChangeListener(null)
                clearPreVadCache("recording stopped")
            }

            override fun onFileSaved(filePath: String) {
                SobLog.d(TAG, "onFileSaved: $filePath")
            }

            // Recorder failure: timers are invalidated, the audio listener removed and the cache
            // cleared, then code 1000 is reported to every registered callback.
            override fun onError(message: String?) {
                SobLog.key(TAG, "voicechat.record failed: msg=$message")
                advanceIdleTimeoutGeneration("recording error")
                isVoiceChatRecordingStarted = false
                vadStartSuppressedUntilMs = 0L
                StarBurstSdk.getInstance().audioRecorder?.removeOnAudioDataFiredListener(audioListener)
                clearPreVadCache("recording error")
                SobLog.d(TAG, "(startVoiceChat)error start: $message")
                notifyError(1000, "audioRecoder error： $message")
            }
        }

    /**
     * Bluetooth-device requests bypass the local recorder and VAD path and go to the Bluetooth
     * data manager; only start and stop also change the socket's conversation-active flag.
     */
    private val bluetoothDeviceController: IVoiceChatManager.IBluetoothDeviceController =
        object : IVoiceChatManager.IBluetoothDeviceController {
            override fun startVoiceChat() {
                startVoiceChat(VoiceChatStartConfig())
            }

            override fun startVoiceChat(config: VoiceChatStartConfig?) {
                VoiceChatWs.getInstance().setConversationActive(true)
                // The config is copied through copyOrDefault, so the Bluetooth path gets the same
                // 10 s idle default as local starts.
                VoiceChatBtDataManager.getInstance().startVoiceChat(copyOrDefault(config))
            }

            override fun setStopNeedInterrupt(needInterrupt: Boolean) {
                VoiceChatBtDataManager.getInstance().setStopNeedInterrupt(needInterrupt)
            }

            override fun stopVoiceChat(dialogId: Int) {
                VoiceChatBtDataManager.getInstance().stopVoiceChat(dialogId)
                VoiceChatWs.getInstance().setConversationActive(false)
            }

            override fun syncPlayTtsToDevice(dialogId: Int) {
                VoiceChatBtDataManager.getInstance()
                    .startPlayAudio(dialogId)
            }

            override fun syncStopPlayTtsToDevice(dialogId: Int) {
                VoiceChatBtDataManager.getInstance().stopPlayAudio(dialogId)
            }
        }

    override fun getBluetoothDeviceHandler(): IVoiceChatManager.IBluetoothDeviceController {
        return bluetoothDeviceController
    }

    /**
     * 设置对话请求类型：图片意图后使用 multi_start。
     */
    private fun useImageDialogType() {
        // The vision feature is read again on each call; without it the dialog stays on "start"
        // even after an image intent.
        isVisionChatEnabled = TcFeatureManager.getInstance().checkFeature("feature_vision_chat").isAllowed()
        dialogRequestType = if (isVisionChatEnabled) {
            DIALOG_REQUEST_TYPE_MULTI_START
        } else {
            DIALOG_REQUEST_TYPE_START
        }
    }

    /**
     * 重置对话请求类型为默认 start。
     */
    override fun useDefaultDialogType() {
        // Called from outside to return to plain dialogs, for example after an image round; the
        // type is applied to the next dialog start.
        dialogRequestType = DIALOG_REQUEST_TYPE_START
        SobLog.d(TAG, "useDefaultDialogType -> $dialogRequestType")
    }

    override fun useMultiModalDialogType() {
        // Same switch as useImageDialogType but public and logged; the type takes effect when the
        // next dialog is started.
        isVisionChatEnabled = TcFeatureManager.getInstance().checkFeature("feature_vision_chat").isAllowed()
        dialogRequestType = if (isVisionChatEnabled) {
            DIALOG_REQUEST_TYPE_MULTI_START
        } else {
            DIALOG_REQUEST_TYPE_START
        }
        SobLog.d(TAG, "useMultiModalDialogType -> $dialogRequestType (visionEnabled=$isVisionChatEnabled)")
    }

    override fun startVoiceChat() {
        startVoiceChat(VoiceChatStartConfig())
    }

    /**
     * Fans the error out to every registered callback; the local callback lives only on the socket
     * and is not in this list.
     */
    private fun notifyError(code: Int, message: String) {
        for (callback in voiceChatCallbacks) {
            callback.onError(code, message)
        }
    }

    private fun notifyStateChange(dialogId: Int, state: String) {
        for (callback in voiceChatCallbacks) {
            callback.onStateChange(dialogId, state)
        }
    }

    /**
     * Start order: refresh flags and check auth and recorder, store a copy of the config, refuse
     * if a dialog is active, register the local callback, make sure the socket is open, then start
     * recording. The dialog itself opens only when VAD later reports speech.
     */
    override fun startVoiceChat(config: VoiceChatStartConfig?) {
        SobLog.key(TAG, "voicechat.start request")
        if (!prepareVoiceChatStart()) {
            SobLog.key(TAG, "voicechat.start blocked: prepare failed")
            return
        }
        // The config is stored before the isAsrStarted check, so a call refused with 1001 still
        // replaces startConfig.
        this.startConfig = copyOrDefault(config)

        // 检查 VoiceChatWs 是否正在进行，如果正在进行则直接返回失败
        if (isAsrStarted) {
            SobLog.key(TAG, "voicechat.start blocked: already starting")
            SobLog.d(TAG, "VoiceChatWs is starting...")
            notifyError(1001, "VoiceChat is starting")
            return
        }
        registerLocalVoiceChatCallback()
        VoiceChatWs.getInstance().setConversationActive(true)
        ensureVoiceChatWsOpen()

        StarBurstSdk.getInstance().audioRecorder?.startRecording(
            voiceChatRecorderStateListener,
            "conversation"
        )
    }

    override fun interruptAndStartVoiceChat() {
        interruptAndStartVoiceChat(VoiceChatStartConfig())
    }

    override fun interruptAndStartVoiceChat(config: VoiceChatStartConfig?) {
        SobLog.key(TAG, "voicechat.interruptAndStart request")
        // Without an active conversation recording there is nothing to interrupt, so a full start
        // runs instead.
        if (!isVoiceChatRecordingActive(StarBurstSdk.getInstance().audioRecorder)) {
            SobLog.d(TAG, "interruptAndStartVoiceChat: recording not started, start recording")
            startVoiceChat(config)
            return
        }

        if (!prepareVoiceChatStart()) {
            SobLog.key(TAG, "voicechat.interruptAndStart blocked: prepare failed")
            return
        }
        this.startConfig = copyOrDefault(config)
        registerLocalVoiceChatCallback()
        VoiceChatWs.getInstance().setConversationActive(true)
        ensureVoiceChatWsOpen()
        // A stop or end still queued for the interrupted dialog is removed so it cannot end the
        // round being started.
        mHandler?.removeMessages(MSG_STOP)
        advanceIdleTimeoutGeneration("interrupt and start")
        mHandler?.removeMessages(MSG_END)
        // An active dialog is interrupted on the socket and ASR marked inactive, so the audio
        // listener goes back to caching until the next VAD start.
        if (isAsrStarted) {
            SobLog.d(TAG, "interruptAndStartVoiceChat: interrupt current dialog")
            VoiceChatWs.getInstance().interrupt()
            isAsrStarted = false
        }
        prepareNextVoiceChatRoundFromCurrentRecording()
    }

    /**
     * Removing before adding keeps a single registration of the local callback no matter how many
     * starts run.
     */
    private fun registerLocalVoiceChatCallback() {
        VoiceChatWs.getInstance().removeVoiceChatCallback(localVoiceChatCallback)
        VoiceChatWs.getInstance().addVoiceChatCallback(localVoiceChatCallback)
    }

    /**
     * 在当前录音上开始下一轮：清空缓存、重置 VAD，并短暂抑制 VAD start
     */
    private fun prepareNextVoiceChatRoundFromCurrentRecording() {
        // A new round on the running recording needs the format and codec reported by its
        // onStarted; without them error 1002 is reported and nothing is reset.
        val format = lastRecordFormat
        val codec = lastRecordCodec
        if (format.isNullOrEmpty() || codec.isNullOrEmpty()) {
            SobLog.key(TAG, "voicechat.round start failed: recording format not ready")
            SobLog.d(TAG, "interruptAndStartVoiceChat: recording format not ready")
            notifyError(
                1002,
                "VoiceChat recording format is not ready"
            )
            return
        }
        clearPreVadCache("interrupt and start before waiting vad")
        StarBurstSdk.getInstance().audioRecorder?.resetVadState()
        // For example, called at 10_000 ms, any VAD start before 10_500 ms is dropped by the VAD
        // listener.
        vadStartSuppressedUntilMs = System.currentTimeMillis() + INTERRUPT_VAD_START_SUPPRESS_MS
        SobLog.key(TAG, "voicechat.round wait vad: format=$format, codec=$codec")
    }

    override fun recognizeImageByText(query: String, bytes: ByteArray) {
        recognizeImageByText(query, bytes, false)
    }

    /**
     * With isNeedFinishSession, an active dialog is stopped first; a "raw" session is then opened
     * with the image request type, text and image are sent in that order, a stop is posted, and
     * optionally MSG_END follows.
     */
    override fun recognizeImageByText(query: String, bytes: ByteArray, isNeedFinishSession: Boolean) {
        if (isAsrStarted && isNeedFinishSession) {
            stopVoiceChat()
            isAsrStarted = false
        }
        VoiceChatWs.getInstance().setConversationActive(true)
        VoiceChatWs.getInstance().ensureInitialized()
        ensureBinarySessionStarted(hasImage = true)
        fireTextData(query)
        fireImageData(bytes)

        // The stop is queued behind nothing else here; since fireImageData has already cleared
        // isWaitCurrentImageSend, MSG_STOP stops the session directly.
        sendStopMessage(dialogId, delayMillis = 0)

        // MSG_END is posted after MSG_STOP with no delay, so the handler processes the stop first
        // and then ends the conversation.
        if (isNeedFinishSession) {
            val message = Message.obtain()
            message.obj = "recognizeImageByText"
            message.what = MSG_END
            mHandler?.sendMessage(message)
        }
    }

    override fun audioPlayStart() {
        SobLog.d(TAG, "audioPlayStart")
        // Marks TTS as playing, which blocks VAD starts when interrupting is disabled, and cancels
        // the idle timer so playback time does not count as idle.
        isTtsPlaying = true
        cancelIdleTimeout()
    }

    override fun audioPlayEnd() {
        SobLog.d(TAG, "audioPlayEnd")
        isTtsPlaying = false
        // Playback finished: the idle timer restarts from now using the current config.
        scheduleConfiguredIdleTimeout("audioPlayEnd")
    }

    /**
     * Resets the flags and stops recording directly, without going through MSG_END, so no "over"
     * state is reported from here.
     */
    override fun forceCloseSocket() {
        SobLog.d(TAG, "forceCloseSocket")
        advanceIdleTimeoutGeneration("force close socket")
        isAsrStarted = false
        isVoiceChatRecordingStarted = false
        vadStartSuppressedUntilMs = 0L
        VoiceChatWs.getInstance().setConversationActive(false)
        StarBurstSdk.getInstance().audioRecorder?.stopRecording()
        VoiceChatWs.getInstance().forceCloseSocketByExternal()
    }

    /**
     * Stops only the socket session and invalidates timers; recording and the conversation-active
     * flag are untouched, unlike stopVoiceChat.
     */
    override fun stop() {
        SobLog.key(TAG, "voicechat.stop internal")
        SobLog.d(TAG, "stop")
        advanceIdleTimeoutGeneration("stop")
        VoiceChatWs.getInstance().stop()
    }

    /**
     * Full stop: end the socket session, mark the conversation inactive, then queue MSG_END to
     * stop recording and report "over".
     */
    override fun stopVoiceChat() {
        SobLog.key(TAG, "voicechat.stop request")
        stop()
        SobLog.d(TAG, "stopVoiceChat")
        VoiceChatWs.getInstance().setConversationActive(false)
        val message = Message.obtain()
        message.obj = "stopVoiceChat"
        message.what = MSG_END
        mHandler?.sendMessage(message)
    }

    override fun getVcSpeakerList(iSpeakerListCallback: ISpeakerListCallback?) {
        VoiceChatWs.getInstance().getSpeakerList(iSpeakerListCallback)
    }

    override fun setVcSpeaker(speaker: VcSpeaker?) {
        VoiceChatWs.getInstance().setVcSpeaker(speaker)
    }

    override fun setTtsSpeed(ttsSpeed: Float) {
        VoiceChatWs.getInstance().setTtsSpeed(ttsSpeed)
    }

    /**
     * A callback already in the list is removed from the socket and then added back, so it stays
     * registered once in both places.
     */
    override fun setVoiceChatCallback(voiceChatCallback: IVoiceChatCallback) {
        if (voiceChatCallbacks.contains(voiceChatCallback)) {
            VoiceChatWs.getInstance().removeVoiceChatCallback(voiceChatCallback)
        } else {
            voiceChatCallbacks.add(voiceChatCallback)
        }
        VoiceChatWs.getInstance().addVoiceChatCallback(voiceChatCallback)
    }

    override fun removeVoiceChatCallback(voiceChatCallback: IVoiceChatCallback) {
        voiceChatCallbacks.remove(voiceChatCallback)
        VoiceChatWs.getInstance().removeVoiceChatCallback(voiceChatCallback)
    }

    override fun interrupt() {
        SobLog.d(TAG, "interrupt")
        // Advancing the generation drops any pending idle timeout along with the interrupt.
        advanceIdleTimeoutGeneration("interrupt")
        VoiceChatWs.getInstance().interrupt()
    }

    override fun requestByText(query: String?, isNeedTts: Boolean) {
        SobLog.key(
            TAG,
            "voicechat.text request: textLen=${query?.length ?: 0}, isNeedTts=$isNeedTts"
        )
        // Uses the config from the most recent start, or the default one if no start or a release
        // happened since.
        VoiceChatWs.getInstance().requestByText(query, isNeedTts, startConfig)
    }

    override fun synthesizeTts(text: String?) {
        VoiceChatWs.getInstance().synthesizeTts(text)
    }

    /**
     * Selects the multimodal type for the next dialog and marks an image as pending, so MSG_STOP
     * keeps deferring until fireImageData runs.
     */
    override fun prepareUploadImage() {
        SobLog.d(TAG, "prepareUploadImage")
        useImageDialogType()
        isWaitCurrentImageSend = true
    }

    override fun fireImageData(bytes: ByteArray) {
        // Opens a "raw" dialog with the image request type if none is active, so an image can be
        // sent without a voice session.
        ensureBinarySessionStarted(hasImage = true)

        val imageData = prepareImageDataForUpload(bytes)
        SobLog.d(TAG, "start send image data")
        VoiceChatWs.getInstance().firePayloadData(imageData)
        // Clearing the flag lets the next MSG_STOP, including a deferred retry, stop the session.
        isWaitCurrentImageSend = false
        SobLog.d(TAG, "start send image end")
    }

    override fun setMultiTurnEnabled(enabled: Boolean) {
        // The override is kept across starts; prepareVoiceChatStart combines it with the feature
        // flag, so it can turn multi-turn off but not on when the feature is denied.
        multiTurnOverride = enabled
        isMultiTurnEnabled = enabled
        SobLog.d(TAG, "setMultiTurnEnabled -> $enabled")
    }

    override fun setVoiceChatAudioFileSaveEnabled(enabled: Boolean) {
        VoiceChatWs.getInstance().setAudioFileSaveEnabled(enabled)
    }

    override fun setTtsSampleRate(ttsSampleRate: Int) {
        VoiceChatWs.getInstance().setTtsSampleRate(ttsSampleRate)
    }

    /**
     * Resets local state and drops every queued handler message before releasing the socket;
     * recording is not stopped here.
     */
    fun release() {
        for (callback in voiceChatCallbacks) {
            VoiceChatWs.getInstance().removeVoiceChatCallback(callback)
        }
        voiceChatCallbacks.clear()
        isAsrStarted = false
        isVoiceChatRecordingStarted = false
        VoiceChatWs.getInstance().setConversationActive(false)

        isWaitCurrentImageSend = false
        dialogRequestType = DIALOG_REQUEST_TYPE_START
        startConfig = VoiceChatStartConfig()
        lastRecordFormat = null
        lastRecordCodec = null
        lastOpusInputPackageSize = 0
        lastOpusOutputPackageSize = 0
        synchronized(preVadCacheBuffer) {
            preVadCacheBuffer.clear()
            preVadCacheBytes = 0
        }
        mHandler?.removeCallbacksAndMessages(null)
        VoiceChatWs.getInstance().removeVoiceChatCallback(localVoiceChatCallback)
        VoiceChatWs.getInstance().release()
    }

    private fun prepareImageDataForUpload(payload: ByteArray): ByteArray {
        // The image bytes are framed between a fixed header (marker text plus three bytes) and a
        // trailing end marker, and sent as one array.
        val protocolBytes = "IMAGE".toByteArray() + byteArrayOf(1, 1, 0)
        return protocolBytes + payload + "IMAGEEND".toByteArray()
    }

    private fun prepareTextDataForUpload(payload: ByteArray): ByteArray {
        // Text frames have a fixed header of marker text plus four zero bytes, followed by the
        // UTF-8 payload and no trailer.
        val protocolBytes = "TEXT".toByteArray() + byteArrayOf(0, 0, 0, 0)
        return protocolBytes + payload
    }

    private fun fireTextData(text: String) {
        // Called after recognizeImageByText has already opened the session with the image type,
        // this call does nothing; alone it opens a session with the default type.
        ensureBinarySessionStarted()
        val textData = prepareTextDataForUpload(text.toByteArray())
        SobLog.d(TAG, "start send text: $text data")
        VoiceChatWs.getInstance().firePayloadData(textData)
        SobLog.d(TAG, "start send text:$text end")
    }

    /**
     * Opens a dialog only when none is active: isAsrStarted is set and the id incremented before
     * the socket start, with "raw" format and codec and zero packet sizes.
     */
    private fun ensureBinarySessionStarted(hasImage: Boolean = false) {
        if (!isAsrStarted) {
            isAsrStarted = true
            dialogId += 1
            VoiceChatWs.getInstance().start(
                dialogId,
                "raw",
                "raw",
                0,
                0,
                resolveDialogRequestType(hasImage),
                startConfig
            )
        }
    }

    /** True if VoiceChat primary capture is active: explicit callback signal, or recorder already capturing in the "conversation" scenario. */
    private fun isVoiceChatRecordingActive(recorder: IBaseAudioRecorder?): Boolean {
        // The flag set by onStarted is trusted first; the recorder's own state is checked only
        // when that flag is false.
        if (isVoiceChatRecordingStarted) {
            return true
        }
        // Recorders that are not BaseAudioRecorder cannot be inspected and count as not recording.
        val baseRecorder = recorder as? BaseAudioRecorder ?: return false
        return baseRecorder.isRecording && baseRecorder.recordingScenario == "conversation"
    }

    private fun prepareVoiceChatStart(): Boolean {
        // Multi-turn needs both the feature and the override; for example feature allowed and
        // override false gives false, feature denied gives false whatever the override, feature
        // allowed and no override gives true.
        isMultiTurnEnabled = TcFeatureManager.getInstance().checkFeature("feature_multi_turn_chat").isAllowed()
            && (multiTurnOverride ?: true)
        isInterruptEnabled = TcFeatureManager.getInstance().checkFeature("feature_interrupt_chat").isAllowed()
        isVisionChatEnabled = TcFeatureManager.getInstance().checkFeature("feature_vision_chat").isAllowed()
        // Without vision the type is forced back to "start"; with vision, the type set earlier is
        // left as it is.
        if (!isVisionChatEnabled) {
            dialogRequestType = DIALOG_REQUEST_TYPE_START
        }
        try {
            val recorder = StarBurstSdk.getInstance().audioRecorder
            // Single-turn mode asks the recorder to prefer PCM file callbacks; a failure there is
            // ignored and the start continues.
            if (recorder is StarburstAudioRecorder) {
                // 单轮对话时优先使用 PCM 文件回调
                recorder.setPreferPcmFileCallback(!isMultiTurnEnabled)
            }
        } catch (_: Throwable) {}

        // Flags are refreshed before these checks, so they change even when the start is refused
        // with -1002 or 1000.
        if (!StarBurstSdk.getInstance().clientApi.hasAuthentication()) {
            SobLog.d(TAG, "prepareVoiceChatStart: 未鉴权")
            notifyError(-1002, "未鉴权，请先鉴权")
            return false
        }

        if (StarBurstSdk.getInstance().audioRecorder == null) {
            SobLog.d(TAG, "prepareVoiceChatStart: AudioRecoder 为空")
            notifyError(1000, "AudioRecoder 为空，请先初始化")
            return false
        }
        return true
    }

    /**
     * 根据当前是否有图片发送返回本次使用的对话请求类型
     */
    internal fun resolveDialogRequestType(hasImage: Boolean): String {
        // 只有在允许多模态时才根据参数切换
        if (hasImage) useImageDialogType()
        // When hasImage is true, useImageDialogType has just read the vision flag and set the
        // type; otherwise the type chosen earlier is returned unchanged.
        return dialogRequestType
    }

    /**
     * Replaced by a copy on each start; read by the handler, idle timer scheduling and text
     * requests from any thread, hence volatile.
     */
    @Volatile
    private var startConfig: VoiceChatStartConfig = VoiceChatStartConfig()

    /**
     * 复制会话配置；未设置有效空闲时长时使用默认 10 秒。
     */
    private fun copyOrDefault(source: VoiceChatStartConfig?) =
        (source ?: VoiceChatStartConfig())
            .let { resolved ->
                VoiceChatStartConfig()
                    .setEnableImageIntent(resolved.isEnableImageIntent())
                    .setMemoryEnable(resolved.isMemoryEnable())
                    .setMusicEnable(resolved.isMusicEnable())
                    .setEnableOpenClaw(resolved.isEnableOpenClaw())
                    .setIdleTimeoutEnable(resolved.isIdleTimeoutEnable())
                    .setIdleTimeoutMillis(
                        resolved.getIdleTimeoutMillis().takeIf { it > 0 } ?: 10_000L
                    )
            }

    /**
     * Raising the counter invalidates every timeout scheduled so far, and removing queued ones
     * stops them from reaching the handler at all.
     */
    private fun advanceIdleTimeoutGeneration(reason: String) {
        idleTimeoutGeneration += 1
        mHandler?.removeMessages(MSG_IDLE_TIMEOUT)
        SobLog.d(TAG, "advanceIdleTimeoutGeneration reason=$reason, generation=$idleTimeoutGeneration")
    }

    /**
     * 按配置重置空闲超时；配置关闭时只清理旧定时器。
     */
    internal fun scheduleConfiguredIdleTimeout(sender: String) {
        // With idle timeout disabled, any timer already queued is removed and none is armed.
        if (!startConfig.isIdleTimeoutEnable()) {
            mHandler?.removeMessages(MSG_IDLE_TIMEOUT)
            return
        }
        // The 10 s fallback also covers the default config set at construction and in release,
        // which does not go through copyOrDefault.
        scheduleIdleTimeout(
            sender = sender,
            delayMillis = startConfig.getIdleTimeoutMillis().takeIf { it > 0 } ?: 10_000L
        )
    }

    private fun scheduleIdleTimeout(sender: String, delayMillis: Long) {
        // The generation is captured at scheduling time; if it advances before delivery, the
        // handler drops this message as stale.
        val generation = idleTimeoutGeneration
        mHandler?.removeMessages(MSG_IDLE_TIMEOUT)
        mHandler?.sendMessageDelayed(Message.obtain().apply {
            what = MSG_IDLE_TIMEOUT
            obj = IdleTimeoutMessage(generation, sender)
        }, delayMillis)
    }

    /**
     * Cancelling keeps the generation, so the next schedule is still accepted when it fires.
     */
    private fun cancelIdleTimeout() {
        mHandler?.removeMessages(MSG_IDLE_TIMEOUT)
    }

    private fun ensureVoiceChatWsOpen() {
        // Initialization runs only when the socket reports it is not open, so an open connection
        // is reused across starts.
        if (!VoiceChatWs.getInstance().isOpen()) {
            VoiceChatWs.getInstance().ensureInitialized()
        }
    }

    /**
     * Every stop carries its dialog id so the handler can drop it once a newer dialog has started;
     * a zero delay still delivers it asynchronously on the main looper.
     */
    private fun sendStopMessage(targetDialogId: Int, delayMillis: Long = 0) {
        val message = Message.obtain().apply {
            what = MSG_STOP
            obj = targetDialogId
        }
        if (delayMillis > 0) {
            mHandler?.sendMessageDelayed(message, delayMillis)
        } else {
            mHandler?.sendMessage(message)
        }
    }

    /**
     * Only opus with positive packet sizes is sized from the codec: outputSize is taken as samples
     * at 16000 Hz to get packet duration, then 500 ms worth of input bytes. For example outputSize
     * 320 gives 20 ms, 500 / 20 = 25 packets, times inputSize 40 gives 1000 bytes; other cases
     * fall back to 16000 bytes.
     */
    private fun resolvePreVadCacheBytesLimit(codec: String, inputSize: Int, outputSize: Int): Int {
        val isOpus = "opus".equals(codec, true)
        if (isOpus && inputSize > 0 && outputSize > 0) {
            val packageDurationMs = outputSize * 1000.0 / PRE_VAD_CACHE_SAMPLE_RATE
            if (packageDurationMs > 0) {
                val bytesLimit = (PRE_VAD_AUDIO_CACHE_MS / packageDurationMs * inputSize).toInt()
                if (bytesLimit > 0) {
                    return bytesLimit
                }
            }
        }
        return PRE_VAD_CACHE_SAMPLE_RATE
    }

    /**
     * Locks the same deque the audio listener fills, and logs only when something was actually
     * discarded.
     */
    internal fun clearPreVadCache(reason: String) {
        synchronized(preVadCacheBuffer) {
            if (preVadCacheBuffer.isNotEmpty() || preVadCacheBytes > 0) {
                SobLog.d(
                    TAG,
                    "clearPreVadCache reason=$reason, frameCount=${preVadCacheBuffer.size}, bytes=$preVadCacheBytes"
                )
            }
            preVadCacheBuffer.clear()
            preVadCacheBytes = 0
        }
    }

    /**
     * Payload of MSG_IDLE_TIMEOUT: the generation at scheduling time, checked by the handler, and
     * a sender tag used only in logs.
     */
    data class IdleTimeoutMessage(
        val generation: Long,
        val sender: String?
    )
}
