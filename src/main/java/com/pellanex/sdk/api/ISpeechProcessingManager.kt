package com.pellanex.sdk.api

import com.pellanex.sdk.core.asr.AsrConfig
import com.pellanex.sdk.core.opus.BaseOpusDecoder
import com.pellanex.sdk.req.LanguageType
import com.pellanex.sdk.req.TTsFormat
import com.pellanex.sdk.req.TTsType

/**
 * 语音处理管理接口
 * @description 定义语音处理相关功能，包括ASR(语音识别)、翻译、文本处理等
 */
interface ISpeechProcessingManager {

    /**
     * 添加语音处理回调
     * @param listener 回调监听器
     */
    fun addSpeechProcessingListener(listener: ISpeechProcessingCallback)

    /**
     * 移除语音处理回调
     * @param listener 要移除的回调监听器
     */
    fun removeSpeechProcessingListener(listener: ISpeechProcessingCallback)

    /**
     * 设置语音处理回调
     * @param speechProcessingCallback 语音处理回调
     */
    fun setSpeechProcessingCallback(speechProcessingCallback: ISpeechProcessingCallback?)

    /**
     * 设置TTS语速
     * @param ttsSpeed 语速值
     */
    fun setTtsSpeed(ttsSpeed: Float)

    /**
     * 启用或禁用大模型翻译
     * @param llmTranslate true启用大模型翻译，false禁用
     */
    fun setLlmTranslate(llmTranslate: Boolean)

    /**
     * 设置TTS采样率
     * @param ttsSampleRate 采样率(Hz)
     */
    fun setTtsSampleRate(ttsSampleRate: Int)

    /**
     * 启用或禁用说话人分离功能
     * @param enableSpeakerSeparate true启用说话人分离，false禁用
     */
    fun enableSpeakerSeparate(enableSpeakerSeparate: Boolean)

    /**
     * 设置ASR配置
     * @param config ASR配置参数
     */
    fun setAsrConfig(config: AsrConfig?)


    /**
     * 停止录音
     */
    fun stopRecoder()

    /**
     * 开始语音识别(使用默认配置)
     * @param speechProcessingCallback 语音处理回调
     */
    fun startAsrByAudio(speechProcessingCallback: ISpeechProcessingCallback)


    /**
     * 开始语音识别(支持TTS配置)
     * @param isNeedTts 是否需要TTS语音合成
     * @param tTsFormat TTS输出格式
     * @param ttsSpeaker TTS说话人
     * @param speechProcessingCallback 语音处理回调
     */
    fun startAsrByAudio(
        isNeedTts: Boolean,
        tTsFormat: TTsFormat,
        ttsSpeaker: String?,
        speechProcessingCallback: ISpeechProcessingCallback,
    )

    /**
     * 开始语音识别(支持TTS配置和Opus编码参数)
     * @param isNeedTts 是否需要TTS语音合成
     * @param tTsFormat TTS输出格式
     * @param ttsSpeaker TTS说话人
     * @param codec 音频编码
     * @param opusInputPackageSize 输入Opus包大小
     * @param opusOutputPackageSize 输出Opus包大小
     * @param speechProcessingCallback 语音处理回调
     */
    fun startAsrByAudio(
        isNeedTts: Boolean,
        tTsFormat: TTsFormat,
        ttsSpeaker: String?,
        codec: String,
        opusInputPackageSize: Int,
        opusOutputPackageSize: Int,
        speechProcessingCallback: ISpeechProcessingCallback
    )

    /**
     * 开始语音识别(支持TTS配置和多语言)
     * @param isNeedTts 是否需要TTS语音合成
     * @param language 语言类型
     * @param tTsFormat TTS输出格式
     * @param ttsSpeaker TTS说话人
     * @param speechProcessingCallback 语音处理回调
     */
    fun startAsrByAudio(
        isNeedTts: Boolean,
        language: LanguageType,
        tTsFormat: TTsFormat,
        ttsSpeaker: String?,
        speechProcessingCallback: ISpeechProcessingCallback
    )

    /**
     * 开始语音识别(支持TTS配置、多语言和Opus编码参数)
     * @param isNeedTts 是否需要TTS语音合成
     * @param language 语言类型
     * @param tTsFormat TTS输出格式
     * @param ttsSpeaker TTS说话人
     * @param codec 音频编码
     * @param opusInputPackageSize 输入Opus包大小
     * @param opusOutputPackageSize 输出Opus包大小
     * @param speechProcessingCallback 语音处理回调
     */
    fun startAsrByAudio(
        isNeedTts: Boolean,
        language: LanguageType,
        tTsFormat: TTsFormat,
        ttsSpeaker: String?,
        codec: String,
        opusInputPackageSize: Int,
        opusOutputPackageSize: Int,
        speechProcessingCallback: ISpeechProcessingCallback
    )

    /**
     * 开始语音识别(完整参数含音频格式)
     * @param isNeedTts 是否需要TTS语音合成
     * @param language 语言类型
     * @param tTsFormat TTS输出格式
     * @param ttsSpeaker TTS说话人
     * @param format 音频格式
     * @param codec 音频编码
     * @param opusInputPackageSize 输入Opus包大小
     * @param opusOutputPackageSize 输出Opus包大小
     * @param speechProcessingCallback 语音处理回调
     */
    fun startAsrByAudio(
        isNeedTts: Boolean,
        language: LanguageType,
        tTsFormat: TTsFormat,
        ttsSpeaker: String?,
        format: String,
        codec: String,
        opusInputPackageSize: Int,
        opusOutputPackageSize: Int,
        speechProcessingCallback: ISpeechProcessingCallback
    )

    /**
     * 开始翻译(使用默认配置)
     * @param fromLanguage 源语言
     * @param toLanguage 目标语言
     * @param speechProcessingCallback 语音处理回调
     */
    fun startTranslateByAudio(
        fromLanguage: LanguageType,
        toLanguage: LanguageType,
        speechProcessingCallback: ISpeechProcessingCallback
    )

    /**
     * 开始翻译(支持TTS配置)
     * @param fromLanguage 源语言
     * @param toLanguage 目标语言
     * @param isNeedTts 是否需要TTS语音合成
     * @param tTsFormat TTS输出格式
     * @param ttsSpeaker TTS说话人
     * @param speechProcessingCallback 语音处理回调
     */
    fun startTranslateByAudio(
        fromLanguage: LanguageType,
        toLanguage: LanguageType,
        isNeedTts: Boolean,
        tTsFormat: TTsFormat,
        ttsSpeaker: String?,
        speechProcessingCallback: ISpeechProcessingCallback
    )

    /**
     * 开始翻译(支持TTS配置和Opus编码参数)
     * @param fromLanguage 源语言
     * @param toLanguage 目标语言
     * @param isNeedTts 是否需要TTS语音合成
     * @param tTsFormat TTS输出格式
     * @param ttsSpeaker TTS说话人
     * @param codec 音频编码
     * @param opusInputPackageSize 输入Opus包大小
     * @param opusOutputPackageSize 输出Opus包大小
     * @param speechProcessingCallback 语音处理回调
     */
    fun startTranslateByAudio(
        fromLanguage: LanguageType,
        toLanguage: LanguageType,
        isNeedTts: Boolean,
        tTsFormat: TTsFormat,
        ttsSpeaker: String?,
        codec: String,
        opusInputPackageSize: Int,
        opusOutputPackageSize: Int,
        speechProcessingCallback: ISpeechProcessingCallback
    )

    /**
     * 开始翻译(完整参数含音频格式)
     * @param fromLanguage 源语言
     * @param toLanguage 目标语言
     * @param isNeedTts 是否需要TTS语音合成
     * @param tTsFormat TTS输出格式
     * @param ttsSpeaker TTS说话人
     * @param format 音频格式
     * @param codec 音频编码
     * @param opusInputPackageSize 输入Opus包大小
     * @param opusOutputPackageSize 输出Opus包大小
     * @param speechProcessingCallback 语音处理回调
     */
    fun startTranslateByAudio(
        fromLanguage: LanguageType,
        toLanguage: LanguageType,
        isNeedTts: Boolean,
        tTsFormat: TTsFormat,
        ttsSpeaker: String?,
        format: String,
        codec: String,
        opusInputPackageSize: Int,
        opusOutputPackageSize: Int,
        speechProcessingCallback: ISpeechProcessingCallback
    )

    /**
     * 通过文本翻译并分割结果
     * @param text 要翻译的文本
     * @param language 源语言
     * @param targetLanguage 目标语言
     * @param callback 分割请求回调
     */
    fun translateByTextWithSplit(
        text: String?,
        language: LanguageType?,
        targetLanguage: LanguageType?,
        callback: ISplitRequestCallback?
    )

    /**
     * 通过文本总结并分割结果
     * @param text 要总结的文本
     * @param callback 分割请求回调
     */
    fun summaryByTextWithSplit(text: String?, callback: ISplitRequestCallback?)

    /**
     * 通过文本提取出行信息
     * @param text 文本内容
     * @param callback 分割请求回调
     */
    fun extracTraveInfoByText(text: String?, callback: ISplitRequestCallback?)

    /**
     * 取消分割请求
     */
    fun cancelSplitRequest()

    /**
     * 获取蓝牙设备控制器
     * @return 蓝牙设备控制器实例
     */
    fun getBluetoothDeviceHandler(): IBluetoothDeviceController

    /**
     * 文本转语音
     * @param companyId 企业ID
     * @param text 要转换的文本
     * @param reqId 请求ID
     * @param speedRatio 语速比例
     * @param voiceType 语音类型
     * @param encoding 音频编码
     * @param textToSpeechCallback 文本转语音回调
     */
    fun textToSpeech(
        companyId: String,
        text: String,
        reqId: String,
        speedRatio: Float,
        voiceType: String,
        encoding: String?,
        textToSpeechCallback: ITextToSpeechCallback?
    )

    /**
     * 文本转语音(流式)
     * @param companyId 企业ID
     * @param text 要转换的文本
     * @param reqId 请求ID
     * @param speedRatio 语速比例
     * @param voiceType 语音类型
     * @param encoding 音频编码
     * @param sampleRate 采样率
     * @param textToSpeechStreamCallback 流式文本转语音回调
     */
    fun textToSpeechByStream(
        companyId: String,
        text: String,
        reqId: String,
        speedRatio: Float,
        voiceType: String,
        encoding: String?,
        sampleRate: Int,
        textToSpeechStreamCallback: ITextToSpeechStreamCallback
    )

    /**
     * 文本转语音(流式，默认采样率)
     * @param companyId 企业ID
     * @param text 要转换的文本
     * @param reqId 请求ID
     * @param speedRatio 语速比例
     * @param voiceType 语音类型
     * @param encoding 音频编码
     * @param textToSpeechStreamCallback 流式文本转语音回调
     */
    fun textToSpeechByStream(
        companyId: String,
        text: String,
        reqId: String,
        speedRatio: Float,
        voiceType: String,
        encoding: String?,
        textToSpeechStreamCallback: ITextToSpeechStreamCallback
    )

    /**
     * 蓝牙设备控制器接口
     * @description 定义蓝牙设备控制相关功能
     */
    interface IBluetoothDeviceController {
        /**
         * 启动设备录音
         * @param type 录音类型
         * @param isTranslate 是否翻译
         * @param fromLanguage 源语言
         * @param toLanguage 目标语言
         * @param isTTs 是否需要TTS
         * @param tTsFormat TTS格式
         * @param tTsType TTS类型
         * @param ttsSpeed TTS语速
         * @param savePath 保存路径
         */
        fun startDeviceRecord(
            type: Int,
            isTranslate: Boolean,
            fromLanguage: LanguageType?,
            toLanguage: LanguageType?,
            isTTs: Boolean,
            tTsFormat: TTsFormat?,
            tTsType: TTsType?,
            ttsSpeed: Float,
            savePath: String?
        )

        /**
         * 启动设备录音(指定TTS说话人)
         */
        fun startDeviceRecord(
            type: Int,
            isTranslate: Boolean,
            fromLanguage: LanguageType?,
            toLanguage: LanguageType?,
            isTTs: Boolean,
            tTsFormat: TTsFormat?,
            tTsType: TTsType?,
            ttsSpeaker: String?,
            ttsSpeed: Float,
            savePath: String?
        )

        /**
         * 启动A2DP翻译
         * @param fromLanguage 源语言
         * @param toLanguage 目标语言
         */
        fun startA2DPTranslate(fromLanguage: LanguageType?, toLanguage: LanguageType?)

        /**
         * 停止A2DP翻译
         */
        fun stopA2DPTranslate()

        /**
         * 设置设备录音的翻译语言选项
         * @param fromLanguage 源语言
         * @param toLanguage 目标语言
         */
        fun setDeviceTranslateLanguage(
            fromLanguage: LanguageType?,
            toLanguage: LanguageType?
        )

        /**
         * 设置通话声道数量
         * @param channelCount 声道数量
         */
        fun setCallChannelCount(channelCount: Int)

        /**
         * 启动设备录音器(使用默认文件路径)
         */
        fun startDeviceRecorder(type: Int)

        /**
         * 启动设备录音器(指定文件路径)
         * @param savePath 保存文件的路径
         */
        fun startDeviceRecorder(type: Int, savePath: String)

        /**
         * 停止设备录音器
         * @param type 录音类型
         */
        fun stopDeviceRecorder(type: Int)

        /**
         * 为左右声道设置翻译语言
         * @param leftFrom 左声道源语言
         * @param leftTo 左声道目标语言
         * @param rightFrom 右声道源语言
         * @param rightTo 右声道目标语言
         */
        fun setTranslateLanForChannels(
            leftFrom: LanguageType?,
            leftTo: LanguageType?,
            rightFrom: LanguageType?,
            rightTo: LanguageType?
        )

        /**
         * 设置Opus解码器
         * @param opusDecoder Opus解码器实例
         */
        fun setOpusDecoder(opusDecoder: BaseOpusDecoder)
    }

}
