package com.obmetor.rsvad;

import android.content.Context;

/**
 * Audio enters through three acceptwaveform overloads taking bytes, shorts or floats.
 */
public interface IVad {

    /**
     * Uses the raw InitCallback type, so callers do not name a type for the success data.
     */
    void init(Context context, String key, Config config, InitCallback callback);

    void setConfig(Config config);

    /**
     * 进行vad操作
     * @param pcm 音频数据
     */
    void acceptwaveform(byte[] pcm);

    /**
     * 进行vad操作
     * @param pcm 音频数据
     */
    void acceptwaveform(short[] pcm);

    /**
     * 进行vad操作
     * @param pcm 音频数据
     */
    void acceptwaveform(float[] pcm);

    /**
     * 获取当前时刻是否有声音
     */
    int vad_status();

    /**
     * 获取当前时刻是否静音
     */
    int vad_silence_status();

    void vad_status_reset();
    void reset();

    /**
     * 设置说话开始的敏感度
     * @param sensitivity 敏感度
     */
    void setSpeechStartSensitivity(int sensitivity);

}
