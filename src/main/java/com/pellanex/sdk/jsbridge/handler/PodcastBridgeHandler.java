/*
 * Connects JS podcast calls to the podcast manager in two modes that share the playbackMode flag.
 * podcast.start forwards every manager callback to JS as a podcast.event message, with audio
 * Base64-encoded. podcast.play instead feeds the audio to the host player as PCM and reports
 * coarse progress as podcast.state values: generating, playing, finished, error and stopped. Both
 * read their request body from params through resolveRequestBody, and each call builds a fresh
 * callback object. podcast.cancel cancels the manager and stops the player only when playback mode
 * is active.
 */
package com.pellanex.sdk.jsbridge.handler;

import android.text.TextUtils;
import android.util.Base64;

import com.pellanex.sdk.api.IPodcastCallback;
import com.pellanex.sdk.api.IPodcastManager;
import com.pellanex.sdk.jsbridge.IJsBridgeHandler;
import com.pellanex.sdk.jsbridge.JsBridgeCallback;
import com.pellanex.sdk.jsbridge.JsBridgeController;
import com.pellanex.sdk.jsbridge.host.BridgeTtsPlayer;
import com.pellanex.sdk.jsbridge.host.BridgeTtsRouteController;
import com.pellanex.sdk.jsbridge.model.BridgeMessage;
import com.pellanex.sdk.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * JS SDK 播客/TTS 桥接 Handler，处理 podcast.start / podcast.play / podcast.cancel。
 * 依赖：
 * - IPodcastManager：创建/取消播客
 * - BridgeTtsPlayer（可选）：播客 PCM 播放（podcast.play 需要）
 * - JsBridgeController：向 JS 派发 podcast.event / podcast.state
 */
public class PodcastBridgeHandler implements IJsBridgeHandler {
    private final IPodcastManager podcastManager;
    private final JsBridgeController controller;
    private final BridgeTtsPlayer ttsPlayer;
    /**
     * Set true by play; cleared by start, cancel, a playback error or a failed play. cancel reads
     * it to decide whether to stop the player and send "stopped". Volatile so that writes made
     * from manager callback threads are seen by later bridge calls.
     */
    private volatile boolean playbackMode = false;

    public PodcastBridgeHandler(IPodcastManager podcastManager, JsBridgeController controller) {
        // Without a player, podcast.start still works but podcast.play always answers with an
        // error.
        this(podcastManager, controller, null);
    }

    public PodcastBridgeHandler(IPodcastManager podcastManager, 
                                JsBridgeController controller, 
                                BridgeTtsPlayer ttsPlayer) {
        this.podcastManager = podcastManager;
        this.controller = controller;
        this.ttsPlayer = ttsPlayer;
    }

    @Override
    public boolean accept(String method) {
        // Claims every "podcast." name; names other than start, play and cancel end in the
        // unsupported-method error.
        return method != null && method.startsWith("podcast.");
    }

    @Override
    public void handle(BridgeMessage message, JsBridgeCallback callback) {
        String method = message.getMethod();
        if ("podcast.start".equals(method)) {
            handleStart(message, callback);
            return;
        }
        if ("podcast.play".equals(method)) {
            handlePlay(message, callback);
            return;
        }
        if ("podcast.cancel".equals(method)) {
            handleCancel(callback);
            return;
        }
        callback.onError(-1, "unsupported method: " + method);
    }

    private void handleStart(BridgeMessage message, JsBridgeCallback callback) {
        if (podcastManager == null) {
            callback.onError(-1, "podcastManager not available");
            return;
        }
        String requestBody = resolveRequestBody(message, callback);
        // Null means resolveRequestBody has already sent the error, so only a return is needed
        // here.
        if (requestBody == null) return;

        try {
            // Cleared so that a later cancel of this stream-mode session does not stop the player
            // or send a "stopped" state.
            playbackMode = false;
            podcastManager.startPodcast(requestBody, buildStreamCallback());
            Map<String, Object> ok = new HashMap<>();
            ok.put("started", true);
            // Success means only that the manager accepted the request; progress and the end of
            // generation arrive later as podcast.event messages.
            callback.onSuccess(ok);
        } catch (Exception e) {
            callback.onError(-1, e.getMessage() != null ? e.getMessage() : "podcast.start failed");
        }
    }

    private void handlePlay(BridgeMessage message, JsBridgeCallback callback) {
        if (podcastManager == null) {
            callback.onError(-1, "podcastManager not available");
            return;
        }
        if (ttsPlayer == null) {
            callback.onError(-1, "audio player not available, podcast.play unsupported");
            return;
        }

        String requestBody = resolveRequestBody(message, callback);
        if (requestBody == null) return;

        try {
            // Set before the manager starts, and reset in the catch block, so a throw anywhere in
            // this block leaves the flag false.
            playbackMode = true;
            // 从请求参数中读取线路并设置（如果支持）
            if (ttsPlayer instanceof BridgeTtsRouteController) {
                Object params = message.getParams();
                if (params instanceof Map) {
                    // Only a String "route" value is used, since getString ignores other types; an
                    // empty or missing route leaves the player's current route unchanged.
                    String routeCode = getString((Map<String, Object>) params, "route", null);
                    if (!TextUtils.isEmpty(routeCode)) {
                        ((BridgeTtsRouteController) ttsPlayer).setTtsRoute(routeCode);
                    }
                }
            }
            // 播客播放前停止 TTS 朗读
            ttsPlayer.stop();
            // The player is stopped before the new session starts, so any audio already queued
            // does not play ahead of the podcast.
            podcastManager.startPodcast(requestBody, buildPlaybackCallback());
            // "generating" is sent once startPodcast returns; "playing" follows later, from the
            // first non-empty audio chunk.
            sendPodcastState("generating", 0, null);
            Map<String, Object> ok = new HashMap<>();
            ok.put("started", true);
            callback.onSuccess(ok);
        } catch (Exception e) {
            playbackMode = false;
            callback.onError(-1, e.getMessage() != null ? e.getMessage() : "podcast.play failed");
        }
    }

    private void handleCancel(JsBridgeCallback callback) {
        if (podcastManager == null) {
            callback.onError(-1, "podcastManager not available");
            return;
        }
        try {
            podcastManager.cancelPodcast();
            // In stream mode, or without a player, cancel sends no state event and only answers
            // the callback.
            if (playbackMode && ttsPlayer != null) {
                ttsPlayer.stop();
                sendPodcastState("stopped", 0, null);
            }
            playbackMode = false;
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError(-1, e.getMessage() != null ? e.getMessage() : "podcast.cancel failed");
        }
    }

    /**
     * Returns null after reporting the error, so every caller must return at once on null. An
     * explicit requestBody string wins; otherwise the whole params map is serialised, so
     * {text:"hi", route:"x"} is sent with its route key included.
     */
    private String resolveRequestBody(BridgeMessage message, JsBridgeCallback callback) {
        Object params = message.getParams();
        if (!(params instanceof Map)) {
            callback.onError(-1, "params must be object");
            return null;
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> map = (Map<String, Object>) params;
        String requestBody = getString(map, "requestBody", null);
        if (TextUtils.isEmpty(requestBody)) {
            requestBody = JsonUtils.objectToString(map);
        }
        // The "{}" check rejects an empty params object that serialises to that literal.
        if (TextUtils.isEmpty(requestBody) || "{}".equals(requestBody)) {
            callback.onError(-1, "requestBody is empty");
            return null;
        }
        return requestBody;
    }

    /**
     * Forwards each manager callback as a podcast.event whose eventType names it; callbacks
     * without data send a map that holds only eventType.
     */
    private IPodcastCallback buildStreamCallback() {
        return new IPodcastCallback() {
            @Override
            public void onOpen() {
                sendPodcastEvent(EVENT_TYPE_OPEN, null);
            }

            @Override
            public void onError(int code, String message) {
                Map<String, Object> eventData = new HashMap<>();
                eventData.put("code", code);
                eventData.put("message", message != null ? message : "");
                sendPodcastEvent(EVENT_TYPE_ERROR, eventData);
            }

            @Override
            public void onClosed() {
                sendPodcastEvent(EVENT_TYPE_CLOSED, null);
            }

            @Override
            public void onPodcastEnd(String audioUrl, String rawData) {
                Map<String, Object> eventData = new HashMap<>();
                eventData.put("audioUrl", audioUrl);
                eventData.put("rawData", rawData);
                sendPodcastEvent(EVENT_TYPE_PODCAST_END, eventData);
            }

            @Override
            public void onSessionStarted(String dialogId) {
                Map<String, Object> eventData = new HashMap<>();
                // The manager's dialogId is passed to JS under the key taskId.
                eventData.put("taskId", dialogId);
                sendPodcastEvent(EVENT_TYPE_SESSION_STARTED, eventData);
            }

            @Override
            public void onSessionFinished() {
                sendPodcastEvent(EVENT_TYPE_SESSION_FINISHED, null);
            }

            @Override
            public void onRoundStart(int roundId, String speaker, String text) {
                Map<String, Object> eventData = new HashMap<>();
                eventData.put("roundId", roundId);
                eventData.put("speaker", speaker);
                eventData.put("text", text);
                sendPodcastEvent(EVENT_TYPE_ROUND_START, eventData);
            }

            @Override
            public void onRoundEnd(int roundId, boolean isError) {
                Map<String, Object> eventData = new HashMap<>();
                eventData.put("roundId", roundId);
                eventData.put("isError", isError);
                sendPodcastEvent(EVENT_TYPE_ROUND_END, eventData);
            }

            @Override
            public void onRoundAudioData(int roundId, byte[] audioData) {
                Map<String, Object> eventData = new HashMap<>();
                eventData.put("roundId", roundId);
                eventData.put("audioEncoding", "base64");
                // NO_WRAP gives one line of Base64 without line breaks; null audio is sent as an
                // empty string, not omitted.
                eventData.put("audioData", audioData != null
                        ? Base64.encodeToString(audioData, Base64.NO_WRAP)
                        : "");
                sendPodcastEvent(EVENT_TYPE_ROUND_AUDIO_DATA, eventData);
            }
        };
    }

    private IPodcastCallback buildPlaybackCallback() {
        return new IPodcastCallback() {
            // Held per callback object, so each podcast.play session sends "playing" at most once,
            // on its first non-empty chunk.
            private volatile boolean playingNotified = false;

            @Override
            public void onOpen() {
                // ignore
            }

            @Override
            public void onError(int code, String message) {
                // Stops audio already fed and clears playback mode, so a later cancel sends no
                // extra "stopped" after this "error".
                if (ttsPlayer != null) {
                    ttsPlayer.stop();
                }
                playbackMode = false;
                sendPodcastState("error", code, message);
            }

            @Override
            public void onClosed() {
                // ignore
            }

            @Override
            public void onPodcastEnd(String audioUrl, String rawData) {
                // 播客生成结束后等待本地播放完成，再通知 finished。
                if (ttsPlayer != null) {
                    // "finished" is sent whenever the player runs this Runnable; playbackMode
                    // stays true afterwards, so a later cancel still stops the player and sends
                    // "stopped".
                    ttsPlayer.notifyFeedComplete(new Runnable() {
                        @Override
                        public void run() {
                            sendPodcastState("finished", 0, null);
                        }
                    });
                } else {
                    sendPodcastState("finished", 0, null);
                }
            }

            @Override
            public void onSessionStarted(String dialogId) {
                // ignore
            }

            @Override
            public void onSessionFinished() {
                // ignore
            }

            @Override
            public void onRoundStart(int roundId, String speaker, String text) {
                // ignore
            }

            @Override
            public void onRoundEnd(int roundId, boolean isError) {
                // ignore
            }

            @Override
            public void onRoundAudioData(int roundId, byte[] audioData) {
                // Null or empty chunks are dropped without sending "playing", so that state marks
                // real audio reaching the player.
                if (ttsPlayer == null || audioData == null || audioData.length == 0) {
                    return;
                }
                if (!playingNotified) {
                    playingNotified = true;
                    sendPodcastState("playing", 0, null);
                }
                // 播放
                ttsPlayer.feedPcm(audioData, PODCAST_PCM_SAMPLE_RATE, PODCAST_PCM_BIT);
            }
        };
    }

    /**
     * The format the player is told to assume for every podcast chunk: 24000 Hz with 16-bit
     * samples.
     */
    private static final int PODCAST_PCM_SAMPLE_RATE = 24000;
    private static final String PODCAST_PCM_BIT = "16bit";

    private static final String EVENT_TYPE_OPEN = "open";
    private static final String EVENT_TYPE_ERROR = "error";
    private static final String EVENT_TYPE_CLOSED = "closed";
    private static final String EVENT_TYPE_PODCAST_END = "podcastEnd";
    private static final String EVENT_TYPE_SESSION_STARTED = "sessionStarted";
    private static final String EVENT_TYPE_SESSION_FINISHED = "sessionFinished";
    private static final String EVENT_TYPE_ROUND_START = "roundStart";
    private static final String EVENT_TYPE_ROUND_END = "roundEnd";
    private static final String EVENT_TYPE_ROUND_AUDIO_DATA = "roundAudioData";

    /**
     * A null controller drops events silently. The payload map is changed in place to add
     * eventType, so callers pass freshly built maps.
     */
    private void sendPodcastEvent(String eventType, Map<String, Object> payload) {
        if (controller == null) {
            return;
        }
        Map<String, Object> data = payload != null ? payload : new HashMap<>();
        data.put("eventType", eventType);
        controller.sendEvent("podcast.event", data);
    }

    /**
     * Non-error states send code 0 and an empty message, so JS always sees all three keys.
     */
    private void sendPodcastState(String state, int code, String message) {
        if (controller == null) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("state", state);
        data.put("code", code);
        data.put("message", message != null ? message : "");
        controller.sendEvent("podcast.state", data);
    }

    /**
     * Only String values are returned; a number or other type gives the fallback, unlike the
     * toString conversion in the permission handler.
     */
    private static String getString(Map<String, Object> map, String key, String fallback) {
        if (map == null || key == null) {
            return fallback;
        }
        Object v = map.get(key);
        if (v instanceof String) {
            return (String) v;
        }
        return fallback;
    }
}
