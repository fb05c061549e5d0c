/*
 * Holds optional voice activity detection settings in public boxed fields, where null means the
 * value was not set. Each setter takes a primitive, stores it in its field and returns this, so
 * calls can be chained, for example new
 * VadConfig().setEnergyVadEnable(true).setMinSpeechLength(n).
 */
package com.pellanex.sdk.api;

/**
 * VAD 配置参数
 */
public class VadConfig {
    /**
     * 能量VAD帧最小能量值
     */
    public Integer energyVadMinDb;
    /**
     * 能量VAD开关
     */
    public Boolean energyVadEnable;
    /**
     * 检测到的静音长度
     */
    public Integer silenceDetectedLength;
    /**
     * 语音最短长度
     */
    public Integer minSpeechLength;
    /**
     * 语音噪声阈值
     */
    public Float speechNoiseThres;
    /**
     * 规则1尾部静音检测
     */
    public Integer rule1MinTrailingSilence;
    /**
     * 规则2尾部静音检测
     */
    public Integer rule2MinTrailingSilence;
    /**
     * 规则3尾部静音检测
     */
    public Integer rule3MinTrailingSilence;
    /**
     * 规则4尾部静音检测
     */
    public Integer rule4MinTrailingSilence;
    /**
     * 规则5尾部静音检测
     */
    public Integer rule5MinTrailingSilence;
    /**
     * 规则6尾部静音检测
     */
    public Integer rule6MinTrailingSilence;

    /**
     * Setters cannot reset a value to null because they take primitives; assign the public field
     * directly to clear one.
     */
    public VadConfig setEnergyVadEnable(boolean energyVadEnable) {
        this.energyVadEnable = energyVadEnable;
        return this;
    }
    /**
     * No range or unit checks are made here, so any int, including a negative one, is stored as
     * given.
     */
    public VadConfig setEnergyVadMinDb(int energyVadMinDb) {
        this.energyVadMinDb = energyVadMinDb;
        return this;
    }
    public VadConfig setMinSpeechLength(int minSpeechLength) {
        this.minSpeechLength = minSpeechLength;
        return this;
    }

    /**
     * The six rule thresholds are stored independently; setting one leaves the others null until
     * they are set.
     */
    public VadConfig setRule1MinTrailingSilence(int rule1MinTrailingSilence) {
        this.rule1MinTrailingSilence = rule1MinTrailingSilence;
        return this;
    }

    public VadConfig setRule2MinTrailingSilence(int rule2MinTrailingSilence) {
        this.rule2MinTrailingSilence = rule2MinTrailingSilence;
        return this;
    }

    public VadConfig setRule3MinTrailingSilence(int rule3MinTrailingSilence) {
        this.rule3MinTrailingSilence = rule3MinTrailingSilence;
        return this;
    }

    public VadConfig setRule4MinTrailingSilence(int rule4MinTrailingSilence) {
        this.rule4MinTrailingSilence = rule4MinTrailingSilence;
        return this;
    }

    public VadConfig setRule5MinTrailingSilence(int rule5MinTrailingSilence) {
        this.rule5MinTrailingSilence = rule5MinTrailingSilence;
        return this;
    }

    public VadConfig setRule6MinTrailingSilence(int rule6MinTrailingSilence) {
        this.rule6MinTrailingSilence = rule6MinTrailingSilence;
        return this;
    }

    public VadConfig setSilenceDetectedLength(int silenceDetectedLength) {
        this.silenceDetectedLength = silenceDetectedLength;
        return this;
    }

    /**
     * Stored as a boxed Float; NaN or infinite values are accepted unchanged.
     */
    public VadConfig setSpeechNoiseThres(float speechNoiseThres) {
        this.speechNoiseThres = speechNoiseThres;
        return this;
    }
}
