/*
 * Receives speech processing events: recognition, translation, speaker and detected-language
 * results, TTS audio, intensity data, recorded voice data, saved file paths, and stop, close,
 * last-package and error signals. Single-channel and two-channel variants exist side by side, and
 * the two-channel variants take a channel type first. The stereo, intensity and detected-language
 * hooks have empty defaults, so only the remaining methods must be implemented.
 */
package com.pellanex.sdk.api;

import com.pellanex.sdk.core.asr.AsrRes;

/**
 * 语音处理回调接口
 */
public interface ISpeechProcessingCallback {

    /**
     * 语音识别文本回调
     *
     * @param asrRes 语音识别结果
     */
    public void onRecognizeText(AsrRes asrRes);

    /**
     * 双语同传目标语言文本翻译回调
     *
     * @param asrRes 语音识别结果
     */
    public void onTranslateText(AsrRes asrRes);

    /**
     * TTS 合成结果回调
     *
     * @param type       声道类型
     * @param audioData TTS 合成的音频数据
     */
    public void onTtsResult(int type, byte[] audioData, int streaming, String languageCode);

    /**
     * 语音识别文本回调（双声道）
     */
    default void onStereoRecognizeText(int type, AsrRes asrRes){};

    /**
     * 说话人结果回调（双声道）
     */
    default void onStereoSpeakerResult(int type, AsrRes asrRes) {}

    /**
     * 双语同传目标语言文本翻译回调（双声道）
     */
    default void onStereoTranslateText(int type, AsrRes asrRes){};

    /**
     * TTS 合成结果回调（双声道）
     */
    default void onStereoTtsResult(int type, int streaming, byte[] audioData){};

    default void onIntensityData(int type, float[][] floats) {}

    void onStop(String msg);

    void onClose();

    void onError(int code, String msg);

    void onFileSaved(String path);

    void onSpeakerResult(AsrRes asrRes);

    void onLastPackage();

    /**
     * 语音录制数据
     */
    void onVoiceRecord(byte[] opusData);

    default void onStereoDetectedLanguage(int i, String detectedText, String detectedSpeaker, AsrRes res) {
    }

    default void onDetectedLanguage(String inputLanguage, String outputLanguage, AsrRes res) {}
}
