/*
 * Mutable holder for an audio request: the input audio shape (codec, format, sample rate,
 * channel), language, role and prompt text, context and dialog IDs, TTS output options, feature
 * flags, a picture format and two nested info objects. Accessors only copy values, without checks.
 * Defaults cover codec, format, sampleRate, channel and pictureFormat; every other field starts
 * null, false or 0.
 */
package com.pellanex.sdk.req;

public class VcRequest {
    /**
     * Has no default, unlike TextRequest's ext_chat, and stays null until setType is called.
     */
    private String type;
    /**
     * codec and format both start as raw until a caller sets them.
     */
    private String codec = "raw";
    private String format = "raw";
    /**
     * Input defaults to 16000 samples per second and 1 channel; the setters store any int,
     * including 0 or a negative value.
     */
    private int sampleRate = 16000;
    private int channel = 1;
    /**
     * language, role, customPrompt and sampleText are free strings; none is checked or given a
     * default.
     */
    private String language;
    private String role;
    private String customPrompt;
    private String sampleText;
    private String contextId;
    /**
     * tts is a lone flag; the other tts-prefixed fields are stored whether or not it is true.
     */
    private boolean tts;
    private String ttsAudioFormat;
    /**
     * A float that stays 0.0 until setTtsSpeed is called.
     */
    private float ttsSpeed;
    /**
     * Stays 0 unless set; no minimum is enforced here.
     */
    private int ttsBinaryBurstSize;
    /**
     * musicEnable, emotion, memoryEnable, enableImageIntent, debugEnable and enableOpenClaw are
     * independent flags, all false until set.
     */
    private boolean musicEnable;
    private boolean emotion;
    private String ttsSpeakerId;
    private String ttsSpeakerType;
    /**
     * setToolkitInfo and setExtraInfo store the nested objects by reference, so later changes to
     * the passed instance show through this request.
     */
    private QuestionToolkitInfo toolkitInfo;
    /**
     * A primitive int, so an unset request carries dialog 0.
     */
    private int dialogId;
    private boolean memoryEnable;
    /**
     * Starts at 0, not at the 16000 used for the input sampleRate, so a nonzero rate must be set
     * explicitly.
     */
    private int ttsSampleRate;
    private boolean enableImageIntent;
    /**
     * Defaults to jpeg until setPictureFormat is called.
     */
    private String pictureFormat = "jpeg";
    private OpusExtraInfo extraInfo;
    private boolean debugEnable;
    private boolean enableOpenClaw;

    public int getChannel() {
        return channel;
    }

    public String getCodec() {
        return codec;
    }

    public String getContextId() {
        return contextId;
    }

    public String getCustomPrompt() {
        return customPrompt;
    }

    public int getDialogId() {
        return dialogId;
    }

    public boolean getEmotion() {
        return emotion;
    }

    public OpusExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public String getFormat() {
        return format;
    }

    public String getLanguage() {
        return language;
    }

    public String getPictureFormat() {
        return pictureFormat;
    }

    public String getRole() {
        return role;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public String getSampleText() {
        return sampleText;
    }

    public QuestionToolkitInfo getToolkitInfo() {
        return toolkitInfo;
    }

    public String getTtsAudioFormat() {
        return ttsAudioFormat;
    }

    public int getTtsBinaryBurstSize() {
        return ttsBinaryBurstSize;
    }

    public int getTtsSampleRate() {
        return ttsSampleRate;
    }

    public String getTtsSpeakerId() {
        return ttsSpeakerId;
    }

    public String getTtsSpeakerType() {
        return ttsSpeakerType;
    }

    public String getType() {
        return type;
    }

    public boolean isDebugEnable() {
        return debugEnable;
    }

    public boolean isEnableImageIntent() {
        return enableImageIntent;
    }

    public boolean isEnableOpenClaw() {
        return enableOpenClaw;
    }

    public boolean isMemoryEnable() {
        return memoryEnable;
    }

    public boolean isMusicEnable() {
        return musicEnable;
    }

    public boolean isTts() {
        return tts;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public void setCustomPrompt(String customPrompt) {
        this.customPrompt = customPrompt;
    }

    public void setDebugEnable(boolean debugEnable) {
        this.debugEnable = debugEnable;
    }

    public void setDialogId(int dialogId) {
        this.dialogId = dialogId;
    }

    public void setEmotion(boolean emotion) {
        this.emotion = emotion;
    }

    public void setEnableImageIntent(boolean enableImageIntent) {
        this.enableImageIntent = enableImageIntent;
    }

    public void setEnableOpenClaw(boolean enableOpenClaw) {
        this.enableOpenClaw = enableOpenClaw;
    }

    public void setExtraInfo(OpusExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMemoryEnable(boolean memoryEnable) {
        this.memoryEnable = memoryEnable;
    }

    public void setMusicEnable(boolean musicEnable) {
        this.musicEnable = musicEnable;
    }

    public void setPictureFormat(String pictureFormat) {
        this.pictureFormat = pictureFormat;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setSampleText(String sampleText) {
        this.sampleText = sampleText;
    }

    public void setToolkitInfo(QuestionToolkitInfo toolkitInfo) {
        this.toolkitInfo = toolkitInfo;
    }

    public void setTts(boolean tts) {
        this.tts = tts;
    }

    public void setTtsAudioFormat(String ttsAudioFormat) {
        this.ttsAudioFormat = ttsAudioFormat;
    }

    public void setTtsBinaryBurstSize(int ttsBinaryBurstSize) {
        this.ttsBinaryBurstSize = ttsBinaryBurstSize;
    }

    public void setTtsSampleRate(int ttsSampleRate) {
        this.ttsSampleRate = ttsSampleRate;
    }

    public void setTtsSpeakerId(String ttsSpeakerId) {
        this.ttsSpeakerId = ttsSpeakerId;
    }

    public void setTtsSpeakerType(String ttsSpeakerType) {
        this.ttsSpeakerType = ttsSpeakerType;
    }

    public void setTtsSpeed(float ttsSpeed) {
        this.ttsSpeed = ttsSpeed;
    }

    public void setType(String type) {
        this.type = type;
    }
}
