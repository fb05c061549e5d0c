package com.pellanex.sdk.api;

import com.pellanex.sdk.core.model.VoiceChatIntent;
import com.pellanex.sdk.resp.QuestionSolveResult;

/**
 * 语音对话回调
 */
public interface IVoiceChatCallback {
    /**
     * 连接就绪
     */
    void onOpen();

    /**
     * asr 回调
     * @param index 轮序号
     * @param isFinal 是否最终结果
     * @param text 话语
     */
    void onAsr(int index, boolean isFinal, String text);

    /**
     * 文本回复回调
     * @param index 轮序号
     * @param finish 是否最终回复
     * @param text 回复
     */
    void onResponse(int index, boolean finish, String text);

    /**
     * 音频回复回调
     * @param index 轮序号
     * @param streaming 是否流式输出
     * @param type 1：正常类型，2：系统消息；3：停止消息；
     * @param data 音频数据
     */
    void onSpeech(int index, int streaming, int type, byte[] data);

    /**
     * TTS 回调采样率
     * @param index 轮序号
     * @param ttsSampleRate tts 采样率
     */
    void onTtsSampleRate(int index, int ttsSampleRate);

    /**
     * 意图识别
     * @param intent 什么意图
     * @param point 经纬度
     * @param domain 应用包名
     */
    void onIntent(VoiceChatIntent intent, int point, String domain);

    /**
     * 图片问答流响应
     * @param index 轮序号
     * @param chunk 流式数据块
     */
    default void onImageChatResponse(int index, QuestionSolveResult chunk) {}

    /**
     * 对话状态变化
     * @param state 当前状态
     */
    void onStateChange(String state);

    /**
     * The default drops the round index and forwards to onStateChange(String), so existing
     * one-argument handlers keep receiving states. Overriding this method ends that forwarding
     * unless the override calls onStateChange(state) itself. Callers that have an index can use
     * this form without breaking implementers that only know the older signature.
     */
    default void onStateChange(int index, String state) {
        onStateChange(state);
    }

    /**
     * emotion
     * @param roundIndex 轮序号
     * @param emotion 情绪（开心、伤心...）
     * @param value 置信度 （0-1）
     * @param rawText 文本
     */
    default void onEmotion(int roundIndex, String emotion, int value, String rawText) {
    };
    /**
     * emotionRaw
     * @param roundIndex 轮序号
     * @param emotion 原始情绪
     * @param start_time 情绪开始时间戳
     * @param rawText 文本
     */
    default void onEmotionRaw(int roundIndex, String emotion, String start_time, String rawText) {
    };

    /**
     * 异常
     * @param code 错误码
     * @param message 错误信息
     */
    void onError(int code, String message);

    /**
     * 音频文件回调
     * @param filePath 文件路径
     */
    void onAudioFileSave(String filePath);
}
