/*
 * Runs the SDK's speech features: live phone-microphone recognition and translation over a
 * WebSocket, Bluetooth-device recording, text summary, translation and extraction over HTTP, and
 * text-to-speech by HTTP or stream. Most entry points check authentication and a TcFeatureManager
 * feature/language decision before any work starts, and report a refusal through the caller's
 * callback or the shared SpeechProcessingDispatcher. A microphone session is built in
 * asrTransByAudioRealRequest. AudioRecorder chunks go into the AsrWsRequest, and each JSON reply
 * is split into text, speaker, translation, TTS and last-package callbacks. Stopping the recorder
 * stops the socket. The class is a process-wide singleton holding the current session objects and
 * the per-session result lists.
 */
package com.pellanex.sdk.business

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.pellanex.sdk.StarBurstClientApiImpl
import com.pellanex.sdk.StarBurstSdk
import com.pellanex.sdk.api.ISpeechProcessingCallback
import com.pellanex.sdk.api.ISpeechProcessingManager
import com.pellanex.sdk.api.ISplitRequestCallback
import com.pellanex.sdk.api.ITextToSpeechCallback
import com.pellanex.sdk.api.ITextToSpeechStreamCallback
import com.pellanex.sdk.api.SpeechProcessingDispatcher
import com.pellanex.sdk.common.okhttp.OkHttpUtils
import com.pellanex.sdk.common.okhttp.callback.Callback
import com.pellanex.sdk.core.asr.AsrBtDataManager
import com.pellanex.sdk.core.asr.AsrConfig
import com.pellanex.sdk.core.asr.AsrRes
import com.pellanex.sdk.core.asr.AsrWsRequest
import com.pellanex.sdk.core.asr.AudioRecorder
import com.pellanex.sdk.core.asr.HttpRequestManager
import com.pellanex.sdk.core.asr.TtsPlayProtocol600001
import com.pellanex.sdk.core.asr.TtsUtils
import com.pellanex.sdk.core.asr.callback.IVoiceRecordCallback
import com.pellanex.sdk.core.asr.callback.IWsAsrCallback
import com.pellanex.sdk.core.auth.AuthApiImpl
import com.pellanex.sdk.core.auth.AuthInfoManager
import com.pellanex.sdk.core.auth.api.IAuthInfoGetCallback
import com.pellanex.sdk.core.feature.TcFeatureManager
import com.pellanex.sdk.core.model.TextToSpeechRequestBean
import com.pellanex.sdk.core.network.NetworkConstants
import com.pellanex.sdk.core.opus.BaseOpusDecoder
import com.pellanex.sdk.core.tts.TextToSpeechWs
import com.pellanex.sdk.req.LanguageType
import com.pellanex.sdk.req.OpusExtraInfo
import com.pellanex.sdk.req.TTsFormat
import com.pellanex.sdk.req.TTsType
import com.pellanex.sdk.resp.AuthInfoRes
import com.pellanex.sdk.utils.JsonUtils
import com.pellanex.sdk.utils.SobLog
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response

class SpeechProcessingManager private constructor(private val mContext: Context) :
    ISpeechProcessingManager {

    /**
     * tts的文本集合
     */
    private val ttsTextMap: MutableList<String> = CopyOnWriteArrayList()
    /**
     * Holds the definite translation segments of the current microphone session. It is cleared
     * with ttsTextMap at each session start, and appended only when a translation result is marked
     * definite.
     */
    private val translateList: MutableList<String> = CopyOnWriteArrayList()
    /**
     * Removes repeated speaker results across WebSocket replies. It is not reset when a new
     * session starts, unlike ttsTextMap and translateList, so its state carries over from the
     * previous session.
     */
    private val historyManager = IndexedHistoryManager()

    /**
     * Returned by getBluetoothDeviceHandler. It gates device-driven recording and A2DP translation
     * on feature/language checks, then hands work to the AsrBtDataManager singleton. Refusals go
     * to SpeechProcessingDispatcher.onError, not to a per-call callback.
     */
    private val bluetoothDeviceController = object : ISpeechProcessingManager.IBluetoothDeviceController {
        // Same as the full overload with no TTS speaker (null).
        override fun startDeviceRecord(type: Int, isTranslate: Boolean, fromLanguage: LanguageType?, toLanguage: LanguageType?, isTTs: Boolean, tTsFormat: TTsFormat?, tTsType: TTsType?, ttsSpeed: Float, savePath: String?) {
            startDeviceRecord(type, isTranslate, fromLanguage, toLanguage, isTTs, tTsFormat, tTsType, null, ttsSpeed, savePath)
        }

        override fun startDeviceRecord(type: Int, isTranslate: Boolean, fromLanguage: LanguageType?, toLanguage: LanguageType?, isTTs: Boolean, tTsFormat: TTsFormat?, tTsType: TTsType?, ttsSpeaker: String?, ttsSpeed: Float, savePath: String?) {
            // Maps the device record type to the feature checked. For example, type 2 gives call
            // record, 3 gives subtitle translate, and 1, 0 or any other value gives meeting
            // record.
            val featureId = when (type) {
                2 -> FEATURE_CALL_RECORD
                3 -> FEATURE_SUBTITLE_TRANSLATE
                else -> FEATURE_MEETING_RECORD // 默认为会议记录
            }
            
            // The source language is always checked. A null language passes null to the check, and
            // the outcome then rests on TcFeatureManager.
            val fromCheck = TcFeatureManager.getInstance().checkFeatureLanguage(featureId, fromLanguage?.language)
            if (!fromCheck.isAllowed) {
                SpeechProcessingDispatcher.getInstance().onError(fromCheck.code, fromCheck.message)
                return
            }
            
            // The target language matters only when translating, so plain recording skips this
            // check.
            if (isTranslate) {
                val toCheck = TcFeatureManager.getInstance().checkFeatureLanguage(featureId, toLanguage?.language)
                if (!toCheck.isAllowed) {
                    SpeechProcessingDispatcher.getInstance().onError(toCheck.code, toCheck.message)
                    return
                }
            }

            // Runs only after every applicable check has passed; any refusal returns before this
            // line.
            AsrBtDataManager.getInstance().startDeviceRecord(type, isTranslate, fromLanguage, toLanguage, isTTs, tTsFormat, tTsType, ttsSpeaker, ttsSpeed, savePath)
        }

        // Starts device recording with no save path, and with no feature or language check.
        override fun startDeviceRecorder(type: Int) {
            AsrBtDataManager.getInstance().startDeviceRecord(type, null)
        }

        override fun startDeviceRecorder(type: Int, savePath: String) {
            AsrBtDataManager.getInstance().startDeviceRecord(type, savePath)
        }

        override fun setCallChannelCount(channelCount: Int) {
            AsrBtDataManager.getInstance().setCallChannelCount(channelCount)
        }

        // Sets languages with no feature check. startA2DPTranslate calls this only after both of
        // its checks pass.
        override fun setDeviceTranslateLanguage(fromLanguage: LanguageType?, toLanguage: LanguageType?) {
            AsrBtDataManager.getInstance().setTranslateLan(fromLanguage, toLanguage)
        }

        override fun setOpusDecoder(opusDecoder: BaseOpusDecoder) {
            SobLog.d( "TranslateManager", "setDecordOpus ==> $opusDecoder")
            AsrBtDataManager.getInstance().setOpusDecoder(opusDecoder)
        }

        override fun setTranslateLanForChannels(leftFrom: LanguageType?, leftTo: LanguageType?, rightFrom: LanguageType?, rightTo: LanguageType?) {
            AsrBtDataManager.getInstance().setTranslateLanForChannels(leftFrom, leftTo, rightFrom, rightTo)
        }

        // Both languages are checked against the subtitle-translate feature, even though A2DP
        // translation has no isTranslate flag. The source language is checked first, and the first
        // refusal stops the call.
        override fun startA2DPTranslate(fromLanguage: LanguageType?, toLanguage: LanguageType?) {
            val fromCheck = TcFeatureManager.getInstance().checkFeatureLanguage(FEATURE_SUBTITLE_TRANSLATE, fromLanguage?.language)
            if (!fromCheck.isAllowed) {
                SpeechProcessingDispatcher.getInstance().onError(fromCheck.code, fromCheck.message)
                return
            }
            val toCheck = TcFeatureManager.getInstance().checkFeatureLanguage(FEATURE_SUBTITLE_TRANSLATE, toLanguage?.language)
            if (!toCheck.isAllowed) {
                SpeechProcessingDispatcher.getInstance().onError(toCheck.code, toCheck.message)
                return
            }
            // The languages must be set before the A2DP translation starts, so AsrBtDataManager
            // already has them when it begins.
            setDeviceTranslateLanguage(fromLanguage, toLanguage)
            AsrBtDataManager.getInstance().startA2DPTranslate()
        }

        override fun stopA2DPTranslate() {
            AsrBtDataManager.getInstance().stopA2DPTranslate()
        }

        override fun stopDeviceRecorder(type: Int) {
            AsrBtDataManager.getInstance().stopDeviceRecord(type)
        }
    }

    /**
     * The WebSocket request of the current or last microphone session. It is released and replaced
     * on each new start unless one is still running.
     */
    private var asrWsRequest: AsrWsRequest? = null
    /**
     * Recorder of the current session. A new one is made on every accepted start, and stopRecoder
     * stops it.
     */
    private var audioRecorder: AudioRecorder? = null

    /**
     * Adds the listener to the dispatcher rather than replacing earlier ones. It also points
     * AsrBtDataManager at the dispatcher again on every call, so device results fan out to all
     * registered listeners.
     */
    override fun setSpeechProcessingCallback(speechProcessingCallback: ISpeechProcessingCallback?) {
        SpeechProcessingDispatcher.getInstance().addListener(speechProcessingCallback)
        AsrBtDataManager.getInstance().setAsrCallBack(SpeechProcessingDispatcher.getInstance())
    }

    override fun addSpeechProcessingListener(listener: ISpeechProcessingCallback) {
        SpeechProcessingDispatcher.getInstance().addListener(listener)
        AsrBtDataManager.getInstance().setAsrCallBack(SpeechProcessingDispatcher.getInstance())
    }

    /**
     * Only detaches the listener; AsrBtDataManager keeps the dispatcher as its callback.
     */
    override fun removeSpeechProcessingListener(listener: ISpeechProcessingCallback) {
        SpeechProcessingDispatcher.getInstance().removeListener(listener)
    }

    /**
     * Defaults to Mandarin (ZH_CN) with the "raw" codec. Package sizes of 0 select the default
     * send size in asrTransByAudioRealRequest.
     */
    override fun startAsrByAudio(isNeedTts: Boolean, tTsFormat: TTsFormat, ttsSpeaker: String?, speechProcessingCallback: ISpeechProcessingCallback) {
        startAsrByAudio(isNeedTts, tTsFormat, ttsSpeaker, "raw", 0, 0, speechProcessingCallback)
    }

    override fun startAsrByAudio(isNeedTts: Boolean, tTsFormat: TTsFormat, ttsSpeaker: String?, codec: String, opusInputPackageSize: Int, opusOutputPackageSize: Int, speechProcessingCallback: ISpeechProcessingCallback) {
        startAsrByAudio(isNeedTts, LanguageType.ZH_CN, tTsFormat, ttsSpeaker, codec, opusInputPackageSize, opusOutputPackageSize, speechProcessingCallback)
    }

    override fun startAsrByAudio(isNeedTts: Boolean, language: LanguageType, tTsFormat: TTsFormat, ttsSpeaker: String?, speechProcessingCallback: ISpeechProcessingCallback) {
        startAsrByAudio(isNeedTts, language, tTsFormat, ttsSpeaker, "raw", 0, 0, speechProcessingCallback)
    }

    /**
     * In recognition mode the same language is passed as both source and target. TTS is always
     * requested as STREAM.
     */
    override fun startAsrByAudio(isNeedTts: Boolean, language: LanguageType, tTsFormat: TTsFormat, ttsSpeaker: String?, codec: String, opusInputPackageSize: Int, opusOutputPackageSize: Int, speechProcessingCallback: ISpeechProcessingCallback) {
        asrTransByAudioRealRequest(false, language, language, isNeedTts, tTsFormat, TTsType.STREAM, ttsSpeaker, FORMAT_RAW, codec, opusInputPackageSize, opusOutputPackageSize, speechProcessingCallback)
    }

    override fun startAsrByAudio(isNeedTts: Boolean, language: LanguageType, tTsFormat: TTsFormat, ttsSpeaker: String?, format: String, codec: String, opusInputPackageSize: Int, opusOutputPackageSize: Int, speechProcessingCallback: ISpeechProcessingCallback) {
        asrTransByAudioRealRequest(false, language, language, isNeedTts, tTsFormat, TTsType.STREAM, ttsSpeaker, format, codec, opusInputPackageSize, opusOutputPackageSize, speechProcessingCallback)
    }

    /**
     * The simplest form turns TTS off, uses MP3 as the unused format and has no speaker.
     */
    override fun startAsrByAudio(speechProcessingCallback: ISpeechProcessingCallback) {
        startAsrByAudio(false, TTsFormat.MP3, null, speechProcessingCallback)
    }

    /**
     * Translation without TTS, using the same defaults as the plain recognition overload.
     */
    override fun startTranslateByAudio(fromLanguage: LanguageType, toLanguage: LanguageType, speechProcessingCallback: ISpeechProcessingCallback) {
        startTranslateByAudio(fromLanguage, toLanguage, false, TTsFormat.MP3, null, speechProcessingCallback)
    }

    override fun startTranslateByAudio(fromLanguage: LanguageType, toLanguage: LanguageType, isNeedTts: Boolean, tTsFormat: TTsFormat, ttsSpeaker: String?, speechProcessingCallback: ISpeechProcessingCallback) {
        startTranslateByAudio(fromLanguage, toLanguage, isNeedTts, tTsFormat, ttsSpeaker, "raw", 0, 0, speechProcessingCallback)
    }

    override fun startTranslateByAudio(fromLanguage: LanguageType, toLanguage: LanguageType, isNeedTts: Boolean, tTsFormat: TTsFormat, ttsSpeaker: String?, codec: String, opusInputPackageSize: Int, opusOutputPackageSize: Int, speechProcessingCallback: ISpeechProcessingCallback) {
        asrTransByAudioRealRequest(true, fromLanguage, toLanguage, isNeedTts, tTsFormat, TTsType.STREAM, ttsSpeaker, FORMAT_RAW, codec, opusInputPackageSize, opusOutputPackageSize, speechProcessingCallback)
    }

    override fun startTranslateByAudio(fromLanguage: LanguageType, toLanguage: LanguageType, isNeedTts: Boolean, tTsFormat: TTsFormat, ttsSpeaker: String?, format: String, codec: String, opusInputPackageSize: Int, opusOutputPackageSize: Int, speechProcessingCallback: ISpeechProcessingCallback) {
        asrTransByAudioRealRequest(true, fromLanguage, toLanguage, isNeedTts, tTsFormat, TTsType.STREAM, ttsSpeaker, format, codec, opusInputPackageSize, opusOutputPackageSize, speechProcessingCallback)
    }

    override fun getBluetoothDeviceHandler(): ISpeechProcessingManager.IBluetoothDeviceController {
        return bluetoothDeviceController
    }

    /**
     * The steps run in a fixed order: authentication, then feature/language checks, then the
     * already-running guard, then a new socket and recorder, then the socket start, then
     * recording. Each early return happens before any state changes, so a refused call leaves the
     * previous session objects as they were. Every result and error for this session goes to the
     * given callback, not to the dispatcher.
     */
    private fun asrTransByAudioRealRequest(
        isTranslate: Boolean, fromLanguage: LanguageType, toLanguage: LanguageType,
        isTTs: Boolean, tTsFormat: TTsFormat, tTsType: TTsType, ttsSpeaker: String?,
        format: String, codec: String, opusInputPackageSize: Int, opusOutputPackageSize: Int,
        iSpeechProcessingCallback: ISpeechProcessingCallback?
    ) {
        SobLog.key(TAG, "speech.audio start: mode=${if (isTranslate) "translate" else "asr"}, from=${fromLanguage.language}, to=${toLanguage.language}, isTts=$isTTs, format=$format, codec=$codec")
        SobLog.d(TAG, "start client record asr...")
        // An unauthenticated client gets -1002 through the callback and nothing is created.
        if (!StarBurstSdk.getInstance().clientApi.hasAuthentication()) {
            SobLog.key(TAG, "speech.audio start failed: not authenticated")
            SobLog.d(TAG, "not Authentication-")
            iSpeechProcessingCallback?.onError(-1002, "Not Authentication")
            return
        }
        // The feature is chosen from the SDK recorder's recording type first, and only then from
        // the mode; see resolveFeatureIdForAudio.
        val featureId = resolveFeatureIdForAudio(isTranslate, fromLanguage, toLanguage)
        val fromCheck = TcFeatureManager.getInstance().checkFeatureLanguage(featureId, fromLanguage.language)
        if (!fromCheck.isAllowed) {
            SobLog.key(TAG, "speech.audio start blocked: code=${fromCheck.code}, msg=${fromCheck.message}")
            iSpeechProcessingCallback?.onError(fromCheck.code, fromCheck.message)
            return
        }
        if (isTranslate) {
            val toCheck = TcFeatureManager.getInstance().checkFeatureLanguage(featureId, toLanguage.language)
            if (!toCheck.isAllowed) {
                SobLog.key(TAG, "speech.audio start blocked: code=${toCheck.code}, msg=${toCheck.message}")
                iSpeechProcessingCallback?.onError(toCheck.code, toCheck.message)
                return
            }
        }
        // A second start while the current request reports isStart is dropped silently, with no
        // callback.
        if (asrWsRequest?.isStart == true) {
            SobLog.key(TAG, "speech.audio start ignored: already starting")
            SobLog.d(TAG, "asr is starting...")
            return
        }
        // The old request is released before it is replaced, so two sockets never stay open
        // together from this class.
        asrWsRequest?.release()
        asrWsRequest = AsrWsRequest.createNewInstance()
        audioRecorder = AudioRecorder()
        // A null result from createNewInstance skips the socket setup, but recording below still
        // starts, and its chunks are then not sent anywhere.
        if (asrWsRequest != null) {
            // The per-session segment lists start empty for each new session.
            ttsTextMap.clear()
            translateList.clear()
            var opusExtraInfo: OpusExtraInfo? = null
            // Only opus with the raw format gets OpusExtraInfo with decoding on. Opus with any
            // other format sends no extra info, but its send size is still scaled.
            if (CODEC_OPUS == codec) {
                if (FORMAT_RAW == format) {
                    opusExtraInfo = OpusExtraInfo()
                    opusExtraInfo.opusInputPackageSize = opusInputPackageSize
                    opusExtraInfo.opusOutputPackageSize = opusOutputPackageSize
                    opusExtraInfo.isDecodeOpus = true
                }
                // Worked example: input 40 and output 320 give a factor of 320*2/40 = 16, so
                // sendSize is 7680/16 = 480. An input size of 0 uses a factor of 16 and gives the
                // same 480.
                val factor = if (opusInputPackageSize != 0) opusOutputPackageSize * 2 / opusInputPackageSize else 16
                audioRecorder?.sendSize = 7680 / factor
                SobLog.d(TAG, "opus audioRecorder = $audioRecorder, sendSize = ${audioRecorder?.sendSize}")
            } else {
                // Non-opus codecs send 7680-byte chunks.
                audioRecorder?.sendSize = 7680
                SobLog.d(TAG, "pcm audioRecorder = $audioRecorder, sendSize = ${audioRecorder?.sendSize}")
            }

            // The socket starts before recording begins, so the first recorded chunk has a request
            // to go to.
            asrWsRequest?.start(
                isTranslate, fromLanguage.language, toLanguage.language, isTTs,
                tTsType.value, tTsFormat.type, ttsSpeaker, format, codec, opusExtraInfo, featureId,
                object : IWsAsrCallback {
                    override fun onAsrResult(json: String) {
                        SobLog.d("json ==> ${SobLog.maskAudioData(json)}")
                        // Reads only the top-level "code" field. Malformed JSON or a non-numeric
                        // code gives null rather than an exception.
                        val code = try {
                            Gson().fromJson(json, JsonObject::class.java)?.get("code")?.asInt
                        } catch (_: Throwable) {
                            null
                        }
                        // Replies with code 600001 carry TTS playback parameters. These are cached
                        // by requestId so that later TTS pieces with the same requestId can find
                        // their sample rate and bit depth. An empty requestId means nothing is
                        // cached.
                        if (code != null && code == 600001) {
                            try {
                                val protocol = JsonUtils.stringToObject(json, TtsPlayProtocol600001::class.java)
                                val requestId = protocol?.requestId
                                if (protocol != null && !requestId.isNullOrEmpty()) {
                                    val sr = TtsUtils.normalizeSampleRate(protocol.playAudioSampleRate)
                                    val bit = TtsUtils.normalizePlayBit(protocol.playAudioBit)
                                    TtsUtils.putTtsPlayParam(requestId, protocol)
                                    SobLog.d(TAG, "600001 cached: rid=${requestId}, sr=${sr}, bit=${bit}")
                                } else {
                                    SobLog.d(TAG, "600001 ignored: requestId empty")
                                }
                            } catch (e: Throwable) {
                                SobLog.w(TAG, "600001 parse error: ${e.message}", e)
                            }
                            // A 600001 reply never reaches the text, translation or TTS handling
                            // below.
                            return
                        }
                        // A reply that does not parse as AsrRes is dropped without any callback.
                        val response = JsonUtils.stringToObject(json, AsrRes::class.java) ?: return
                        val errorCode = response.code
                        // A missing code is reported as -1, and any code other than 200 ends
                        // handling of this reply after onError.
                        if (errorCode == null || errorCode != 200) {
                            SobLog.key(TAG, "speech.audio server error: code=${response.code}, msg=${response.msg}")
                            iSpeechProcessingCallback?.onError(errorCode ?: -1, response.msg)
                            return
                        }
                        val textResult = response.textResult
                        // Empty text triggers no recognition callback. Partial and definite texts
                        // both reach onRecognizeText, but only definite ones are kept in
                        // ttsTextMap.
                        if (!TextUtils.isEmpty(textResult)) {
                            val isDefinite = response.isDefinite
                            textResultTogether(ttsTextMap)
                            if (isDefinite!!) {
                                ttsTextMap.add(textResult!!)
                            }
                            iSpeechProcessingCallback?.onRecognizeText(response)
                        }

                        // Speaker entries pass through historyManager, and the reply's list is
                        // overwritten with only the new entries. If none are new, onSpeakerResult
                        // is not called.
                        if (!response.speakerResult.isNullOrEmpty()) {
                            val uniqueSpeakerResult = response.speakerResult?.let { raw ->
                                historyManager.filterNewResults(raw)
                            } ?: emptyList()
                            if (uniqueSpeakerResult.isNotEmpty()) {
                                response.speakerResult = uniqueSpeakerResult
                                iSpeechProcessingCallback?.onSpeakerResult(response)
                            }
                        }

                        // Translation follows the text rule: it is forwarded when its text is
                        // non-empty, and kept in translateList only when definite.
                        val translateResult = response.translateResult
                        SobLog.d(TAG, "translateResult--$translateResult")
                        if (translateResult != null) {
                            val isDefinite = translateResult.isDefinite
                            val translateText = translateResult.text
                            SobLog.d(TAG, "translateResultText--$translateText")
                            if (!TextUtils.isEmpty(translateText)) {
                                translateResultTogether(translateList)
                                if (isDefinite!!) {
                                    translateList.add(translateText!!)
                                }
                                iSpeechProcessingCallback?.onTranslateText(response)
                            }
                        }

                        val ttsResult = response.ttsResult
                        SobLog.d(TAG, "ttsResult--$ttsResult")
                        // TTS audio is forwarded only when this session asked for TTS. The base64
                        // piece is decoded before the callback.
                        if (ttsResult != null && isTTs) {
                            val base64 = Base64.decode(ttsResult.streamPiece, Base64.DEFAULT)
                            val rid = response.requestId
                            // Uses the parameters cached by an earlier 600001 reply with the same
                            // requestId. If there are none, the normalize helpers receive null.
                            val ttsPlayParam = TtsUtils.getTtsPlayParam(rid)
                            val sampleRate = TtsUtils.normalizeSampleRate(ttsPlayParam?.playAudioSampleRate)
                            val bit = TtsUtils.normalizePlayBit(ttsPlayParam?.playAudioBit)
                            // A missing translateIndex is reported as -1.
                            iSpeechProcessingCallback?.onTtsResult(ttsResult.translateIndex ?: -1, base64, sampleRate, bit)
                        }
                        SobLog.d(TAG, "onAsrResult: isLastPackage = ${response.isLastPackage}")
                        // Checked after the other callbacks, so one reply can deliver its text,
                        // translation and audio and then signal the last package.
                        if (response.isLastPackage) {
                            iSpeechProcessingCallback?.onLastPackage()
                        }
                    }

                    // Socket errors go to the caller's callback with the socket's own code and
                    // message.
                    override fun onError(code: Int, msg: String?) {
                        SobLog.key(TAG, "speech.audio failed: code=$code, msg=$msg")
                        SobLog.e(TAG, "ASR WebSocket error: code=$code, msg=$msg")
                        iSpeechProcessingCallback?.onError(code, msg)
                    }

                    // Socket close is only logged; the caller is told at onEnd instead.
                    override fun onClose() {
                        SobLog.key(TAG, "speech.audio close")
                        SobLog.d(TAG, "onClose")
                    }

                    // The end of the socket stream is what the caller sees as onClose.
                    override fun onEnd() {
                        SobLog.key(TAG, "speech.audio end")
                        SobLog.d(TAG, "onEnd")
                        iSpeechProcessingCallback?.onClose()
                    }
                })
        }
        // Recording starts last. Each chunk goes to the caller first and then to the socket of the
        // current session.
        audioRecorder?.startRecording(mContext, object : IVoiceRecordCallback {
            override fun onVoiceRecord(recordBytes: ByteArray) {
                iSpeechProcessingCallback?.onVoiceRecord(recordBytes)
                if (asrWsRequest != null) {
                    SobLog.d("send data...${recordBytes.size}")
                    asrWsRequest?.data(recordBytes)
                }
            }

            override fun onRecordError(code: Int, msg: String) {
                SobLog.key(TAG, "speech.record failed: code=$code, msg=$msg")
                SobLog.e(TAG, "Record error: code=$code, msg=$msg")
                iSpeechProcessingCallback?.onError(code, msg)
            }

            override fun onFileSaved(path: String) {
                SobLog.d("onFileSaved ==> $path")
                iSpeechProcessingCallback?.onFileSaved(path)
            }

            // When the recorder stops, the socket is stopped too, which is how stopRecoder ends
            // the whole session. onStop always carries an empty string.
            override fun onStop() {
                SobLog.key(TAG, "speech.record stop")
                if (asrWsRequest != null) asrWsRequest?.stop()
                iSpeechProcessingCallback?.onStop("")
            }
        })
    }

    /**
     * The recording type from the SDK recorder takes priority. Only an unknown or missing type
     * falls back to the mode: talk translate for translation, meeting record otherwise.
     */
    private fun resolveFeatureIdForAudio(isTranslate: Boolean, fromLanguage: LanguageType?, toLanguage: LanguageType?): String {
        // Any failure while reading the recording type is treated like a missing type.
        val rawType = try { StarBurstSdk.getInstance().audioRecorder.recordingType } catch (_: Throwable) { null }
        // Matching ignores case and surrounding spaces; for example " Call_Record " selects the
        // call-record feature.
        val t = rawType?.trim()?.lowercase()
        return when {
            t == "simultaneous" -> FEATURE_SIMULTANEOUS_INTERPRETATION
            t == "call_record" -> FEATURE_CALL_RECORD
            t == "live_record" -> FEATURE_MEETING_RECORD
            t == "face_to_face" -> FEATURE_TALK_TRANSLATE
            isTranslate -> FEATURE_TALK_TRANSLATE
            else -> FEATURE_MEETING_RECORD
        }
    }

    /**
     * Only the recorder is stopped here. The socket stop and the caller's onStop follow from the
     * recorder's onStop callback.
     */
    override fun stopRecoder() {
        SobLog.key(TAG, "speech.audio stop request")
        SobLog.d(TAG, "stop record asr...")
        audioRecorder?.stopRecording()
    }

    /**
     * 合并所有的文字结果
     */
    private fun textResultTogether(ttsTextList: List<String>) : String {
        // Joins the segments in list order with no separator; an empty list gives an empty string.
        val stringBuilder = StringBuilder()
        for (textResult in ttsTextList) {
            stringBuilder.append(textResult)
        }
        return stringBuilder.toString()
    }

    /**
     * Works like textResultTogether, for translation segments.
     */
    private fun translateResultTogether(translateResult: List<String>): String {
        val stringBuilder = StringBuilder()
        for (textResult in translateResult) {
            stringBuilder.append(textResult)
        }
        return stringBuilder.toString()
    }

    /**
     * 对原文进行摘要总结
     */
    override fun summaryByTextWithSplit(text: String?, callback: ISplitRequestCallback?) {
        // This path returns 1002 (not -1002) when unauthenticated, and it has no feature check.
        if (!StarBurstClientApiImpl.getInstance(mContext).hasAuthentication()) {
            SobLog.d(TAG, "summaryBytextWithSplit-not Authentication-")
            callback?.onError(1002, "Not Authentication")
            return
        }
        // Text, including null, is passed through unchanged.
        HttpRequestManager.getInstance().summerBytextWithSplit(text, callback)
    }

    /**
     * 对原文进行翻译
     *
     * @param text              请输入翻译的原生文本
     * @param language          原生语言类型
     * @param targetLanguage    需要翻译的语言类型
     */
    override fun translateByTextWithSplit(
        text: String?,
        language: LanguageType?,
        targetLanguage: LanguageType?,
        callback: ISplitRequestCallback?
    ) {
        SobLog.key(TAG, "speech.textTranslate start: textLen=${text?.length ?: 0}, from=${language?.language}, to=${targetLanguage?.language}")
        // An unauthenticated call fails with 1002 before any feature check runs.
        if (!StarBurstClientApiImpl.getInstance(mContext).hasAuthentication()) {
            SobLog.key(TAG, "speech.textTranslate failed: not authenticated")
            SobLog.d(TAG, "translateBytextWithSplit-not Authentication-")
            callback?.onError(1002, "Not Authentication")
            return
        }
        // Both languages are checked against the text-translate feature. Either one being refused
        // stops the request before it is sent.
        val fromCheck = TcFeatureManager.getInstance().checkFeatureLanguage(FEATURE_TEXT_TRANSLATE, language?.language)
        if (!fromCheck.isAllowed) {
            SobLog.key(TAG, "speech.textTranslate blocked: code=${fromCheck.code}, msg=${fromCheck.message}")
            callback?.onError(fromCheck.code, fromCheck.message)
            return
        }
        val toCheck = TcFeatureManager.getInstance().checkFeatureLanguage(FEATURE_TEXT_TRANSLATE, targetLanguage?.language)
        if (!toCheck.isAllowed) {
            SobLog.key(TAG, "speech.textTranslate blocked: code=${toCheck.code}, msg=${toCheck.message}")
            callback?.onError(toCheck.code, toCheck.message)
            return
        }
        // Runs only after authentication and both language checks pass.
        HttpRequestManager.getInstance().translateBytextWithSplit(text, language, targetLanguage, callback)
    }

    /**
     * @param text 文本提取
     */
    override fun extracTraveInfoByText(text: String?, callback: ISplitRequestCallback?) {
        if (!StarBurstClientApiImpl.getInstance(mContext).hasAuthentication()) {
            SobLog.d(TAG, "extracTraveInfoByText-not Authentication-")
            callback?.onError(1002, "Not Authentication")
            return
        }
        // Only the feature is checked here, with no language, since no language is given.
        val decision = TcFeatureManager.getInstance().checkFeature(FEATURE_TRAVEL_INFO_EXTRACTION)
        if (!decision.isAllowed) {
            callback?.onError(decision.code, decision.message)
            return
        }
        // A null text is sent as an empty string.
        HttpRequestManager.getInstance().travelInfoExtractionByTextWithSplit(text ?: "", callback)
    }

    /**
     * @param text tts合成语音的文本
     */
    override fun textToSpeech(
        companyId: String,
        text: String,
        reqId: String,
        speedRatio: Float,
        voiceType: String,
        encoding: String?,
        textToSpeechCallback: ITextToSpeechCallback?
    ) {
        SobLog.key(TAG, "speech.tts start: reqId=$reqId, textLen=${text.length}, voiceType=$voiceType")
        // An unauthenticated call fails with -1002 before auth info is loaded.
        if (!StarBurstSdk.getInstance().clientApi.hasAuthentication()) {
            SobLog.key(TAG, "speech.tts failed: not authenticated, reqId=$reqId")
            SobLog.d(TAG, "textToSpeech-not Authentication-")
            textToSpeechCallback?.onError(-1002, "Not Authentication")
            return
        }
        // The HTTP request is built only after auth info loads, because its common headers come
        // from authInfoRes. Every result of this call arrives asynchronously.
        AuthInfoManager.getAuthInfo(
            StarBurstSdk.getInstance().sdkContext,
            object : IAuthInfoGetCallback {
                override fun onAuthInfoLoad(authInfoRes: AuthInfoRes?) {
                    // The request body has this account's device name as the user. The encoding
                    // defaults to "pcm", the sample rate is fixed at 16000, and the operation is
                    // "query".
                    val deviceId = AuthApiImpl.deviceName
                    val user = TextToSpeechRequestBean.User(deviceId)
                    val realEncoding = encoding ?: "pcm"
                    val audio = TextToSpeechRequestBean.Audio(voiceType, realEncoding, speedRatio, 16000)
                    val request = TextToSpeechRequestBean.Request(reqId, text, "query")
                    val bean = TextToSpeechRequestBean(user, audio, request)
                    val requestJson = Gson().toJson(bean)

                    // The bean's JSON is placed as a string value under "RequestJson" and then
                    // serialized again, so the body holds JSON encoded inside a JSON string.
                    val jsonMap = mapOf("RequestJson" to requestJson)
                    val jsonString = Gson().toJson(jsonMap)
                    val baseUrl = "https://speech-api.example/starburst/ai/tts"
                    // When NetworkConstants.CUSTOM_DOMAIN is non-empty it replaces the scheme and
                    // host of the base URL, and the path is kept.
                    val url = if (TextUtils.isEmpty(NetworkConstants.CUSTOM_DOMAIN)) baseUrl else baseUrl.replace(
                        "https://speech-api.example",
                        NetworkConstants.CUSTOM_DOMAIN
                    )
                    // Headers come from the loaded auth info, optional PPE headers and the
                    // caller's companyId.
                    OkHttpUtils.postString()
                        .url(url)
                        .addCommonHeaders(authInfoRes)
                        .addPpeHeadersIfNeeded()
                        .addHeader("companyId", companyId)
                        .content(jsonString)
                        .mediaType("application/json; charset=utf-8".toMediaTypeOrNull())
                        .build()
                        .execute(object : Callback<Any?>() {
                            // A missing body or an empty body string becomes null. onResponse then
                            // reports that as -1003.
                            override fun parseNetworkResponse(response: Response?, id: Int): Any? {
                                return if (response != null && response.body != null) {
                                    val result = response.body!!.string()
                                    if (!TextUtils.isEmpty(result)) result else null
                                } else null
                            }

                            // Transport failures are reported as -1001 with the exception message.
                            override fun onError(call: Call?, e: Exception?, id: Int) {
                                SobLog.key(TAG, "speech.tts failed: reqId=$reqId, msg=${e?.message}")
                                textToSpeechCallback?.onError(-1001, e?.message)
                            }

                            // A non-null response is a non-empty body string and is passed on as
                            // it is.
                            override fun onResponse(response: Any?, id: Int) {
                                if (response != null) {
                                    SobLog.key(TAG, "speech.tts success: reqId=$reqId")
                                    textToSpeechCallback?.onResult(response.toString())
                                } else {
                                    SobLog.key(TAG, "speech.tts failed: reqId=$reqId, response is null")
                                    textToSpeechCallback?.onError(-1003, "response is null")
                                }
                            }
                        })
                }

                // A failed auth info load is reported as -1002, the same code as an
                // unauthenticated client.
                override fun onLoadFailed() {
                    SobLog.key(TAG, "speech.tts failed: reqId=$reqId, auth info load failed")
                    textToSpeechCallback?.onError(-1002, "authentication error")
                }
            })
    }

    override fun textToSpeechByStream(
        companyId: String,
        text: String,
        reqId: String,
        speedRatio: Float,
        voiceType: String,
        encoding: String?,
        sampleRate: Int,
        textToSpeechStreamCallback: ITextToSpeechStreamCallback
    ) {
        SobLog.key(TAG, "speech.ttsStream start: reqId=$reqId, textLen=${text.length}, voiceType=$voiceType")
        SobLog.d(TAG, "textToSpeechByStream => companyId=$companyId, reqId=$reqId, textLen=${text.length}, speedRatio=$speedRatio, voiceType=$voiceType, encoding=$encoding, sampleRate=$sampleRate")
        // Unlike textToSpeech, this path has no authentication check here before handing off to
        // the WebSocket helper.
        TextToSpeechWs.getInstance().textToSpeechByWsStream(companyId, text, reqId, speedRatio, voiceType, encoding, sampleRate, textToSpeechStreamCallback)
    }

    override fun textToSpeechByStream(
        companyId: String,
        text: String,
        reqId: String,
        speedRatio: Float,
        voiceType: String,
        encoding: String?,
        textToSpeechStreamCallback: ITextToSpeechStreamCallback
    ) {
        // Defaults the stream sample rate to 16000.
        textToSpeechByStream(companyId, text, reqId, speedRatio, voiceType, encoding, 16000, textToSpeechStreamCallback)
    }
    override fun setTtsSpeed(ttsSpeed: Float) {
        // Stored through a static setter on AsrWsRequest, not on this instance.
        AsrWsRequest.setLegacyTtsSpeed(ttsSpeed)
    }
    override fun setLlmTranslate(llmTranslate: Boolean) {
        val allowed = TcFeatureManager.getInstance().checkFeature(FEATURE_SIMULTANEOUS_INTERPRETATION).isAllowed
        // If the simultaneous-interpretation feature is not allowed, the flag is set to true
        // whatever value is passed in.
        AsrWsRequest.setLegacyLlmTranslate(if (!allowed) true else llmTranslate)
    }
    override fun enableSpeakerSeparate(enableSpeakerSeparate: Boolean) {
        // Turning speaker separation on needs the speaker-separate feature, and without it false
        // is stored. Turning it off is always accepted.
        if (enableSpeakerSeparate && !TcFeatureManager.getInstance().checkFeature(FEATURE_SPEAKER_SEPARATE).isAllowed) {
            AsrWsRequest.setLegacyEnableSpeakerSeparate(false)
        } else {
            AsrWsRequest.setLegacyEnableSpeakerSeparate(enableSpeakerSeparate)
        }
    }
    override fun setTtsSampleRate(ttsSampleRate: Int) {
        AsrWsRequest.setLegacyTtsSampleRate(ttsSampleRate)
    }
    override fun setAsrConfig(config: AsrConfig?) {
        // The config, null included, is stored statically on AsrWsRequest.
        AsrWsRequest.setConfig(config)
    }
    /**
     * Delegates the cancel to the shared HttpRequestManager.
     */
    override fun cancelSplitRequest() = HttpRequestManager.getInstance().cancelRequest()

    /**
     * Keeps speaker results seen under the active definiteIndex, and forgets an index as soon as a
     * different one arrives. Example: index 3 with fingerprints A, A, B keeps A and B. Then index
     * 4 arrives and clears group 3. If index 3 comes back later, its group starts empty, so A
     * passes again.
     */
    class IndexedHistoryManager {
        // 记录 (当前激活的 definiteIndex, 该Index下已出现过的featureFingerprint集合)
        private val historyGroups = ConcurrentHashMap<Int, LinkedHashSet<String?>>()
        // Starts at -1, so the first index seen counts as a change.
        private val currentDefiniteIndex = AtomicInteger(-1)

        // 检测阶段切换并清理过期数据
        private fun checkPhaseTransition(newIndex: Int) {
            // compareAndSet makes sure only one caller wins a given change and removes the old
            // group. A caller that loses the race leaves the removal to the winner.
            val currentIndex = currentDefiniteIndex.get()
            // 如果新Index与当前Index不同，说明出现阶段切换
            if (newIndex != currentIndex && currentDefiniteIndex.compareAndSet(currentIndex, newIndex)) {
                // 立即删除上一阶段的历史记录
                historyGroups.remove(currentIndex)
            }
        }

        // 处理输入数据并过滤重复
        fun filterNewResults(results: List<AsrRes.SpeakerResultDTO>): List<AsrRes.SpeakerResultDTO> {
            // Entries are kept in input order. Each entry's index is checked first, so a batch
            // with mixed indices can clear groups partway through.
            val filteredList = mutableListOf<AsrRes.SpeakerResultDTO>()
            results.forEach { dto ->
                val groupIndex = dto.definiteIndex.toInt()
                // Runs before the group lookup, so an index change drops the old fingerprints
                // before this entry is tested.
                checkPhaseTransition(groupIndex)
                SobLog.d(TAG, "dto.featureFingerprint = ${dto.featureFingerprint}")
                // 获取或创建当前Index的历史集合（线程安全）
                val historySet = historyGroups.getOrPut(groupIndex) { LinkedHashSet() }
                // 在锁保护下操作集合
                synchronized(historySet) {
                    // 核心过滤逻辑：快速检测重复项
                    if (historySet.add(dto.featureFingerprint)) {
                        filteredList.add(dto) // 首次出现才保留
                    }
                }
            }

            // Returns only first-seen entries. A null fingerprint can be stored once per group, so
            // only the first null-fingerprint entry under an index is kept.
            return filteredList
        }
    }

    /**
     * Holds the log tag, format and codec markers, and the feature ids passed to TcFeatureManager.
     */
    companion object {
        private const val TAG = "TranslateManager"

        /**
         * Compared against the format and codec arguments to decide opus decoding and the send
         * size.
         */
        private const val FORMAT_RAW = "raw"
        private const val CODEC_OPUS = "opus"

        /**
         * Feature ids used for TcFeatureManager checks, chosen per path as described above.
         */
        private const val FEATURE_CALL_RECORD = "feature_call_record"
        private const val FEATURE_SUBTITLE_TRANSLATE = "feature_subtitle_translate"
        private const val FEATURE_MEETING_RECORD = "feature_meeting_record"
        private const val FEATURE_SIMULTANEOUS_INTERPRETATION = "feature_simultaneous_interpretation"
        private const val FEATURE_TALK_TRANSLATE = "feature_talk_translate"
        private const val FEATURE_TEXT_TRANSLATE = "feature_text_translate"
        private const val FEATURE_TRAVEL_INFO_EXTRACTION = "feature_travel_info_extraction"
        private const val FEATURE_SPEAKER_SEPARATE = "feature_speaker_separate"

        /**
         * Volatile so that a thread skipping the lock in getInstance sees a fully built instance.
         */
        @Volatile
        private var instance: SpeechProcessingManager? = null

        /**
         * 获取实例对象
         */
        @JvmStatic
        fun getInstance(context: Context): SpeechProcessingManager {
            // Double-checked locking creates one instance holding the application context. Later
            // calls ignore their context argument.
            return instance ?: synchronized(this) {
                instance ?: SpeechProcessingManager(context.applicationContext).also { instance = it }
            }
        }
    }
}
