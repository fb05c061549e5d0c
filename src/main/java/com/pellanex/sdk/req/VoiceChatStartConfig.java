/*
 * Holds the options for starting a voice chat as a fluent settings object: each setter stores one
 * value and returns the same instance so calls can be chained, and each getter returns what was
 * stored. The idle timeout starts enabled at DEFAULT_IDLE_TIMEOUT_MILLIS, 10000 ms or ten seconds.
 * enableOpenClaw starts false explicitly, and the image intent, memory and music flags start false
 * as Java boolean defaults.
 */
package com.pellanex.sdk.req;

public class VoiceChatStartConfig {
    public static final long DEFAULT_IDLE_TIMEOUT_MILLIS = 10000L;
    private boolean enableImageIntent;
    private boolean enableOpenClaw = false;
    private boolean idleTimeoutEnable = true;
    private long idleTimeoutMillis = DEFAULT_IDLE_TIMEOUT_MILLIS;
    private boolean memoryEnable;
    private boolean musicEnable;

    public long getIdleTimeoutMillis() {
        return idleTimeoutMillis;
    }

    public boolean isEnableImageIntent() {
        return this.enableImageIntent;
    }

    public boolean isEnableOpenClaw() {
        return this.enableOpenClaw;
    }

    public boolean isIdleTimeoutEnable() {
        return idleTimeoutEnable;
    }

    public boolean isMemoryEnable() {
        return memoryEnable;
    }

    public boolean isMusicEnable() {
        return musicEnable;
    }

    public VoiceChatStartConfig setEnableImageIntent(boolean enableImageIntent) {
        this.enableImageIntent = enableImageIntent;
        return this;
    }

    public VoiceChatStartConfig setEnableOpenClaw(boolean enableOpenClaw) {
        this.enableOpenClaw = enableOpenClaw;
        return this;
    }

    public VoiceChatStartConfig setIdleTimeoutEnable(boolean idleTimeoutEnable) {
        this.idleTimeoutEnable = idleTimeoutEnable;
        return this;
    }

    /**
     * Stores the value as given with no range check, so zero or a negative value is kept
     * unchanged.
     */
    public VoiceChatStartConfig setIdleTimeoutMillis(long idleTimeoutMillis) {
        this.idleTimeoutMillis = idleTimeoutMillis;
        return this;
    }

    public VoiceChatStartConfig setMemoryEnable(boolean enable) {
        this.memoryEnable = enable;
        return this;
    }

    public VoiceChatStartConfig setMusicEnable(boolean enable) {
        this.musicEnable = enable;
        return this;
    }
}
