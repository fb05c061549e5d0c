/*
 * Holds the settings and payload of one speech request whose type is one of the three TYPE
 * constants, plus optional translation, summary and text-to-speech options. Every setter only
 * assigns its field, with no validation or cross-field checks, so callers must fill in whatever a
 * given request type needs. Audio fields start with defaults (raw format and codec, 16000 for both
 * sample rates, one channel, enableItn on), while strings default to null and other flags and
 * numbers to false or zero.
 */
package com.pellanex.sdk.core.asr;

import com.pellanex.sdk.req.OpusExtraInfo;

public class WsAsrReq {

    /**
     * The three TYPE constants are the values meant for the type field; setType accepts any string
     * and does not check it against them.
     */
    public static final String TYPE_DATA = "data";

    public static final String TYPE_START = "start";

    public static final String TYPE_STOP = "stop";

    public boolean isSummary() {
        return summary;
    }

    public void setSummary(boolean summary) {
        this.summary = summary;
    }

    // start,data,stop
    private String type;

    /**
     * Defaults to raw, as codec does; they are separate fields, so setting one leaves the other
     * unchanged.
     */
    private String format = "raw";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * Input audio rate, kept apart from ttsSampleRate, which has its own 16000 default.
     */
    private int sampleRate = 16000;

    public int getSampleRate() {
        return this.sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    private String language;

    private int ttsSampleRate = 16000;

    private String ttsAudioFormat;

    public int getTtsSampleRate() {
        return this.ttsSampleRate;
    }

    /**
     * Assigns ttsSampleRate even though the parameter is named sampleRate; the input sampleRate
     * field is not touched.
     */
    public void setTtsSampleRate(int sampleRate) {
        this.ttsSampleRate = sampleRate;
    }

    public String getTtsAudioFormat() {
        return ttsAudioFormat;
    }

    public void setTtsAudioFormat(String ttsAudioFormat) {
        this.ttsAudioFormat = ttsAudioFormat;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getFeatureId() {
        return this.featureId;
    }

    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }

    private String targetLanguage;

    public String getTargetLanguage() {
        return this.targetLanguage;
    }

    public void setTargetLanguage(String targetLanguage) {
        this.targetLanguage = targetLanguage;
    }

    private String featureId;

    private int channel = 1;

    private String codec = "raw";

    /**
     * Starts true, so a request built without calling setEnableItn has it on.
     */
    private boolean enableItn = true;

    /**
     * Stays 0 unless set; no default window size is chosen here.
     */
    private int endWindowSize;

    private boolean enableTranslateImprove;

    private boolean speakerSeparate = false;

    public boolean isSpeakerSeparate() {
        return speakerSeparate;
    }

    public void setSpeakerSeparate(boolean speakerSeparate) {
        this.speakerSeparate = speakerSeparate;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getCodec() {
        return codec;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public boolean isEnableItn() {
        return enableItn;
    }

    public void setEnableItn(boolean enableItn) {
        this.enableItn = enableItn;
    }

    public int getEndWindowSize() {
        return endWindowSize;
    }

    public void setEndWindowSize(int endWindowSize) {
        this.endWindowSize = endWindowSize;
    }

    public boolean isEnableTranslateImprove() {
        return enableTranslateImprove;
    }

    public void setEnableTranslateImprove(boolean enableTranslateImprove) {
        this.enableTranslateImprove = enableTranslateImprove;
    }

    /**
     * Stored exactly as passed; no encoding, length or null check is done on data or text here.
     */
    private String data;

    private String text;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Declared here but read and written by isSummary and setSummary near the top of the class.
     */
    private boolean summary;

    private boolean llmTranslate;

    public boolean isLlmTranslate() {
        return this.llmTranslate;
    }

    public void setLlmTranslate(boolean bLlmTranslate) {
        this.llmTranslate = bLlmTranslate;
    }

    private boolean translate;

    public boolean isTranslate() {
        return this.translate;
    }

    public void setTranslate(boolean bTranslate) {
        this.translate = bTranslate;
    }

    private String fileId;

    public String getFileId() {
        return this.fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    /**
     * Stays null unless setExtraInfo is called.
     */
    private OpusExtraInfo extraInfo;

    public OpusExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(OpusExtraInfo opusExtraInfo) {
        this.extraInfo = opusExtraInfo;
    }

    private boolean tts;

    public boolean isTts() {
        return this.tts;
    }

    public void setTts(boolean bTts) {
        this.tts = bTts;
    }

    private String ttsType;

    public String getTtsType() {
        return this.ttsType;
    }

    public void setTtsType(String ttsType) {
        this.ttsType = ttsType;
    }

    /**
     * Its accessors are named getTtsSpeaker and setTtsSpeaker rather than after this field.
     */
    private String ttsSpeakerId;

    public String getTtsSpeaker() {
        return this.ttsSpeakerId;
    }

    public void setTtsSpeaker(String ttsSpeakerId) {
        this.ttsSpeakerId = ttsSpeakerId;
    }

    /**
     * Starts at 0.0f until setTtsSpeed is called.
     */
    private float ttsSpeed;

    public void setTtsSpeed(float ttsSpeed) {
        this.ttsSpeed = ttsSpeed;
    }
}
