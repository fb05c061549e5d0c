/*
 * Translates the audio.play and audio.stop bridge calls into calls on a BridgeAudioPlayer and
 * relays the player's outcome to the JavaScript callback. handle picks play or stop by method
 * name, and play reads audioPath and format from a map of params before delegating.
 */
package com.pellanex.sdk.jsbridge.handler;

import android.text.TextUtils;

import com.pellanex.sdk.jsbridge.IJsBridgeHandler;
import com.pellanex.sdk.jsbridge.JsBridgeCallback;
import com.pellanex.sdk.jsbridge.host.BridgeAudioPlayer;
import com.pellanex.sdk.jsbridge.model.BridgeMessage;

import java.util.Map;

public class AudioPlayBridgeHandler implements IJsBridgeHandler {

    /**
     * May be null, in which case each operation replies with an "audio player unavailable" error
     * instead of calling the player.
     */
    private final BridgeAudioPlayer audioPlayer;

    public AudioPlayBridgeHandler(BridgeAudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    @Override
    public boolean accept(String method) {
        return "audio.play".equals(method)
                || "audio.stop".equals(method);
    }

    @Override
    public void handle(BridgeMessage message, JsBridgeCallback callback) {
        String method = message.getMethod();
        if ("audio.play".equals(method)) {
            play(message, callback);
        } else if ("audio.stop".equals(method)) {
            stop(callback);
        } else {
            callback.onError(-1, "unknown method: " + method);
        }
    }

    private void play(BridgeMessage message, JsBridgeCallback callback) {
        // Both stay null when params is not a map, so a non-object params falls through to the
        // "path required" error.
        String audioPath = null;
        String fmt = null;
        if (message.getParams() instanceof Map) {
            Map<?, ?> params = (Map<?, ?>) message.getParams();
            audioPath = getString(params, "audioPath", null);
            fmt = getString(params, "format", null);
        }
        // The path check runs before the player check, so a request with no path reports "path
        // required" even when no player exists.
        if (TextUtils.isEmpty(audioPath)) {
            callback.onError(-1, "path required");
            return;
        }
        if (audioPlayer == null) {
            callback.onError(-1, "audio player unavailable");
            return;
        }
        final String finalFmt = fmt;
        // Success is reported with a null payload, and error codes and messages from the player
        // are passed through unchanged.
        audioPlayer.play(audioPath, finalFmt, new BridgeAudioPlayer.Callback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }

            @Override
            public void onError(int errorCode, String message) {
                callback.onError(errorCode, message);
            }
        });
    }

    private void stop(JsBridgeCallback callback) {
        if (audioPlayer == null) {
            callback.onError(-1, "audio player unavailable");
            return;
        }
        audioPlayer.stop(new BridgeAudioPlayer.Callback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }

            @Override
            public void onError(int errorCode, String message) {
                callback.onError(errorCode, message);
            }
        });
    }

    /**
     * Returns the value's toString, so a numeric audioPath such as 12 becomes "12"; only a missing
     * key or an explicit null yields the default.
     */
    private static String getString(Map<?, ?> params, String key, String defaultValue) {
        Object v = params.get(key);
        return v == null ? defaultValue : v.toString();
    }
}
