/*
 * Mutable holder for a text request: text, role, TTS flag and speaker ID, context and dialog IDs,
 * and the enableOpenClaw flag, with plain getters and setters.
 */
package com.pellanex.sdk.req;

public class TextRequest {
    /**
     * The only field with an initial value; the rest start null, false or 0 until set.
     */
    private String type = "ext_chat";
    private String text;
    /**
     * tts and ttsSpeakerId are independent; nothing here requires a speaker when tts is true.
     */
    private boolean tts;
    private String role;
    private String contextId;
    /**
     * A primitive int, so an unset request carries dialog 0 rather than no value.
     */
    private int dialogId;
    private String ttsSpeakerId;
    private boolean enableOpenClaw;

    public String getContextId() {
        return contextId;
    }

    public int getDialogId() {
        return dialogId;
    }

    public String getRole() {
        return role;
    }

    public String getText() {
        return text;
    }

    public String getTtsSpeakerId() {
        return ttsSpeakerId;
    }

    public String getType() {
        return type;
    }

    public boolean isEnableOpenClaw() {
        return enableOpenClaw;
    }

    public boolean isTts() {
        return tts;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public void setDialogId(int dialogId) {
        this.dialogId = dialogId;
    }

    public void setEnableOpenClaw(boolean enableOpenClaw) {
        this.enableOpenClaw = enableOpenClaw;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTts(boolean tts) {
        this.tts = tts;
    }

    public void setTtsSpeakerId(String ttsSpeakerId) {
        this.ttsSpeakerId = ttsSpeakerId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
