/*
 * Collects the host capabilities that bridge handlers need into an immutable holder, built through
 * the nested Builder. Every capability is optional and stays null unless its setter was called.
 * StarburstBridgeInstaller.installCoreHandlers reads these getters and registers a handler only
 * when the capabilities it requires are non-null. The installer still passes some possibly-null
 * values, such as the history repository and TTS player, to handlers it always installs.
 */
package com.pellanex.sdk.jsbridge;

import android.content.Context;

import com.pellanex.sdk.jsbridge.host.BridgeAudioPlayer;
import com.pellanex.sdk.jsbridge.host.BridgeBackNavigationDelegate;
import com.pellanex.sdk.jsbridge.host.BridgePermissionHost;
import com.pellanex.sdk.jsbridge.host.BridgeTtsPlayer;
import com.pellanex.sdk.jsbridge.host.TranslateHistoryRepository;
import com.pellanex.sdk.jsbridge.host.VoiceChatHistoryRepository;

/**
 * Shared host capability container for installing standard bridge handlers.
 */
public final class BridgeHostDependencies {

    private final Context context;

    private final BridgeTtsPlayer ttsPlayer;

    private final TranslateHistoryRepository historyRepository;

    private final VoiceChatHistoryRepository voiceChatHistoryRepository;

    private final BridgeBackNavigationDelegate backNavigationDelegate;

    private final BridgeAudioPlayer audioPlayer;

    private final BridgePermissionHost permissionHost;

    private BridgeHostDependencies(Builder builder) {
        // Storing the application context keeps this holder from retaining the Activity or other
        // short-lived context given to the builder. A null context stays null, so translate and
        // voice chat handlers are not installed.
        this.context = builder.context != null ? builder.context.getApplicationContext() : null;
        this.ttsPlayer = builder.ttsPlayer;
        this.historyRepository = builder.historyRepository;
        this.voiceChatHistoryRepository = builder.voiceChatHistoryRepository;
        this.backNavigationDelegate = builder.backNavigationDelegate;
        this.audioPlayer = builder.audioPlayer;
        this.permissionHost = builder.permissionHost;
    }

    public BridgeAudioPlayer getAudioPlayer() {
        return audioPlayer;
    }

    public BridgeBackNavigationDelegate getBackNavigationDelegate() {
        return backNavigationDelegate;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The translate handler needs this repository, along with the context and TTS player. The file
     * processing handler receives it even when it is null.
     */
    public TranslateHistoryRepository getHistoryRepository() {
        return historyRepository;
    }

    /**
     * On its own, this decides whether the permission handler is registered. It is also passed,
     * possibly null, into the translate and voice chat handlers.
     */
    public BridgePermissionHost getPermissionHost() {
        return permissionHost;
    }

    /**
     * The TTS player gates the TTS, translate and voice chat handlers. The podcast handler gets it
     * even when it is null.
     */
    public BridgeTtsPlayer getTtsPlayer() {
        return ttsPlayer;
    }

    public VoiceChatHistoryRepository getVoiceChatHistoryRepository() {
        return voiceChatHistoryRepository;
    }

    public static final class Builder {

        private Context context;

        private BridgeTtsPlayer ttsPlayer;

        private TranslateHistoryRepository historyRepository;

        private VoiceChatHistoryRepository voiceChatHistoryRepository;

        private BridgeBackNavigationDelegate backNavigationDelegate;

        private BridgeAudioPlayer audioPlayer;

        private BridgePermissionHost permissionHost;

        /**
         * Nothing is validated here. Each call makes a separate snapshot, so setter calls made
         * later do not change instances already built.
         */
        public BridgeHostDependencies build() {
            return new BridgeHostDependencies(this);
        }

        public Builder setAudioPlayer(BridgeAudioPlayer audioPlayer) {
            this.audioPlayer = audioPlayer;
            return this;
        }

        public Builder setBackNavigationDelegate(BridgeBackNavigationDelegate backNavigationDelegate) {
            this.backNavigationDelegate = backNavigationDelegate;
            return this;
        }

        /**
         * The raw context is kept here and is reduced to the application context only when build
         * runs.
         */
        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setHistoryRepository(TranslateHistoryRepository historyRepository) {
            this.historyRepository = historyRepository;
            return this;
        }

        public Builder setPermissionHost(BridgePermissionHost permissionHost) {
            this.permissionHost = permissionHost;
            return this;
        }

        public Builder setTtsPlayer(BridgeTtsPlayer ttsPlayer) {
            this.ttsPlayer = ttsPlayer;
            return this;
        }

        public Builder setVoiceChatHistoryRepository(
                VoiceChatHistoryRepository voiceChatHistoryRepository
        ) {
            this.voiceChatHistoryRepository = voiceChatHistoryRepository;
            return this;
        }
    }
}
