/*
 * Exposes tts.stop as the only JS call. handle stops the host audio player and answers success
 * with no data, or answers an error when no player was supplied or stop throws.
 */
package com.pellanex.sdk.jsbridge.handler;

import com.pellanex.sdk.jsbridge.IJsBridgeHandler;
import com.pellanex.sdk.jsbridge.JsBridgeCallback;
import com.pellanex.sdk.jsbridge.host.BridgeTtsPlayer;
import com.pellanex.sdk.jsbridge.model.BridgeMessage;

/**
 * JS SDK TTS 播放停止 Handler，仅暴露 tts.stop，交由 SDK 调用宿主音频播放。
 */
public class TtsBridgeHandler implements IJsBridgeHandler {
    private final BridgeTtsPlayer ttsPlayer;

    public TtsBridgeHandler(BridgeTtsPlayer ttsPlayer) {
        this.ttsPlayer = ttsPlayer;
    }

    @Override
    public boolean accept(String method) {
        return "tts.stop".equals(method);
    }

    @Override
    public void handle(BridgeMessage message, JsBridgeCallback callback) {
        String method = message.getMethod();
        // Guards against names that accept would have rejected, before the player is touched.
        if (!"tts.stop".equals(method)) {
            callback.onError(-1, "unknown method: " + method);
            return;
        }
        if (ttsPlayer == null) {
            callback.onError(-1, "tts player unavailable");
            return;
        }
        try {
            ttsPlayer.stop();
            // Success carries null data, because stop returns nothing to report.
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError(-1, e.getMessage() != null ? e.getMessage() : "tts stop failed");
        }
    }
}
