/*
 * Defines the voice dialogue contract: setters that configure a session (multi-turn, audio saving,
 * TTS rate and speed, dialog type, speaker), calls that start, interrupt and stop a dialogue,
 * text, TTS and image requests, and playback start/end notifications. Results arrive through the
 * registered IVoiceChatCallback or the ISpeakerListCallback passed in, since no method returns
 * data except the device controller getter. The nested controller addresses dialogues by an
 * integer dialogId.
 */
package com.pellanex.sdk.api

import com.pellanex.sdk.req.VcSpeaker
import com.pellanex.sdk.req.VoiceChatStartConfig

/**
 * 语音对话管理接口
 */
interface IVoiceChatManager {

    /**
     * 设置是否多轮对话
     */
    fun setMultiTurnEnabled(enabled: Boolean)

    /**
     * 设置是否保存音频录音文件
     */
    fun setVoiceChatAudioFileSaveEnabled(enabled: Boolean)

    /**
     * 设置采样率
     */
    fun setTtsSampleRate(ttsSampleRate: Int)

    /**
     * 设置tts的语速
     */
    fun setTtsSpeed(ttsSpeed: Float)

    /**
     * 设置经典对话模型
     */
    fun useDefaultDialogType()

    /**
     * 设置多模态对话模型
     */
    fun useMultiModalDialogType()
    /**
     * The speaker list is delivered through the nullable callback rather than returned.
     */
    fun getVcSpeakerList(iSpeakerListCallback: ISpeakerListCallback?)

    /**
     * 设置说话音色
     */
    fun setVcSpeaker(speaker: VcSpeaker?)

    /**
     * Takes no data; image bytes are handed over only through fireImageData or
     * recognizeImageByText.
     */
    fun prepareUploadImage()

    /**
     * 传输图片
     */
    fun fireImageData(bytes: ByteArray)

    fun setVoiceChatCallback(voiceChatCallback: IVoiceChatCallback)

    /**
     * Takes the same callback type as setVoiceChatCallback.
     */
    fun removeVoiceChatCallback(voiceChatCallback: IVoiceChatCallback)

    /**
     * 启动对话
     */
    fun startVoiceChat()

    /**
     * 启动对话，携带配置参数
     */
    fun startVoiceChat(config: VoiceChatStartConfig?)

    /**
     * 启动对话，并强制中断当前对话
     */
    fun interruptAndStartVoiceChat()

    /**
     * 启动对话，并强制中断当前对话；可重配本轮会话参数
     */
    fun interruptAndStartVoiceChat(config: VoiceChatStartConfig?)

    /**
     * 结束对话
     */
    fun stopVoiceChat()

    /**
     * 启动文本对话
     */
    fun requestByText(query: String?, isNeedTts: Boolean)

    /**
     * 启动tts合成
     */
    fun synthesizeTts(text: String?)

    /**
     * 通过文本识别图片
     */
    fun recognizeImageByText(query: String, bytes: ByteArray)

    /**
     * 通过文本识别图片
     */
    fun recognizeImageByText(query: String, bytes: ByteArray, isNeedFinishSession: Boolean)

    fun stop()

    fun interrupt()

    /**
     * 通知开始音频播放
     */
    fun audioPlayStart()

    /**
     * 通知结束音频播放
     */
    fun audioPlayEnd()

    /**
     * Returned as a non-null controller.
     */
    fun getBluetoothDeviceHandler(): IBluetoothDeviceController

    /**
     * 主动关闭对话链接
     */
    fun forceCloseSocket()

    /**
     * Its start methods return no dialog id, so callers of the stop and sync methods must get the
     * dialogId elsewhere.
     */
    interface IBluetoothDeviceController {

        fun startVoiceChat()

        /** 携带 [VoiceChatStartConfig] 启动对话 */
        fun startVoiceChat(config: VoiceChatStartConfig?)

        fun stopVoiceChat(dialogId: Int)

        fun syncPlayTtsToDevice(dialogId: Int)

        fun syncStopPlayTtsToDevice(dialogId: Int)

        fun setStopNeedInterrupt(needInterrupt: Boolean)
    }
}
