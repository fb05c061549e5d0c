/*
 * Bridges a web page's voice chat calls to the SDK's voice chat manager, and relays the manager's
 * events back to the page as "voicechat.*" events through the controller. handle routes each
 * incoming request by method name to one private handler: session start and stop, interruption,
 * text queries, TTS settings, speaker lists and stored chat history. A start resets the
 * per-session state (session id, BLE-or-phone mode, TTS tracking), may ask for the microphone
 * permission, and registers the shared callback before it starts the manager. The callback tracks
 * which dialogId is playing TTS and stops the older one when events for a new dialogId arrive. It
 * also streams PCM chunks into the optional player and saves final ASR and reply text to the
 * optional history repository.
 */
package com.pellanex.sdk.jsbridge.handler;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pellanex.sdk.StarBurstSdk;
import com.pellanex.sdk.api.IVoiceChatCallback;
import com.pellanex.sdk.api.IVoiceChatManager;
import com.pellanex.sdk.core.model.VoiceChatIntent;
import com.pellanex.sdk.jsbridge.IJsBridgeHandler;
import com.pellanex.sdk.jsbridge.JsBridgeCallback;
import com.pellanex.sdk.jsbridge.JsBridgeController;
import com.pellanex.sdk.jsbridge.host.BridgePermissionHost;
import com.pellanex.sdk.jsbridge.host.BridgeTtsPlayer;
import com.pellanex.sdk.jsbridge.host.VoiceChatHistoryRepository;
import com.pellanex.sdk.jsbridge.model.BridgeMessage;
import com.pellanex.sdk.req.VcSpeaker;
import com.pellanex.sdk.req.VoiceChatStartConfig;
import com.pellanex.sdk.utils.DataUtils;
import com.pellanex.sdk.utils.SobLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every use of the permission host, TTS player and history repository checks for null and skips
 * that step, so the handler also works without them.
 */
public class VoiceChatBridgeHandler implements IJsBridgeHandler {

    private static final String TAG = "VoiceChatBridgeHandler";
    /**
     * Carries all events pushed to the page; replies to individual requests go through each call's
     * JsBridgeCallback instead.
     */
    private final JsBridgeController controller;

    private final Context context;
    private final BridgePermissionHost permissionHost;
    private final BridgeTtsPlayer ttsPlayer;
    @Nullable
    private final VoiceChatHistoryRepository historyRepository;

    /**
     * Set to "vc_" plus the current time in millis on each start and returned to the page. History
     * is saved under this id, and nothing is saved while it is null or empty.
     */
    @Nullable
    private volatile String currentSessionId;
    /**
     * True when the last start asked for recordType BLE. Every playback start, playback stop and
     * voice chat stop then goes through the Bluetooth device handler instead of the phone audio
     * path.
     */
    private volatile boolean usingBleRecord;

    /**
     * Holds the dialogIds whose playback has been started and whose "playing" event has been sent,
     * so each dialog triggers that once however many PCM chunks arrive. Cleared on start; single
     * ids are removed on stop or finish.
     */
    private final Set<Integer> ttsPlayingNotified = new HashSet<>();

    // 当前正在播放的 tts dialogId（用于跨事件识别“切换 dialogId”并强制停止旧音频）
    private volatile int currentTtsDialogId;


    /**
     * Only the controller is required; the other collaborators are optional.
     */
    public VoiceChatBridgeHandler(@NonNull JsBridgeController controller,
                                  @Nullable Context context,
                                  @Nullable BridgePermissionHost permissionHost,
                                  @Nullable BridgeTtsPlayer ttsPlayer,
                                  @Nullable VoiceChatHistoryRepository historyRepository) {
        this.controller = controller;
        // Keeping the application context rather than the passed one keeps no Activity reachable
        // from this handler; a null context stays null.
        this.context = context != null ? context.getApplicationContext() : null;
        this.permissionHost = permissionHost;
        this.ttsPlayer = ttsPlayer;
        this.historyRepository = historyRepository;
    }

    /**
     * One callback instance serves all sessions. handleStartInternal registers it with the manager
     * before every start, and it turns each SDK event into a "voicechat.*" event.
     */
    private final IVoiceChatCallback voiceChatCallback = new IVoiceChatCallback() {

        @Override
        public void onOpen() {
            controller.sendEvent("voicechat.open", new HashMap<>());
        }

        @Override
        public void onError(int code, String errorMsg) {
            // Forwards the SDK's code and message unchanged as voicechat.error.
            Map<String, Object> data = new HashMap<>();
            data.put("code", code);
            data.put("message", errorMsg);
            controller.sendEvent("voicechat.error", data);
        }

        @Override
        public void onTtsSampleRate(int channels, int sampleRate) {
            // onTtsSampleRate 不展示
        }

        @Override
        public void onStateChange(String key) {
            // A session-level state with no dialogId; unlike the dialog variant below, it does not
            // touch TTS playback.
            Map<String, Object> data = new HashMap<>();
            data.put("state", key);
            controller.sendEvent("voicechat.state", data);
        }

        @Override
        public void onStateChange(int dialogId, String key) {
            // start 时强停当前 tts；其他状态若切换到新的 dialogId，先强停旧 dialogId
            if ("start".equals(key)) {
                // A "start" stops whatever is playing even when it belongs to the same dialogId,
                // because stopPreviousTtsIfNeeded ignores an equal id.
                forceStopCurrentTts("state:start");
            } else {
                // Example: dialog 5 is playing and a state for dialog 6 arrives, so dialog 5 is
                // stopped and reported as stopped by "state:<key>". The same state for dialog 5
                // changes nothing.
                stopPreviousTtsIfNeeded(dialogId, "state:" + key);
            }
            // The state event is sent after the stop, so the page gets the "stopped" ttsState
            // first.
            Map<String, Object> data = new HashMap<>();
            data.put("dialogId", dialogId);
            data.put("state", key);
            controller.sendEvent("voicechat.state", data);
        }

        @Override
        public void onEmotionRaw(int dialogId, String tagType, String tagContent, String rawMessage) {
            // Passes the tag fields and the raw message through unchanged; emotion events never
            // stop older TTS.
            Map<String, Object> data = new HashMap<>();
            data.put("dialogId", dialogId);
            data.put("tagType", tagType);
            data.put("tagContent", tagContent);
            data.put("rawMessage", rawMessage);
            controller.sendEvent("voicechat.emotion", data);
        }

        @Override
        public void onAsr(int dialogId, boolean definite, String text) {
            // A transcript for another dialogId stops the older dialog's audio before the asr
            // event is sent.
            stopPreviousTtsIfNeeded(dialogId, "asr");
            Map<String, Object> data = new HashMap<>();
            data.put("dialogId", dialogId);
            data.put("definite", definite);
            data.put("text", text);
            controller.sendEvent("voicechat.asr", data);
            // Only final (definite), non-empty text is stored, and only after a start has set a
            // session id. Partial results reach the page but are never saved.
            if (definite && !TextUtils.isEmpty(text) && historyRepository != null && !TextUtils.isEmpty(currentSessionId)) {
                // 0：用户消息
                historyRepository.saveMessage(currentSessionId, dialogId, 0, text, System.currentTimeMillis());
            }
        }

        @Override
        public void onResponse(int dialogId, boolean definite, String text) {
            stopPreviousTtsIfNeeded(dialogId, "response");
            Map<String, Object> data = new HashMap<>();
            data.put("dialogId", dialogId);
            data.put("definite", definite);
            data.put("text", text);

            controller.sendEvent("voicechat.response", data);
            // Same saving rule as onAsr; each definite callback stores one separate record.
            if (definite && !TextUtils.isEmpty(text) && historyRepository != null && !TextUtils.isEmpty(currentSessionId)) {
                // 1：回复消息
                historyRepository.saveMessage(currentSessionId, dialogId, 1, text, System.currentTimeMillis());
            }
        }

        @Override
        public void onIntent(VoiceChatIntent intent, int dialogId, String rawMessage) {
            stopPreviousTtsIfNeeded(dialogId, "intent");
            Map<String, Object> data = new HashMap<>();
            data.put("dialogId", dialogId);
            // A null intent is sent as an empty string and a null intent list, while intentData
            // carries the object itself, possibly null.
            data.put("intent", intent != null ? intent.toString() : "");
            data.put("intentData", intent);
            data.put("intents", intent != null ? intent.getIntents() : null);
            data.put("rawMessage", rawMessage);
            controller.sendEvent("voicechat.intent", data);
        }

        @Override
        public void onAudioFileSave(String filePath) {
            // 不输出
        }

        @Override
        public void onSpeech(int channels, int dialogId, int sampleRate, byte[] data) {
            // The manager is fetched for every chunk but is used only when the first chunk of a
            // dialog starts playback.
            final IVoiceChatManager mgr = StarBurstSdk.getInstance().getClientApi().getVoiceChatManager();

            // 切换到新的 dialogId 时，立即停止上一条（包括收到音频瞬间就切换的情况）
            stopPreviousTtsIfNeeded(dialogId, "tts");
            // Only the first chunk of each dialogId starts playback and notifies the page.
            // Example: three chunks arrive for dialog 7; the first starts playback, sets
            // currentTtsDialogId to 7 and sends "playing", and the next two skip this block.
            if (!ttsPlayingNotified.contains(dialogId)) {
                ttsPlayingNotified.add(dialogId);
                currentTtsDialogId = dialogId;
                if (usingBleRecord) {
                    // BLE：通知设备播放 TTS
                    mgr.getBluetoothDeviceHandler().syncPlayTtsToDevice(dialogId);
                } else {
                    // Phone：开启本地播放
                    mgr.audioPlayStart();
                }

                // 通知 H5 开始播放
                Map<String, Object> ttsState = new HashMap<>();
                ttsState.put("dialogId", dialogId);
                ttsState.put("status", "playing");
                controller.sendEvent("voicechat.ttsState", ttsState);
            }

            // 把 PCM 分片送入本地播放器
            if (ttsPlayer != null && data != null && data.length > 0) {
                // Chunks go to the player as 16-bit PCM at the sample rate reported with the
                // chunk. Null or empty chunks are not fed but are still checked for the
                // last-package marker below.
                ttsPlayer.feedPcm(data, sampleRate, "16bit");
            }
            // When a chunk is recognised as the final package, finishing waits for the player to
            // play out its queued audio; without a player it finishes at once.
            if (DataUtils.isTtsLastPackage(data)) {
                if (ttsPlayer != null) {
                    // The lambda captures this chunk's dialogId, so a later dialog becoming
                    // current does not change which dialog is marked finished.
                    ttsPlayer.notifyFeedComplete(() -> onTtsPlaybackFinished(dialogId));
                } else {
                    onTtsPlaybackFinished(dialogId);
                }
            }
        }
    };

    /**
     * Stops the current dialog's TTS whatever the incoming id, unlike stopPreviousTtsIfNeeded,
     * which needs a different dialogId. With nothing playing (id 0 or less) it returns without
     * sending any event.
     */
    private void forceStopCurrentTts(@Nullable String source) {
        int prev = currentTtsDialogId;
        if (prev <= 0) {
            return;
        }
        SobLog.i(TAG, "forceStopCurrentTts, prev=" + prev + ", source=" + source);

        // 立刻清理本地状态
        currentTtsDialogId = 0;
        // State is cleared before anything is stopped, so a failure below cannot leave the dialog
        // marked as playing. If more chunks for it arrive later, playback starts again.
        ttsPlayingNotified.remove(prev);

        // 停止本地播放
        try {
            // Each of the three steps has its own try, so a failing player or a failing device
            // sync still lets the page receive the stopped event.
            if (ttsPlayer != null) {
                ttsPlayer.stop();
            }
        } catch (Throwable ignored) {
        }

        // 同步给设备停止播放
        try {
            // In phone mode this ends local playback; in BLE mode it tells the device to stop the
            // previous dialog.
            IVoiceChatManager mgr = StarBurstSdk.getInstance().getClientApi().getVoiceChatManager();
            if (usingBleRecord) {
                mgr.getBluetoothDeviceHandler().syncStopPlayTtsToDevice(prev);
            } else {
                mgr.audioPlayEnd();
            }
        } catch (Throwable e) {
            SobLog.w(TAG, "forceStopCurrentTts sync error, source=" + source + ", prev=" + prev, e);
        }

        // 通知 H5
        try {
            // The "by" field carries the caller's source label, such as "state:start".
            Map<String, Object> data = new HashMap<>();
            data.put("dialogId", prev);
            data.put("status", "stopped");
            data.put("by", source);
            controller.sendEvent("voicechat.ttsState", data);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public boolean accept(@NonNull String method) {
        // Must list exactly the methods that handle dispatches. A name accepted here but with no
        // branch below falls through to the -1 unknown-method error.
        return "voicechat.start".equals(method)
                || "voicechat.interruptAndStart".equals(method)
                || "voicechat.stop".equals(method)
                || "voicechat.interrupt".equals(method)
                || "voicechat.sendText".equals(method)
                || "voicechat.synthesizeTts".equals(method)
                || "voicechat.setTtsSpeed".equals(method)
                || "voicechat.setTtsSampleRate".equals(method)
                || "voicechat.getHistory".equals(method)
                || "voicechat.getSessionDetail".equals(method)
                || "voicechat.deleteSession".equals(method)
                || "voicechat.clearHistory".equals(method)
                || "voicechat.getSpeakerList".equals(method);
    }

    @Override
    public void handle(@NonNull BridgeMessage message, @NonNull JsBridgeCallback callback) {
        String method = message.getMethod();

        if ("voicechat.start".equals(method)) {
            handleStart(message, callback);
            return;
        }
        if ("voicechat.interruptAndStart".equals(method)) {
            handleInterruptAndStart(message, callback);
            return;
        }
        if ("voicechat.stop".equals(method)) {
            handleStop(message, callback);
            return;
        }
        if ("voicechat.interrupt".equals(method)) {
            handleInterrupt(callback);
            return;
        }
        if ("voicechat.sendText".equals(method)) {
            handleSendText(message, callback);
            return;
        }
        if ("voicechat.synthesizeTts".equals(method)) {
            handleSynthesizeTts(message, callback);
            return;
        }
        if ("voicechat.setTtsSpeed".equals(method)) {
            handleSetTtsSpeed(message, callback);
            return;
        }
        if ("voicechat.setTtsSampleRate".equals(method)) {
            handleSetTtsSampleRate(message, callback);
            return;
        }
        if ("voicechat.getHistory".equals(method)) {
            handleGetHistory(message, callback);
            return;
        }
        if ("voicechat.getSessionDetail".equals(method)) {
            handleGetSessionDetail(message, callback);
            return;
        }
        if ("voicechat.deleteSession".equals(method)) {
            handleDeleteSession(message, callback);
            return;
        }
        if ("voicechat.clearHistory".equals(method)) {
            handleClearHistory(callback);
            return;
        }
        if ("voicechat.getSpeakerList".equals(method)) {
            handleGetSpeakerList(callback);
            return;
        }

        // Reached only for a name with no branch above, for example when handle is called without
        // a prior accept.
        callback.onError(-1, "unknown method: " + method);
    }

    private void handleStart(@NonNull BridgeMessage message, @NonNull JsBridgeCallback callback) {
        handleStartInternal(message, callback, false);
    }

    private void handleInterruptAndStart(@NonNull BridgeMessage message, @NonNull JsBridgeCallback callback) {
        handleStartInternal(message, callback, true);
    }

    // start() / interruptAndStart() 都会调用，差异仅在 interruptFirst
    private void handleStartInternal(@NonNull BridgeMessage message, @NonNull JsBridgeCallback callback, boolean interruptFirst) {
        // These are final so the deferred start lambda can capture them; that lambda may run
        // later, from the permission result.
        final String finalRecordType;
        final String finalSpeakerId;
        final String finalSpeakerRole;
        final VoiceChatStartConfig startConfig;

        // Without a params object, the session starts in phone mode with the default config and no
        // speaker change.
        if (message.getParams() instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, Object> params = (Map<String, Object>) message.getParams();
            String recordType = getString(params, "recordType", "PHONE");
            // A recordType that is present but empty also falls back to "PHONE"; getString alone
            // would return the empty string.
            finalRecordType = !TextUtils.isEmpty(recordType) ? recordType : "PHONE";
            finalSpeakerId = getString(params, "ttsSpeakerId", null);
            finalSpeakerRole = getString(params, "role", null);
            startConfig = parseStartConfig(params);
        } else {
            finalRecordType = "PHONE";
            finalSpeakerId = null;
            finalSpeakerRole = null;
            startConfig = new VoiceChatStartConfig();
        }

        // Session state is reset before the permission check, so a denied permission still leaves
        // a new session id and cleared TTS tracking.
        currentSessionId = "vc_" + System.currentTimeMillis();
        ttsPlayingNotified.clear();
        currentTtsDialogId = 0;
        // The check trims and ignores case, so " ble " selects BLE; any other value, including an
        // unknown one, selects phone recording.
        usingBleRecord = "BLE".equalsIgnoreCase(finalRecordType.trim());

        // Holds the actual start so it can run at once or from the permission callback; any
        // exception inside it is reported through the same callback.
        final Runnable doStart = () -> {
            try {
                IVoiceChatManager mgr = StarBurstSdk.getInstance().getClientApi().getVoiceChatManager();

                // 本地播放停止
                if (ttsPlayer != null) {
                    // Clears leftover local audio from an earlier session before the new start.
                    ttsPlayer.stop();
                }

                // 若指定说话人，先设置（默认可不传）
                if (!TextUtils.isEmpty(finalSpeakerId) || !TextUtils.isEmpty(finalSpeakerRole)) {
                    // Either field alone is enough to set a speaker; the missing one is sent as an
                    // empty string, not null.
                    VcSpeaker speaker = new VcSpeaker();
                    speaker.setId(finalSpeakerId != null ? finalSpeakerId : "");
                    speaker.setRole(finalSpeakerRole != null ? finalSpeakerRole : "");
                    mgr.setVcSpeaker(speaker);
                }

                // Registered before starting, so the earliest events of the new session already
                // reach this handler.
                mgr.setVoiceChatCallback(voiceChatCallback);

                if (usingBleRecord) {
                    // BLE：由蓝牙设备处理器启动
                    if (interruptFirst) {
                        // In BLE mode, interruption is a separate manager call made before the
                        // device handler starts; in phone mode the manager has a combined call.
                        mgr.interrupt();
                    }
                    mgr.getBluetoothDeviceHandler().startVoiceChat(startConfig);
                } else {
                    // Phone：由 SDK 直接录音
                    if (interruptFirst) {
                        mgr.interruptAndStartVoiceChat(startConfig);
                    } else {
                        mgr.startVoiceChat(startConfig);
                    }
                }

                Map<String, Object> data = new HashMap<>();
                // The page receives the id under which this session's history is saved.
                data.put("sessionId", currentSessionId);
                callback.onSuccess(data);
            } catch (Exception e) {
                callback.onError(-1, e.getMessage() != null ? e.getMessage() : "voicechat.start failed");
            }
        };

        // 仅在非 BLE 本地录音（由 SDK 录音）时申请麦克风权限
        boolean needRecoderPermission = !usingBleRecord;
        BridgePermissionHost host = permissionHost;
        // Permission is asked for only in phone mode, only when a host exists and only if it is
        // not already granted; otherwise the start runs directly. BLE mode skips the check
        // entirely, even without microphone access.
        if (needRecoderPermission && host != null && !host.checkPermission("record_audio")) {
            host.requestPermissions(new String[]{"record_audio"}, grantResult -> {
                // A missing or false entry for record_audio counts as denied and returns error
                // 1000 without starting.
                Boolean ok = grantResult.get("record_audio");
                if (ok != null && ok) {
                    doStart.run();
                } else {
                    callback.onError(1000, "audioRecoder error： no record permission");
                }
            });
        } else {
            doStart.run();
        }
    }

    /**
     * Stops local playback first, then ends the session through whichever path the last start
     * chose.
     */
    private void handleStop(@NonNull BridgeMessage message, @NonNull JsBridgeCallback callback) {
        try {
            // 停止本地播放
            if (ttsPlayer != null) {
                ttsPlayer.stop();
            }
            IVoiceChatManager mgr = StarBurstSdk.getInstance().getClientApi().getVoiceChatManager();

            if (usingBleRecord) {
                int dialogId = 0;
                if (message.getParams() instanceof Map) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> params = (Map<String, Object>) message.getParams();
                    // Only BLE mode reads dialogId, which defaults to 0 when absent or not
                    // numeric; phone mode ignores params.
                    dialogId = getInt(params, "dialogId", 0);
                }
                mgr.getBluetoothDeviceHandler().stopVoiceChat(dialogId);
            } else {
                mgr.stopVoiceChat();
            }
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError(-1, e.getMessage() != null ? e.getMessage() : "voicechat.stop failed");
        }
    }

    /**
     * Stops local playback and interrupts the manager in either mode; no dialogId is needed.
     */
    private void handleInterrupt(@NonNull JsBridgeCallback callback) {
        try {
            if (ttsPlayer != null) {
                ttsPlayer.stop();
            }
            IVoiceChatManager mgr = StarBurstSdk.getInstance().getClientApi().getVoiceChatManager();
            mgr.interrupt();
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError(-1, e.getMessage() != null ? e.getMessage() : "voicechat.interrupt failed");
        }
    }

    private void handleSendText(@NonNull BridgeMessage message, @NonNull JsBridgeCallback callback) {
        if (!(message.getParams() instanceof Map)) {
            callback.onError(-1, "params must be object");
            return;
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> params = (Map<String, Object>) message.getParams();
        // A missing key, a null value and an empty string are all rejected below.
        String query = getString(params, "query", "");
        if (TextUtils.isEmpty(query)) {
            callback.onError(-1, "query is required");
            return;
        }

        // needTts defaults to true. When the key is present, only a Boolean true or the string
        // "true" in any case turns it on, so "1" or "yes" mean false.
        boolean needTts = getBoolean(params, "needTts", true);
        try {
            StarBurstSdk.getInstance().getClientApi().getVoiceChatManager().requestByText(query, needTts);
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError(-1, e.getMessage() != null ? e.getMessage() : "voicechat.sendText failed");
        }
    }

    private void handleSynthesizeTts(@NonNull BridgeMessage message, @NonNull JsBridgeCallback callback) {
        if (!(message.getParams() instanceof Map)) {
            callback.onError(-1, "params must be object");
            return;
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> params = (Map<String, Object>) message.getParams();
        // Tries sampleText, then text, then query, and takes the first non-empty one. Example:
        // {text:"hi", query:"x"} synthesizes "hi".
        String text = getString(params, "sampleText", "");
        if (TextUtils.isEmpty(text)) {
            text = getString(params, "text", "");
        }
        if (TextUtils.isEmpty(text)) {
            text = getString(params, "query", "");
        }
        if (TextUtils.isEmpty(text)) {
            callback.onError(-1, "text is required");
            return;
        }

        try {
            StarBurstSdk.getInstance().getClientApi().getVoiceChatManager().synthesizeTts(text);
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError(-1, e.getMessage() != null ? e.getMessage() : "voicechat.synthesizeTts failed");
        }
    }

    private void handleSetTtsSpeed(@NonNull BridgeMessage message, @NonNull JsBridgeCallback callback) {
        if (!(message.getParams() instanceof Map)) {
            callback.onError(-1, "params must be object");
            return;
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> params = (Map<String, Object>) message.getParams();
        // Missing or unparseable values use 1.0.
        float speed = getFloat(params, "ttsSpeed", 1.0f);
        // 限制范围 0.8 - 2.0
        if (speed < 0.8f) speed = 0.8f;
        // Example: 2.5 becomes 2.0, 0.5 becomes 0.8, and 1.2 passes unchanged.
        if (speed > 2.0f) speed = 2.0f;

        try {
            StarBurstSdk.getInstance().getClientApi().getVoiceChatManager().setTtsSpeed(speed);
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError(-1, e.getMessage() != null ? e.getMessage() : "voicechat.setTtsSpeed failed");
        }
    }

    private void handleSetTtsSampleRate(@NonNull BridgeMessage message, @NonNull JsBridgeCallback callback) {
        if (!(message.getParams() instanceof Map)) {
            callback.onError(-1, "params must be object");
            return;
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> params = (Map<String, Object>) message.getParams();
        // Missing, non-numeric, zero and negative rates all lead to the error below. A fractional
        // Number is truncated, so 16000.9 becomes 16000.
        int ttsSampleRate = getInt(params, "ttsSampleRate", 0);
        if (ttsSampleRate <= 0) {
            callback.onError(-1, "ttsSampleRate must be positive");
            return;
        }

        try {
            StarBurstSdk.getInstance().getClientApi().getVoiceChatManager().setTtsSampleRate(ttsSampleRate);
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError(-1, e.getMessage() != null ? e.getMessage() : "voicechat.setTtsSampleRate failed");
        }
    }

    private void handleGetHistory(@NonNull BridgeMessage message, @NonNull JsBridgeCallback callback) {
        // The defaults return the first 50 sessions.
        int limit = 50;
        int offset = 0;
        if (message.getParams() instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, Object> params = (Map<String, Object>) message.getParams();
            limit = getInt(params, "limit", 50);
            offset = getInt(params, "offset", 0);
        }
        // limit is kept within 1..100, with 0 or less meaning 50, and offset is kept at 0 or more.
        if (limit <= 0) limit = 50;
        if (limit > 100) limit = 100;
        if (offset < 0) offset = 0;

        // The repository gets offset / limit by integer division: offset 120 with limit 50 passes
        // 2, the same value as offset 100. Without a repository the list is empty.
        List<VoiceChatHistoryRepository.Session> list = historyRepository != null
                ? historyRepository.getHistory(offset / limit, limit) : new ArrayList<>();
        // Each session's messages are set to null, so the list carries session entries only;
        // handleGetSessionDetail returns the full session. A null result from the repository is
        // sent as is.
        if (list != null) {
            for (VoiceChatHistoryRepository.Session s : list) {
                if (s != null) s.messages = null;
            }
        }
        Map<String, Object> data = new HashMap<>();
        data.put("list", list);
        callback.onSuccess(data);
    }

    private void handleGetSessionDetail(@NonNull BridgeMessage message, @NonNull JsBridgeCallback callback) {
        String sessionId = null;
        if (message.getParams() instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, Object> params = (Map<String, Object>) message.getParams();
            sessionId = getString(params, "sessionId", null);
        }
        // A missing, null or empty id is rejected before the repository is asked.
        if (TextUtils.isEmpty(sessionId)) {
            callback.onError(-1, "sessionId required");
            return;
        }
        VoiceChatHistoryRepository.Session session = historyRepository != null
                ? historyRepository.getSession(sessionId) : null;
        // Also reached when there is no repository, so the page gets 404 in that case too.
        if (session == null) {
            callback.onError(404, "session not found");
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("session", session);
        callback.onSuccess(data);
    }

    private void handleDeleteSession(@NonNull BridgeMessage message, @NonNull JsBridgeCallback callback) {
        if (!(message.getParams() instanceof Map)) {
            callback.onError(-1, "params must be object");
            return;
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> params = (Map<String, Object>) message.getParams();
        String sessionId = getString(params, "sessionId", null);
        if (TextUtils.isEmpty(sessionId)) {
            callback.onError(-1, "sessionId required");
            return;
        }
        // Without a repository, deletion still reports success, as clearHistory does.
        if (historyRepository != null) {
            historyRepository.deleteSession(sessionId);
        }
        callback.onSuccess(null);
    }

    private void handleClearHistory(@NonNull JsBridgeCallback callback) {
        if (historyRepository != null) {
            historyRepository.clearHistory();
        }
        callback.onSuccess(null);
    }

    private void handleGetSpeakerList(@NonNull JsBridgeCallback callback) {
        try {
            IVoiceChatManager mgr = StarBurstSdk.getInstance().getClientApi().getVoiceChatManager();
            // Success is reported from the list callback, whenever the manager calls it; the catch
            // covers only exceptions thrown while making the request.
            mgr.getVcSpeakerList(speakers -> {
                ArrayList<Map<String, Object>> list = new ArrayList<>();
                // A null result gives an empty list rather than an error.
                if (speakers != null) {
                    for (VcSpeaker speaker : speakers) {
                        Map<String, Object> item = new HashMap<>();
                        item.put("id", speaker.getId());
                        item.put("name", speaker.getName());
                        item.put("type", speaker.getType());
                        item.put("role", speaker.getRole());
                        list.add(item);
                    }
                }
                Map<String, Object> data = new HashMap<>();
                data.put("list", list);
                callback.onSuccess(data);
            });
        } catch (Exception e) {
            callback.onError(-1, e.getMessage() != null ? e.getMessage() : "getSpeakerList failed");
        }
    }

    /**
     * Returns toString for a non-null value of any type, so 42 becomes "42". An empty string is
     * returned as is; def is used only for a missing key or a null value.
     */
    @Nullable
    private static String getString(@NonNull Map<String, Object> params, @NonNull String key, @Nullable String def) {
        Object value = params.get(key);
        return value != null ? value.toString() : def;
    }

    /**
     * A Boolean is returned directly. Any other non-null value is true only if its text equals
     * "true" ignoring case, and it never falls back to def.
     */
    private static boolean getBoolean(@NonNull Map<String, Object> params, @NonNull String key, boolean def) {
        Object value = params.get(key);
        if (value == null) return def;
        if (value instanceof Boolean) return (Boolean) value;
        return "true".equalsIgnoreCase(value.toString());
    }

    /**
     * Numbers are truncated by intValue, so 3.9 gives 3; strings must parse as whole integers, so
     * "3.9" or "abc" give def.
     */
    private static int getInt(@NonNull Map<String, Object> params, @NonNull String key, int def) {
        Object value = params.get(key);
        if (value == null) return def;
        if (value instanceof Number) return ((Number) value).intValue();
        try {
            return Integer.parseInt(value.toString());
        } catch (NumberFormatException ignored) {
            return def;
        }
    }

    /**
     * Same rules as getInt, for long values; used for idleTimeoutMillis.
     */
    private static long getLong(@NonNull Map<String, Object> params, @NonNull String key, long def) {
        Object value = params.get(key);
        if (value == null) return def;
        if (value instanceof Number) return ((Number) value).longValue();
        try {
            return Long.parseLong(value.toString());
        } catch (NumberFormatException ignored) {
            return def;
        }
    }

    /**
     * Accepts numbers and numeric strings; unparseable text gives def.
     */
    private static float getFloat(@NonNull Map<String, Object> params, @NonNull String key, float def) {
        Object value = params.get(key);
        if (value == null) return def;
        if (value instanceof Number) return ((Number) value).floatValue();
        try {
            return Float.parseFloat(value.toString());
        } catch (NumberFormatException ignored) {
            return def;
        }
    }

    /**
     * 解析 voicechat.start 的 params：
     * - 参数结构为 { recordType, config, ... }
     * - config 可包含：enableImageIntent/memoryEnable/musicEnable/enableOpenClaw/idleTimeoutEnable/idleTimeoutMillis
     * - config 不是对象时读取顶层字段；单个字段缺省时回退到顶层字段，再回退到默认值
     */
    @NonNull
    private static VoiceChatStartConfig parseStartConfig(@NonNull Map<String, Object> params) {
        Map<String, Object> configMap = null;
        Object configObj = params.get("config");
        if (configObj instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, Object> tmp = (Map<String, Object>) configObj;
            configMap = tmp;
        }

        // config 为对象时以 config 为准；否则读取顶层字段
        Map<String, Object> effective = configMap != null ? configMap : params;

        // Example: {config:{memoryEnable:true}, musicEnable:"TRUE"} gives memoryEnable true,
        // musicEnable true from the top level, idleTimeoutEnable true and idleTimeoutMillis 10000.
        // When config is not an object, both lookups read params, so the middle step adds nothing.
        return new VoiceChatStartConfig()
                .setEnableImageIntent(getBoolean(effective, "enableImageIntent", getBoolean(params, "enableImageIntent", false)))
                .setMemoryEnable(getBoolean(effective, "memoryEnable", getBoolean(params, "memoryEnable", false)))
                .setMusicEnable(getBoolean(effective, "musicEnable", getBoolean(params, "musicEnable", false)))
                .setEnableOpenClaw(getBoolean(effective, "enableOpenClaw", getBoolean(params, "enableOpenClaw", false)))
                .setIdleTimeoutEnable(getBoolean(effective, "idleTimeoutEnable", getBoolean(params, "idleTimeoutEnable", true)))
                .setIdleTimeoutMillis(getLong(effective, "idleTimeoutMillis", getLong(params, "idleTimeoutMillis", 10_000L)));
    }

    /**
     * 当检测到 dialogId 切换时，强制停止上一条 tts（本地/设备），避免音频错位。
     */
    private void stopPreviousTtsIfNeeded(int dialogId, @Nullable String source) {
        // Events without a positive dialogId never stop audio.
        if (dialogId <= 0) {
            return;
        }
        int prev = currentTtsDialogId;
        // Acts only when something is playing and it belongs to another dialog; an equal id leaves
        // playback running. Example: dialog 5 is current and asr arrives for 6, so dialog 5 is
        // stopped and reported as stopped by "asr". currentTtsDialogId then stays 0 until a chunk
        // for 6 starts playback.
        if (prev > 0 && prev != dialogId) {
            // Cleared before stopping, in the same order as forceStopCurrentTts, and each
            // following step is guarded on its own for the same reason.
            currentTtsDialogId = 0;
            ttsPlayingNotified.remove(prev);
            try {
                if (ttsPlayer != null) {
                    ttsPlayer.stop();
                }
            } catch (Throwable ignored) {
            }
            try {
                IVoiceChatManager mgr = StarBurstSdk.getInstance().getClientApi().getVoiceChatManager();
                if (usingBleRecord) {
                    mgr.getBluetoothDeviceHandler().syncStopPlayTtsToDevice(prev);
                } else {
                    mgr.audioPlayEnd();
                }
            } catch (Throwable e) {
                SobLog.w(TAG, "stopPreviousTtsIfNeeded sync error, source=" + source + ", prev=" + prev + ", cur=" + dialogId, e);
            }
            try {
                Map<String, Object> data = new HashMap<>();
                data.put("dialogId", prev);
                data.put("status", "stopped");
                data.put("by", source);
                controller.sendEvent("voicechat.ttsState", data);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Runs once per dialog's final package, either directly or after the player has played out.
     * The dialog leaves the notified set, so any further chunks for it would start playback again.
     */
    private void onTtsPlaybackFinished(int dialogId) {
        ttsPlayingNotified.remove(dialogId);
        // Clears the current id only if this dialog is still current; a newer dialog that has
        // taken over keeps its id.
        if (currentTtsDialogId == dialogId) {
            currentTtsDialogId = 0;
        }
        try {
            IVoiceChatManager mgr = StarBurstSdk.getInstance().getClientApi().getVoiceChatManager();
            // BLE mode always tells the device to stop this dialog. Phone mode ends local playback
            // only when no other dialog is current, so a newer dialog's audio keeps playing.
            if (usingBleRecord) {
                mgr.getBluetoothDeviceHandler().syncStopPlayTtsToDevice(dialogId);
            } else if (currentTtsDialogId == 0) {
                mgr.audioPlayEnd();
            }
        } catch (Exception e) {
            SobLog.w(TAG, "onTtsPlaybackFinished sync error", e);
        }
        // The finished event is sent even if the sync above failed, because that failure is only
        // logged.
        Map<String, Object> data = new HashMap<>();
        data.put("dialogId", dialogId);
        data.put("status", "finished");
        controller.sendEvent("voicechat.ttsState", data);
    }
}
