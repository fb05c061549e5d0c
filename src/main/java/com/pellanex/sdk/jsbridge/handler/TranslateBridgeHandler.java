/*
 * Connects the translate.* and record.* calls that an H5 page sends over the JS bridge to the
 * speech SDK and to a history repository. A start call first checks the feature switches for its
 * languages and may ask for the record_audio permission. It then starts Bluetooth device recording
 * or phone/SCO recording, and one speech callback turns ASR, translation and TTS output into JS
 * events and saves definite results to history. Volatile session fields link start, stop and the
 * call-state monitor, which stops a call-record session when the call ends. The other methods wrap
 * text split translation, history paging and per-session metadata updates.
 */
package com.pellanex.sdk.jsbridge.handler;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.pellanex.sdk.StarBurstSdk;
import com.pellanex.sdk.api.ISpeechProcessingCallback;
import com.pellanex.sdk.api.ISplitRequestCallback;
import com.pellanex.sdk.core.asr.AsrBtDataManager;
import com.pellanex.sdk.core.asr.AsrRes;
import com.pellanex.sdk.core.feature.TcFeatureDecision;
import com.pellanex.sdk.core.feature.TcFeatureManager;
import com.pellanex.sdk.core.recorder.BaseAudioRecorder;
import com.pellanex.sdk.core.recorder.StarburstAudioRecorder;
import com.pellanex.sdk.jsbridge.IJsBridgeHandler;
import com.pellanex.sdk.jsbridge.JsBridgeCallback;
import com.pellanex.sdk.jsbridge.JsBridgeController;
import com.pellanex.sdk.jsbridge.host.BridgePermissionHost;
import com.pellanex.sdk.jsbridge.host.BridgeTtsPlayer;
import com.pellanex.sdk.jsbridge.host.BridgeTtsRouteController;
import com.pellanex.sdk.jsbridge.host.TranslateHistoryRepository;
import com.pellanex.sdk.jsbridge.model.BridgeMessage;
import com.pellanex.sdk.req.AsrSse;
import com.pellanex.sdk.req.LanguageType;
import com.pellanex.sdk.req.TTsFormat;
import com.pellanex.sdk.req.TTsType;
import com.pellanex.sdk.utils.SobLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 处理 translate.* / record.* 相关的 method。
 */
public class TranslateBridgeHandler implements IJsBridgeHandler {

    private static final String TAG = "TranslateBridgeHandler";

    /**
     * Channel for every pushed event (asr.result, translate.result, translate.lastPackage,
     * asr.stereo.result, translate.text.split.result, recoder.status). Replies to a request go
     * through that request's JsBridgeCallback instead, so a start can succeed and its results
     * still arrive later as events.
     */
    private final JsBridgeController controller; // 发送事件使用
    private final Context context;
    /**
     * May be null. startByAudio then treats the record permission as granted. This also means the
     * permission request branch only runs when a host exists.
     */
    private final BridgePermissionHost permissionHost;
    /**
     * Receives synthesized PCM from onTtsResult and is stopped on every stop path. When it also
     * implements BridgeTtsRouteController, it gets the ttsRoute at each start that needs TTS.
     */
    private final BridgeTtsPlayer ttsPlayer;
    /**
     * May be null. Every read and write path checks it, then skips the write, returns an empty
     * history list or reports "session not found" rather than failing.
     */
    private final TranslateHistoryRepository historyRepository;

    // ====================== 会话状态（用于来电自动停止 / 事件归档）======================
    private volatile boolean bridgeSessionUsingDeviceRecord = false; // 蓝牙设备录音
    /**
     * Listener registered for the current BLE session. It is kept so the next BLE start can remove
     * it from the speech processing manager before it registers a new one, which avoids two
     * listeners receiving the same results.
     */
    private volatile ISpeechProcessingCallback bridgeDeviceSpeechCallback = null;
    /**
     * Passed unchanged to stopDeviceRecorder so stop uses the same mode that startDeviceRecord
     * got. It is derived from the session type by mapBridgeTypeToDeviceRecordType, and each start
     * resets it to 1.
     */
    private volatile int bridgeSessionDeviceRecordType = 1; // 1=实时录音，2=通话录音
    /**
     * Decides the device record type, whether the call monitor is registered, the type sent in the
     * auto-stop event and the type written to history meta. It is null when the page omitted the
     * type key.
     */
    private volatile String bridgeSessionType = null; // H5 传入：会议纪要/同声翻译/面对面/通话记录
    private volatile String bridgeSessionTitle = null;
    /**
     * Set when the start task actually runs, not when the request arrives. Every history item
     * saved by the session callbacks uses it as recordTime, so all segments of one session share
     * one timestamp.
     */
    private volatile long bridgeSessionStartTime = 0L; // translate.startByAudio 调用时间
    /**
     * Learned from the first definite ASR or translation result that carries a requestId. Until
     * then, onFileSaved drops audio paths and lastPackage events leave out requestId.
     */
    private volatile String bridgeSessionRequestId = null;
    /**
     * One-shot flags that each start resets. They make meta and language be written to history at
     * most once per session, on the first definite result whose write succeeds.
     */
    private volatile boolean bridgeSessionMetaWritten = false;
    private volatile boolean bridgeSessionLanguageWritten = false;

    /**
     * Changed only inside the synchronized register and unregister methods. It is true only after
     * a listener was attached without an exception.
     */
    private volatile boolean callStateMonitorRegistered = false;
    /**
     * In-call value from the previous callback. Auto stop fires only on a change from true to
     * false, so registration seeds it with isInCallNow() instead of leaving the default false.
     */
    private volatile boolean lastKnownInCall = false;
    /**
     * Filled lazily by ensureCallStateMonitorRegistered or isInCallNow and then reused, so both
     * use the same TelephonyManager.
     */
    private TelephonyManager telephonyManager;

    /**
     * At most one of these two is non-null while registered, chosen by SDK level. Unregister must
     * detach the same instance, so each is kept until the finally block clears it.
     */
    private PhoneStateListener legacyCallStateListener; // API < 31
    private ModernCallStateCallback modernCallStateCallback; // API >= 31

    public TranslateBridgeHandler(JsBridgeController controller,
                                  Context context,
                                  BridgePermissionHost permissionHost,
                                  BridgeTtsPlayer ttsPlayer,
                                  TranslateHistoryRepository historyRepository) {
        this.controller = controller;
        // Only the application context is kept. A null context turns off call monitoring, makes
        // isInCallNow return false, and keeps the start task from replacing the SDK recorder.
        this.context = context == null ? null : context.getApplicationContext();
        this.permissionHost = permissionHost;
        this.ttsPlayer = ttsPlayer;
        this.historyRepository = historyRepository;
    }

    @Override
    public boolean accept(String method) {
        // Must list exactly the names that handle() dispatches. A name accepted here but missing
        // below falls through to the unknown-method error.
        return "translate.startByAudio".equals(method)
                || "translate.stop".equals(method)
                || "translate.byTextWithSplit".equals(method)
                || "translate.cancelSplitRequest".equals(method)
                || "translate.saveResult".equals(method)
                || "translate.updateSessionMeta".equals(method)
                || "translate.getHistory".equals(method)
                || "translate.getSessionDetail".equals(method)
                || "translate.deleteSession".equals(method)
                || "translate.clearHistory".equals(method)
                // 录音状态查询
                || "translate.getRecordingState".equals(method)
                // 通话状态查询（宿主判断来电状态）
                || "translate.isInCall".equals(method)
                // 会话状态查询（蓝牙录音 / 手机录音）
                || "record.getDeviceSessionState".equals(method)
                || "record.getPhoneSessionState".equals(method)
                // 音频路径更新
                || "translate.updateSessionAudioPath".equals(method)
                // 总结任务 ID 更新
                || "translate.updateSessionTaskId".equals(method)
                // 会话语言更新
                || "translate.updateSessionLanguage".equals(method)
                // 会话摘要更新
                || "translate.updateSessionSummary".equals(method);
    }

    @Override
    public void handle(BridgeMessage message, JsBridgeCallback callback) {
        // Dispatch compares exact strings in a chain. Every branch returns, so one message runs
        // exactly one handler.
        String m = message.getMethod();

        if ("translate.startByAudio".equals(m)) {
            startTranslateByAudio(message, callback);
            return;
        }

        if ("translate.stop".equals(m)) {
            stopTranslate(callback);
            return;
        }

        if ("translate.byTextWithSplit".equals(m)) {
            translateByTextWithSplit(message, callback);
            return;
        }

        if ("translate.cancelSplitRequest".equals(m)) {
            cancelSplitRequest(callback);
            return;
        }

        if ("translate.saveResult".equals(m)) {
            saveResult(message, callback);
            return;
        }

        if ("translate.updateSessionMeta".equals(m)) {
            updateSessionMeta(message, callback);
            return;
        }

        if ("translate.getHistory".equals(m)) {
            getHistory(message, callback);
            return;
        }

        if ("translate.getSessionDetail".equals(m)) {
            getSessionDetail(message, callback);
            return;
        }

        if ("translate.deleteSession".equals(m)) {
            deleteSession(message, callback);
            return;
        }

        if ("translate.clearHistory".equals(m)) {
            clearHistory(message, callback);
            return;
        }

        if ("translate.getRecordingState".equals(m)) {
            getRecordingState(callback);
            return;
        }

        if ("translate.isInCall".equals(m)) {
            getInCallState(callback);
            return;
        }

        if ("record.getDeviceSessionState".equals(m)) {
            getDeviceRecordSessionState(callback);
            return;
        }

        if ("record.getPhoneSessionState".equals(m)) {
            getPhoneRecordSessionState(callback);
            return;
        }


        if ("translate.updateSessionAudioPath".equals(m)) {
            updateSessionAudioPath(message, callback);
            return;
        }

        if ("translate.updateSessionTaskId".equals(m)) {
            updateSessionTaskId(message, callback);
            return;
        }

        if ("translate.updateSessionLanguage".equals(m)) {
            updateSessionLanguage(message, callback);
            return;
        }

        if ("translate.updateSessionSummary".equals(m)) {
            updateSessionSummary(message, callback);
            return;
        }

        // Reached only when accept() and this chain disagree, or when handle is called without
        // going through accept.
        callback.onError(-1, "unknown method: " + m);
    }

    /* ==================== 录音设备状态 / 通话自动停止 ==================== */

    private synchronized void ensureCallStateMonitorRegistered() {
        // Calling it again while registered returns at once. synchronized stops register and
        // unregister from interleaving on the shared listener fields and flag. A null context or a
        // missing telephony service leaves the flag false.
        if (context == null || callStateMonitorRegistered) {
            return;
        }
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        if (telephonyManager == null) {
            return;
        }
        // Seeding from the live state matters. If recording starts during a call, the end of that
        // call is still a true-to-false change and stops the session.
        lastKnownInCall = isInCallNow();
        try {
            // From API 31 (S), the TelephonyCallback API is used with callbacks on the main
            // executor. Older versions use PhoneStateListener with LISTEN_CALL_STATE. Both paths
            // end in handleCallStateChanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                modernCallStateCallback = new ModernCallStateCallback();
                telephonyManager.registerTelephonyCallback(context.getMainExecutor(), modernCallStateCallback);
            } else {
                legacyCallStateListener = new PhoneStateListener() {
                    @Override
                    public void onCallStateChanged(int state, String phoneNumber) {
                        handleCallStateChanged(state);
                    }
                };
                telephonyManager.listen(legacyCallStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
            callStateMonitorRegistered = true;
        } catch (Throwable ignore) {
            // Any failure during registration leaves the flag false. The next call-record start
            // then tries again instead of assuming a listener is attached.
            callStateMonitorRegistered = false;
        }
    }

    /**
     * Does nothing when no listener is registered. The finally block clears both listener
     * references and the flag even if detaching throws, so the next ensure call starts from a
     * clean state.
     */
    private synchronized void unregisterCallStateMonitor() {
        if (!callStateMonitorRegistered) {
            return;
        }
        try {
            TelephonyManager tm = telephonyManager;
            if (tm != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (modernCallStateCallback != null) {
                        tm.unregisterTelephonyCallback(modernCallStateCallback);
                    }
                } else {
                    if (legacyCallStateListener != null) {
                        tm.listen(legacyCallStateListener, PhoneStateListener.LISTEN_NONE);
                    }
                }
            }
        } catch (Throwable ignore) {
            // ignore
        } finally {
            modernCallStateCallback = null;
            legacyCallStateListener = null;
            callStateMonitorRegistered = false;
        }
    }

    private void handleCallStateChanged(int state) {
        // RINGING counts as in call along with OFFHOOK, so only IDLE counts as not in call.
        boolean inCallNow = (state == TelephonyManager.CALL_STATE_OFFHOOK) || (state == TelephonyManager.CALL_STATE_RINGING);
        // Example: for a call_record session, with lastKnownInCall true, an IDLE state sets
        // autoStop to true. For a live_record session, or IDLE after IDLE, only lastKnownInCall is
        // updated.
        boolean autoStop = lastKnownInCall && !inCallNow && isCallRecordType(bridgeSessionType);
        // Updated before the early return, so each callback compares against the one just before
        // it whatever the session type.
        lastKnownInCall = inCallNow;

        if (!autoStop) {
            return;
        }
        // 来电/通话结束自动终止：停止录音（照抄 stop 口径），并主动推送 JS 事件提示。
        try {
            // Uses the same stop path as translate.stop. That path also unregisters this monitor,
            // so one call ending stops at most one session.
            stopTranslateInternal();

            Map<String, Object> payload = new HashMap<>();
            payload.put("isRecording", false);
            payload.put("scenario", "translate");
            payload.put("type", bridgeSessionType);
            payload.put("reason", "call_ended");
            // The event reports isRecording false with reason "call_ended" and the session type.
            // This lets the page tell an automatic stop from its own translate.stop, which sends
            // no event.
            controller.sendEvent("recoder.status", payload);
        } catch (Throwable t) {
            // Failures are logged and not rethrown, so an SDK error during auto stop does not
            // escape into the telephony callback.
            SobLog.e(TAG, "auto stop call translate failed", t);
        }
    }

    /**
     * Adapter for the API 31+ TelephonyCallback interface that forwards to the same
     * handleCallStateChanged the legacy listener uses. Its private constructor means only
     * ensureCallStateMonitorRegistered creates it.
     */
    public final class ModernCallStateCallback extends TelephonyCallback implements TelephonyCallback.CallStateListener {
        private ModernCallStateCallback() {
        }

        @Override
        public void onCallStateChanged(int state) {
            handleCallStateChanged(state);
        }
    }

    /**
     * Combines three signals, each in its own try so one failing source does not hide the others:
     * Telecom isInCall, the TelephonyManager call state and the audio mode. The result is true if
     * any of them reports a call.
     */
    private boolean isInCallNow() {
        if (context == null) {
            return false;
        }
        boolean inCall = false;
        // 1) 系统 Telecom 通话状态（失败则继续使用后续降级手段）
        try {
            TelecomManager tm = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            if (tm != null && tm.isInCall()) {
                inCall = true;
            }
        } catch (Throwable ignore) {
            // ignore
        }

        // 2) 传统电话状态
        try {
            // Reuses or fills the shared telephonyManager field, so a later registration finds it
            // already set.
            TelephonyManager tm = telephonyManager;
            if (tm == null) {
                tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                telephonyManager = tm;
            }
            if (tm != null) {
                int state = tm.getCallState();
                if (state == TelephonyManager.CALL_STATE_OFFHOOK || state == TelephonyManager.CALL_STATE_RINGING) {
                    inCall = true;
                }
            }
        } catch (Throwable ignore) {
            // ignore
        }

        // 3) 音频模式兜底：通话中通常会进入 IN_CALL/COMMUNICATION（不同 ROM 表现可能不同）
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                int mode = audioManager.getMode();
                if (mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION) {
                    // IN_CALL or IN_COMMUNICATION returns true at once. An app using communication
                    // audio mode can therefore make this report a call while telephony reports
                    // idle.
                    return true;
                }
            }
        } catch (Throwable ignore) {
            // ignore
        }

        return inCall;
    }

    private void getRecordingState(JsBridgeCallback callback) {
        try {
            // Reads whatever recorder the SDK holds, not this handler's session fields. With no
            // recorder it reports isRecording false. scenario and type are added only when the
            // recorder returns non-null values.
            BaseAudioRecorder recorder = StarBurstSdk.getInstance().getAudioRecorder();
            boolean isRecording = recorder != null && recorder.isRecording();
            String scenario = recorder != null ? recorder.getRecordingScenario() : null;
            String type = recorder != null ? recorder.getRecordingType() : null;

            Map<String, Object> result = new HashMap<>();
            result.put("isRecording", isRecording);
            if (scenario != null) {
                result.put("scenario", scenario);
            }
            if (type != null) {
                result.put("type", type);
            }
            callback.onSuccess(result);
        } catch (Exception e) {
            callback.onError(-1, e.getMessage() != null ? e.getMessage() : "getRecordingState failed");
        }
    }

    private void getInCallState(JsBridgeCallback callback) {
        try {
            Map<String, Object> result = new HashMap<>();
            // Evaluated fresh on every request. It does not read lastKnownInCall, so it works
            // whether or not the monitor is registered.
            result.put("inCall", isInCallNow());
            callback.onSuccess(result);
        } catch (Exception e) {
            callback.onError(-1, e.getMessage() != null ? e.getMessage() : "translate.isInCall failed");
        }
    }

    private void getDeviceRecordSessionState(JsBridgeCallback callback) {
        try {
            // Reports the Bluetooth device pipeline state, not the fields kept here. When started
            // it adds the numeric recordType and its scenario name: 2 gives call_record, 1 gives
            // live_record, anything else gives unknown.
            AsrBtDataManager manager = AsrBtDataManager.getInstance();
            boolean started = manager != null && manager.isStart();
            Map<String, Object> result = new HashMap<>();
            if (started) {
                result.put("status", "started");
                int recordType = manager.recordTypeGet();
                result.put("recordType", recordType);
                result.put("scenario", mapDeviceRecordTypeToScenario(recordType));
            } else {
                result.put("status", "stopped");
            }
            callback.onSuccess(result);
        } catch (Exception e) {
            callback.onError(-1, e.getMessage() != null ? e.getMessage() : "record.getDeviceSessionState failed");
        }
    }

    private void getPhoneRecordSessionState(JsBridgeCallback callback) {
        try {
            // Same recorder source as getRecordingState, but status is a started/stopped string.
            // scenario and type are looked up only when recording is active.
            BaseAudioRecorder recorder = StarBurstSdk.getInstance().getAudioRecorder();
            boolean started = recorder != null && recorder.isRecording();
            Map<String, Object> result = new HashMap<>();
            result.put("status", started ? "started" : "stopped");
            if (started && recorder != null) {
                // 尽量回传场景/类型，失败不阻断（这里本身已 try/catch）
                String scenario = recorder.getRecordingScenario();
                String type = recorder.getRecordingType();
                if (scenario != null) {
                    result.put("scenario", scenario);
                }
                if (type != null) {
                    result.put("type", type);
                }
            }
            callback.onSuccess(result);
        } catch (Exception e) {
            callback.onError(-1, e.getMessage() != null ? e.getMessage() : "record.getPhoneSessionState failed");
        }
    }

    /**
     * Null returns false. The English forms are compared after trimming and ignoring case, so "
     * Call_Record " matches. The Chinese check is a substring test, so any type containing 通话
     * matches.
     */
    private static boolean isCallRecordType(String type) {
        if (type == null) {
            return false;
        }
        String t = type.trim();
        String lower = t.toLowerCase();
        return "call_record".equals(lower)
                || "call".equals(lower)
                || "callrecord".equals(lower)
                || t.contains("通话");
    }

    /**
     * Example: type "call" gives 2; null, "live_record" or 会议纪要 gives 1. The result goes to
     * startDeviceRecord and is kept for stopDeviceRecorder.
     */
    private static int mapBridgeTypeToDeviceRecordType(String type) {
        // 1=实时录音（会议纪要/同声翻译/面对面/默认）
        // 2=通话录音（call_record）
        if (isCallRecordType(type)) {
            return 2;
        }
        return 1;
    }

    /**
     * Used only to report a device recordType to JS.
     */
    private static String mapDeviceRecordTypeToScenario(int recordType) {
        switch (recordType) {
            case 2:
                return "call_record";
            case 1:
                return "live_record";
            default:
                return "unknown";
        }
    }

    /**
     * Writes type/title once per session. Empty strings count as absent. If both are absent,
     * nothing is written and the flag stays false, so later results call this again and find
     * nothing again.
     */
    private void writeBridgeSessionMetaIfNeeded(String requestId) {
        if (bridgeSessionMetaWritten) {
            return;
        }
        if (TextUtils.isEmpty(requestId) || historyRepository == null) {
            return;
        }
        String type = bridgeSessionType;
        String title = bridgeSessionTitle;
        if (TextUtils.isEmpty(type)) {
            type = null;
        }
        if (TextUtils.isEmpty(title)) {
            title = null;
        }
        if (type == null && title == null) {
            return;
        }
        // The flag is set only after the repository call returns. If the write throws, the next
        // definite result tries it again.
        historyRepository.updateSessionMeta(requestId, type, title);
        bridgeSessionMetaWritten = true;
    }

    /**
     * Same once-per-session rule for the language. The callers pass the raw fromLanguage string,
     * not the parsed LanguageType. An empty value is skipped without setting the flag.
     */
    private void writeBridgeSessionLanguageIfNeeded(String requestId, String language) {
        if (bridgeSessionLanguageWritten) {
            return;
        }
        if (TextUtils.isEmpty(requestId) || historyRepository == null) {
            return;
        }
        if (TextUtils.isEmpty(language)) {
            return;
        }
        historyRepository.setSessionLanguage(requestId, language);
        bridgeSessionLanguageWritten = true;
    }

    /* ==================== startByAudio ==================== */

    private void startTranslateByAudio(BridgeMessage message, JsBridgeCallback callback) {
        // params must be a map. Anything else, including no params, fails with -1 before any state
        // changes or SDK calls.
        if (!(message.getParams() instanceof Map)) {
            callback.onError(-1, "params must be object");
            return;
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> params = (Map<String, Object>) message.getParams();

        // 调试：打印原始 params，便于排查 H5 字段/类型问题
        try {
            // Logging sits in a try so a failing toString on a param value can never abort the
            // start.
            SobLog.d(TAG, "translate.startByAudio params=" + params);
        } catch (Throwable ignore) {
        }

        // Defaults: translation on, zh-CN to en-US. getBoolean reads a non-boolean value as true
        // only for the text "true".
        boolean isTranslate = getBoolean(params, "isTranslate", true);
        String fromLang = getString(params, "fromLanguage", "zh-CN");
        String toLang = getString(params, "toLanguage", "en-US");

        // 本次会话元信息（用于落库 meta / 通话自动停止）
        String sessionType = getOptionalString(params, "type");
        try {
            SobLog.d(TAG, "translate.startByAudio bridgeSessionType=" + sessionType);
        } catch (Throwable ignore) {
        }
        // type and title use getOptionalString, so an omitted key stays null and an explicit null
        // becomes "". An empty type gets the same feature id as an omitted one and counts as
        // absent when meta is written.
        String sessionTitle = getOptionalString(params, "title");

        // After blank values fall back to BLE, only BLE (after trim and uppercase, so "ble" also
        // counts) selects device recording. Any other text, including an unknown one, takes the
        // phone-recorder path.
        String rawRecordType = getString(params, "recordType", "BLE"); // BLE / SCO_EARPHONE / PHONE
        // 兼容：若入参误传空白，统一回退到默认 BLE，避免设备录音走进 else 分支触发手机录音权限
        String recordType = TextUtils.isEmpty(rawRecordType) || TextUtils.isEmpty(rawRecordType.trim())
                ? "BLE" : rawRecordType;
        // ttsRoute 不传则默认 EARPHONE
        String ttsRouteRaw = getOptionalString(params, "ttsRoute");
        // An omitted or empty ttsRoute becomes EARPHONE. It matters only when isNeedTts is true
        // and the player accepts routes.
        String ttsRoute = TextUtils.isEmpty(ttsRouteRaw) ? "EARPHONE" : ttsRouteRaw;
        // Unknown language strings quietly fall back to ZH_CN/EN_US for the SDK and feature
        // checks. History still stores the original fromLang/toLang strings.
        LanguageType parsedFrom = LanguageType.fromString(fromLang);
        LanguageType parsedTo = LanguageType.fromString(toLang);
        LanguageType fromLanguageType = parsedFrom == null ? LanguageType.ZH_CN : parsedFrom;
        LanguageType toLanguageType = parsedTo == null ? LanguageType.EN_US : parsedTo;

        boolean isNeedTts = getBoolean(params, "isNeedTts", false);

        // The key is spelled tTsFormat. The default "pcm" gives PCM; an unknown text gives MP3
        // through parseTtsFormat.
        TTsFormat ttsFormat = parseTtsFormat(getString(params, "tTsFormat", "pcm"));
        String ttsSpeaker = getString(params, "ttsSpeaker", null);

        // format, codec and the two opus package sizes reach only the phone-recorder start calls.
        // The BLE device start does not take them.
        String format = getString(params, "format", "raw");
        String codec = getString(params, "codec", "raw");
        int opusInputPackageSize = getInt(params, "opusInputPackageSize", 0);
        int opusOutputPackageSize = getInt(params, "opusOutputPackageSize", 0);

        // 调试：打印实际用于路由/翻译开关的字段
        try {
            SobLog.d(TAG, "translate.startByAudio normalized"
                            + " isTranslate=" + isTranslate
                            + " type=" + sessionType
                            + " recordType=" + recordType
                            + " from=" + fromLang
                            + " to=" + toLang
                            + " isNeedTts=" + isNeedTts
                            + " ttsRoute=" + ttsRoute
            );
        } catch (Throwable ignore) {
        }

        // ========== 功能开关校验（TC）==========
        String featureId = resolveFeatureId(sessionType, isTranslate);
        // The source language is always checked; the target only when isTranslate. A pure ASR
        // session with an unsupported toLanguage still starts. A refusal returns the decision's
        // own code and message.
        TcFeatureDecision sourceDecision = TcFeatureManager.getInstance().checkFeatureLanguage(
                featureId,
                fromLanguageType.getLanguage()
        );
        if (!sourceDecision.isAllowed()) {
            callback.onError(sourceDecision.getCode(), sourceDecision.getMessage());
            return;
        }
        if (isTranslate) {
            TcFeatureDecision targetDecision = TcFeatureManager.getInstance().checkFeatureLanguage(
                    featureId,
                    toLanguageType.getLanguage()
            );
            if (!targetDecision.isAllowed()) {
                callback.onError(targetDecision.getCode(), targetDecision.getMessage());
                return;
            }
        }

        // BLE skips the permission check, and a null permissionHost counts as granted. This
        // guarantees permissionHost is non-null in the request branch below.
        boolean isBle = "BLE".equals(recordType.trim().toUpperCase()); // 蓝牙录音

        // 录音设备路由放到 startByAudio 内部。
        // BLE 不需要录音权限，SCO/PHONE 需要 RECORD_AUDIO。
        boolean hasRecordPermission = isBle || (permissionHost == null)
                || permissionHost.checkPermission("record_audio");

        // The work is a Runnable so it can run at once or later from the permission result. All
        // session state and SDK calls are inside it, so a denied permission leaves the previous
        // session's fields untouched.
        Runnable startTask = () -> {
            try {
                // ========== 会话状态记录（用于来电自动停止 / 事件落库归档）==========
                bridgeSessionStartTime = System.currentTimeMillis();
                // Every per-session field is reset before any SDK call. Results for the new
                // session then never reuse the old requestId, meta flags or device mode.
                bridgeSessionType = sessionType;
                bridgeSessionTitle = sessionTitle;
                bridgeSessionRequestId = null;
                bridgeSessionMetaWritten = false;
                bridgeSessionLanguageWritten = false;
                bridgeSessionUsingDeviceRecord = false;
                bridgeSessionDeviceRecordType = 1;

                // ========== 录音设备路由（由 recordType 决定）==========
            /*
              translate参数含义：
              - recordType: "BLE" (蓝牙录音，默认)
              - recordType: "SCO_EARPHONE" (通过SCO通道传输的耳机模式)
              - recordType: "PHONE" (手机录音)
             */
                if (context != null) {
                    // With a context, each start sets the StarburstAudioRecorder singleton as the
                    // SDK recorder. Without one, the recorder the SDK already holds is used, and
                    // it may be null.
                    StarBurstSdk.getInstance().setAudioRecorder(StarburstAudioRecorder.getInstance(context));
                }
                BaseAudioRecorder recorder = StarBurstSdk.getInstance().getAudioRecorder();

                // 设置 TTS 输出路由（TTS 合成后，交给宿主播放 pcm/ogg）
                if (isNeedTts && ttsPlayer instanceof BridgeTtsRouteController) {
                    ((BridgeTtsRouteController) ttsPlayer).setTtsRoute(ttsRoute);
                }

                // One callback object per start, shared by all three start paths. It turns SDK
                // results into bridge events and history writes using the session fields above.
                ISpeechProcessingCallback speechCallback = new ISpeechProcessingCallback() {

                    @Override
                    public void onFileSaved(String filePath) {
                        // An audio file that arrives before any requestId is known is not
                        // recorded, because the path is keyed by session id.
                        if (TextUtils.isEmpty(bridgeSessionRequestId)) {
                            return;
                        }
                        if (filePath != null && historyRepository != null) {
                            historyRepository.setSessionAudioPath(bridgeSessionRequestId, filePath);
                        }
                    }

                    @Override
                    public void onLastPackage() {
                        // requestId is added only when known. The page receives isLastPackage
                        // either way.
                        Map<String, Object> data = new HashMap<>();
                        if (!TextUtils.isEmpty(bridgeSessionRequestId)) {
                            data.put("requestId", bridgeSessionRequestId);
                        }
                        data.put("isLastPackage", true);
                        controller.sendEvent("translate.lastPackage", data);
                    }

                    @Override
                    public void onStop(String requestId) {
                    }

                    @Override
                    public void onClose() {

                    }

                    @Override
                    public void onVoiceRecord(byte[] data) {
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Errors go out as asr.result events carrying code and message instead of
                        // text fields. The page tells them apart by which keys are present.
                        Map<String, Object> data = new HashMap<>();
                        data.put("code", code);
                        data.put("message", message);
                        controller.sendEvent("asr.result", data);
                    }

                    @Override
                    public void onTtsResult(int type, byte[] pcmData, int tag, String text) {
                        // Only non-empty PCM reaches the player, with tag and text passed as they
                        // are. The type argument is not used.
                        if (ttsPlayer != null && pcmData != null && pcmData.length > 0) {
                            ttsPlayer.feedPcm(pcmData, tag, text);
                        }
                    }

                    @Override
                    public void onSpeakerResult(AsrRes res) {
                        // 说话人分离回调
                    }

                    @Override
                    public void onStereoRecognizeText(int channelId, AsrRes res) {
                        // Stereo results are forwarded per channel but never saved to history.
                        if (res == null) return;
                        Map<String, Object> data = new HashMap<>();
                        data.put("channel", channelId);
                        data.put("requestId", res.getRequestId());
                        data.put("textResult", res.getTextResult());
                        data.put("definite", res.isDefinite());
                        data.put("definiteIndex", res.getDefiniteIndex());
                        data.put("sequence", res.getSequence());
                        controller.sendEvent("asr.stereo.result", data);
                    }

                    @Override
                    public void onRecognizeText(AsrRes res) {
                        // Every partial and final result is sent to JS. Only definite results with
                        // non-empty text are saved.
                        if (res == null) return;
                        Map<String, Object> data = new HashMap<>();
                        data.put("requestId", res.getRequestId());
                        data.put("textResult", res.getTextResult());
                        data.put("definite", res.isDefinite());
                        data.put("definiteIndex", res.getDefiniteIndex());
                        data.put("sequence", res.getSequence());
                        controller.sendEvent("asr.result", data);

                        // 语音识别结果落库（仅 definite=true 且有文本）
                        if (res.isDefinite() && !TextUtils.isEmpty(res.getTextResult())) {
                            String requestId = res.getRequestId();
                            if (requestId != null) {
                                // A non-null requestId from a result becomes the session id.
                                // onFileSaved and lastPackage use it from then on.
                                bridgeSessionRequestId = requestId;
                            }
                            if (requestId == null) {
                                // Without a requestId on the result, the known session id is
                                // reused. If none is known, "jsbridge_" plus the current millis is
                                // used for this write only, so two such results get different ids.
                                requestId = bridgeSessionRequestId != null ? bridgeSessionRequestId : ("jsbridge_" + System.currentTimeMillis());
                            }
                            // A missing definiteIndex is stored as 0.
                            int definiteIndex = res.getDefiniteIndex() != null ? res.getDefiniteIndex() : 0;
                            // ASR-only segments are saved with a null translation. onTranslateText
                            // saves the translated pair under its own definiteIndex.
                            saveHistory(requestId, definiteIndex,
                                    res.getTextResult(), null, fromLang, toLang, bridgeSessionStartTime);
                            // 写入 meta（type/title）+ 语言（首次）
                            writeBridgeSessionMetaIfNeeded(requestId);
                            writeBridgeSessionLanguageIfNeeded(requestId, fromLang);
                        }
                    }

                    @Override
                    public void onTranslateText(AsrRes res) {
                        // When the session is not a translation, translation results are dropped
                        // entirely: no event and no history write.
                        if (!isTranslate || res == null || res.getTranslateResult() == null) {
                            return;
                        }
                        AsrRes.TranslateResultDTO tr = res.getTranslateResult();
                        Map<String, Object> data = new HashMap<>();
                        data.put("requestId", res.getRequestId());
                        data.put("text", tr.getText());
                        data.put("definite", tr.isDefinite());
                        data.put("definiteIndex", tr.getDefiniteIndex());
                        controller.sendEvent("translate.result", data);

                        // 翻译结果落库（仅 definite=true 且有文本）
                        if (tr.isDefinite() && !TextUtils.isEmpty(tr.getText())) {
                            String requestId = res.getRequestId();
                            if (requestId != null) {
                                bridgeSessionRequestId = requestId;
                            }
                            if (requestId == null) {
                                requestId = bridgeSessionRequestId != null ? bridgeSessionRequestId : ("jsbridge_" + System.currentTimeMillis());
                            }
                            int definiteIndex = tr.getDefiniteIndex() != null ? tr.getDefiniteIndex() : 0;
                            // A null ASR text on a translation result is saved as "" so the
                            // translated item always has both fields.
                            String asrText = res.getTextResult() != null ? res.getTextResult() : "";
                            saveHistory(requestId, definiteIndex,
                                    asrText, tr.getText(), fromLang, toLang, bridgeSessionStartTime);
                            // 写入 meta（type/title）+ 语言（首次）
                            writeBridgeSessionMetaIfNeeded(requestId);
                            writeBridgeSessionLanguageIfNeeded(requestId, fromLang);
                        }
                    }
                };

                // Device path: the Bluetooth handler records and the SDK delivers results to
                // speechCallback, which is registered as the manager's callback.
                if (isBle) {
                    // Uses bridgeSessionType, which was just set from this request's type, so the
                    // device mode and the call-monitor decision use the same value.
                    int deviceRecordType = mapBridgeTypeToDeviceRecordType(bridgeSessionType);
                    bridgeSessionUsingDeviceRecord = true;
                    bridgeSessionDeviceRecordType = deviceRecordType;
                    if (bridgeDeviceSpeechCallback != null) {
                        StarBurstSdk.getInstance().getClientApi()
                                .getSpeechProcessingManager()
                                .removeSpeechProcessingListener(bridgeDeviceSpeechCallback);
                    }
                    bridgeDeviceSpeechCallback = speechCallback;
                    StarBurstSdk.getInstance().getClientApi()
                            .getSpeechProcessingManager()
                            .setSpeechProcessingCallback(speechCallback);
                    // TTS is always requested as TTsType.STREAM on this path. Synthesized audio
                    // then reaches onTtsResult like on the phone path.
                    StarBurstSdk.getInstance().getClientApi()
                            .getSpeechProcessingManager()
                            .getBluetoothDeviceHandler()
                            .startDeviceRecord(
                                    deviceRecordType,
                                    isTranslate,
                                    fromLanguageType,
                                    toLanguageType,
                                    isNeedTts,
                                    ttsFormat,
                                    TTsType.STREAM,
                                    ttsSpeaker,
                                    1.0f,
                                    null
                            );
                } else {
                    // 应用录音设备类型（SCO_EARPHONE / PHONE）
                    applyRecordType(recorder, recordType);

                    // Phone/SCO path: the recorder was configured by applyRecordType. isTranslate
                    // picks full translation or ASR only, and the callback is passed directly.
                    if (isTranslate) {
                        StarBurstSdk.getInstance().getClientApi()
                                .getSpeechProcessingManager()
                                .startTranslateByAudio(
                                        fromLanguageType,
                                        toLanguageType,
                                        isNeedTts,
                                        ttsFormat,
                                        ttsSpeaker,
                                        format,
                                        codec,
                                        opusInputPackageSize,
                                        opusOutputPackageSize,
                                        speechCallback
                                );
                    } else {
                        StarBurstSdk.getInstance().getClientApi()
                                .getSpeechProcessingManager()
                                .startAsrByAudio(
                                        isNeedTts,
                                        fromLanguageType,
                                        ttsFormat,
                                        ttsSpeaker,
                                        format,
                                        codec,
                                        opusInputPackageSize,
                                        opusOutputPackageSize,
                                        speechCallback
                                );
                    }
                }

                // 录音类型绑定到当前 Recorder，供 getRecordingState 等查询录音场景
                if (recorder != null && bridgeSessionType != null) {
                    // Lets getRecordingState report the page's type. When the type is null, the
                    // recorder keeps whatever type it had before.
                    recorder.setRecordingType(bridgeSessionType);
                }
                // Only call-record sessions watch call state. Every other start removes a monitor
                // left from an earlier call-record session.
                if (isCallRecordType(bridgeSessionType)) {
                    ensureCallStateMonitorRegistered();
                } else {
                    unregisterCallStateMonitor();
                }

                // Success means the start calls returned without throwing. Recognition output
                // arrives later as events.
                callback.onSuccess(null);
            } catch (Exception e) {
                // With no exception message, the reply names the path taken, such as
                // "startAsrByAudio failed".
                callback.onError(-1, e.getMessage() != null ? e.getMessage() : (isTranslate ? "startTranslateByAudio" : "startAsrByAudio") + " failed");
            }
        };

        if (hasRecordPermission) {
            startTask.run();
        } else {
            // The start runs from the permission result, possibly much later. Any value other than
            // TRUE, including a missing key, is a denial and gets code 1000.
            permissionHost.requestPermissions(new String[]{"record_audio"}, result -> {
                Boolean granted = result.get("record_audio");
                if (Boolean.TRUE.equals(granted)) {
                    startTask.run();
                } else {
                    callback.onError(1000, "audioRecoder error： no record permission");
                }
            });
        }
    }

    /**
     * Reply for translate.stop. Unlike the call-end auto stop, it sends no recoder.status event.
     */
    private void stopTranslate(JsBridgeCallback callback) {
        try {
            stopTranslateInternal();
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError(-1, e.getMessage() != null ? e.getMessage() : "stop failed");
        }
    }

    /**
     * Stops TTS playback first, then the pipeline the last start used: the device recorder for BLE
     * sessions, otherwise stopRecoder. It also runs when nothing was started.
     */
    private void stopTranslateInternal() {
        if (ttsPlayer != null) {
            ttsPlayer.stop();
        }
        if (bridgeSessionUsingDeviceRecord) {
            StarBurstSdk.getInstance().getClientApi()
                    .getSpeechProcessingManager()
                    .getBluetoothDeviceHandler()
                    .stopDeviceRecorder(bridgeSessionDeviceRecordType);
        } else {
            StarBurstSdk.getInstance().getClientApi()
                    .getSpeechProcessingManager()
                    .stopRecoder();
        }

        // Reached only if the SDK stop calls did not throw. On an exception, the monitor and
        // bridgeSessionUsingDeviceRecord stay as they were. The type, title and requestId fields
        // are never cleared here.
        unregisterCallStateMonitor();
        bridgeSessionUsingDeviceRecord = false;
    }

    /* ==================== 文本分段翻译(SSE)：byTextWithSplit ==================== */

    private static TTsFormat parseTtsFormat(String fmt) {
        // Matched after lower-casing: "PCM" gives PCM, "ogg" or "OGG_OPUS" gives OGG, and empty,
        // "mp3" or any unknown value gives MP3.
        if (TextUtils.isEmpty(fmt)) {
            return TTsFormat.MP3;
        }
        String f = fmt.toLowerCase();
        switch (f) {
            case "pcm":
                return TTsFormat.PCM;
            case "ogg":
            case "ogg_opus":
                return TTsFormat.OGG;
            case "mp3":
            default:
                return TTsFormat.MP3;
        }
    }

    /**
     * Streams a split text translation. The reply only confirms the request started; every chunk
     * arrives as a translate.text.split.result event.
     */
    private void translateByTextWithSplit(BridgeMessage message, JsBridgeCallback callback) {
        if (!(message.getParams() instanceof Map)) {
            callback.onError(-1, "params must be object");
            return;
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> params = (Map<String, Object>) message.getParams();

        // An omitted or null text reads as "" and fails with 1004. Any non-null value is converted
        // with toString.
        String text = getString(params, "text", "");
        if (TextUtils.isEmpty(text)) {
            callback.onError(1004, "text is required");
            return;
        }

        // Unknown language strings fall back to ZH_CN and EN_US, as in startByAudio.
        String fromLang = getString(params, "fromLanguage", "zh-CN");
        String toLang = getString(params, "toLanguage", "en-US");

        LanguageType fromLanguageType = LanguageType.fromString(fromLang);
        LanguageType toLanguageType = LanguageType.fromString(toLang);
        if (fromLanguageType == null) {
            fromLanguageType = LanguageType.ZH_CN;
        }
        if (toLanguageType == null) {
            toLanguageType = LanguageType.EN_US;
        }

        // ========== 功能开关校验（TC）==========
        TcFeatureDecision sourceDecision = TcFeatureManager.getInstance().checkFeatureLanguage(
                "feature_text_translate",
                fromLanguageType.getLanguage()
        );
        // Both source and target are always checked against feature_text_translate. Audio sessions
        // check the target only when translating.
        if (!sourceDecision.isAllowed()) {
            callback.onError(sourceDecision.getCode(), sourceDecision.getMessage());
            return;
        }
        TcFeatureDecision targetDecision = TcFeatureManager.getInstance().checkFeatureLanguage(
                "feature_text_translate",
                toLanguageType.getLanguage()
        );
        if (!targetDecision.isAllowed()) {
            callback.onError(targetDecision.getCode(), targetDecision.getMessage());
            return;
        }

        // Any outstanding split request is cancelled before the new one, and a failed cancel is
        // ignored. At most one split stream runs at a time from this handler.
        try {
            // 避免同一个 SDK 实例上存在未结束的分段翻译请求
            StarBurstSdk.getInstance().getClientApi()
                    .getSpeechProcessingManager()
                    .cancelSplitRequest();
        } catch (Exception ignore) {
            // ignore
        }

        try {
            StarBurstSdk.getInstance().getClientApi()
                    .getSpeechProcessingManager()
                    .translateByTextWithSplit(text, fromLanguageType, toLanguageType, new ISplitRequestCallback() {
                        @Override
                        public void onClose() {
                            // Closing sends complete and closed both true, so the page can finish
                            // its stream even without a final result chunk.
                            Map<String, Object> payload = new HashMap<>();
                            payload.put("complete", true);
                            payload.put("closed", true);
                            controller.sendEvent("translate.text.split.result", payload);
                        }

                        @Override
                        public void onResult(AsrSse response) {
                            // A chunk carries its text piece as delta. complete comes from the
                            // response itself; optional fields appear only when non-null.
                            if (response == null) {
                                return;
                            }
                            Map<String, Object> payload = new HashMap<>();
                            if (!TextUtils.isEmpty(response.getRequestId())) {
                                payload.put("requestId", response.getRequestId());
                            }
                            if (response.getLlmResponse() != null) {
                                payload.put("delta", response.getLlmResponse());
                            }
                            payload.put("complete", response.isComplete());
                            payload.put("code", response.getCode());
                            if (response.getMsg() != null) {
                                payload.put("msg", response.getMsg());
                            }
                            if (response.getFailReason() != null) {
                                payload.put("failReason", response.getFailReason());
                            }
                            controller.sendEvent("translate.text.split.result", payload);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            // Both error callbacks set complete to true, so the page can end the
                            // stream on one check whatever the failure. This one keeps the SDK's
                            // code.
                            Map<String, Object> payload = new HashMap<>();
                            payload.put("code", code);
                            if (msg != null) {
                                payload.put("msg", msg);
                            }
                            payload.put("complete", true);
                            controller.sendEvent("translate.text.split.result", payload);
                        }

                        @Override
                        public void onError(String message) {
                            // A message-only error is reported with code -1.
                            Map<String, Object> payload = new HashMap<>();
                            payload.put("code", -1);
                            if (message != null) {
                                payload.put("msg", message);
                            }
                            payload.put("complete", true);
                            controller.sendEvent("translate.text.split.result", payload);
                        }
                    });

            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError(-1, e.getMessage() != null ? e.getMessage() : "translateByTextWithSplit failed");
        }
    }

    /* ==================== cancelSplitRequest ==================== */

    private void cancelSplitRequest(JsBridgeCallback callback) {
        // Cancels through the same manager call translateByTextWithSplit uses before each new
        // request.
        try {
            StarBurstSdk.getInstance().getClientApi()
                    .getSpeechProcessingManager()
                    .cancelSplitRequest();
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError(-1, e.getMessage() != null ? e.getMessage() : "cancelSplitRequest failed");
        }
    }

    /* ==================== saveResult / updateSessionMeta / history ==================== */

    private void saveResult(BridgeMessage message, JsBridgeCallback callback) {
        // Lets the page save a segment itself. requestId is required; the other fields default to
        // empty text, index 0 and the current time.
        if (!(message.getParams() instanceof Map)) {
            callback.onError(-1, "params must be object");
            return;
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> params = (Map<String, Object>) message.getParams();

        String requestId = getString(params, "requestId", null);
        if (TextUtils.isEmpty(requestId)) {
            callback.onError(-1, "requestId is required");
            return;
        }

        int definiteIndex = getInt(params, "definiteIndex", 0);
        String asrText = getString(params, "asrText", "");
        String translatedText = getString(params, "translatedText", "");
        String fromLang = getString(params, "fromLang", "");
        String toLang = getString(params, "toLang", "");
        long recordTime = getLong(params, "recordTime", System.currentTimeMillis());

        // Saved as given, even with empty texts. Unlike the session callbacks, it does not check
        // definite or text presence.
        saveHistory(requestId, definiteIndex, asrText, translatedText, fromLang, toLang, recordTime);

        // 兼容：传了 audioPath 时一并落库
        String audioPath = getString(params, "audioPath", null);
        // The audio path is optional. An empty value is skipped rather than stored.
        if (!TextUtils.isEmpty(audioPath) && historyRepository != null) {
            historyRepository.setSessionAudioPath(requestId, audioPath);
        }

        // 支持在 saveResult 阶段补传/修正 type/title
        String type = getOptionalString(params, "type");
        // An explicit JSON null type or title is passed on as "", while an omitted key stays null.
        // Meta is written only when at least one key is present.
        String title = getOptionalString(params, "title");
        if (type != null || title != null) {
            if (historyRepository != null) {
                historyRepository.updateSessionMeta(requestId, type, title);
            }
        }

        // Succeeds even when there is no repository; nothing is saved in that case.
        callback.onSuccess(null);
    }

    /**
     * Needs requestId and at least one of the type and title keys. A key sent as null counts as
     * present and is passed as "".
     */
    private void updateSessionMeta(BridgeMessage message, JsBridgeCallback callback) {
        if (!(message.getParams() instanceof Map)) {
            callback.onError(-1, "params must be object");
            return;
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> params = (Map<String, Object>) message.getParams();

        String requestId = getString(params, "requestId", null);
        if (TextUtils.isEmpty(requestId)) {
            callback.onError(-1, "requestId is required");
            return;
        }

        String type = getOptionalString(params, "type");
        String title = getOptionalString(params, "title");
        if (type == null && title == null) {
            callback.onError(-1, "type or title is required");
            return;
        }

        if (historyRepository != null) {
            historyRepository.updateSessionMeta(requestId, type, title);
        }
        callback.onSuccess(null);
    }

    /**
     * Both requestId and audioPath must be non-empty. Null values read as missing and fail with
     * -1.
     */
    private void updateSessionAudioPath(BridgeMessage message, JsBridgeCallback callback) {
        if (!(message.getParams() instanceof Map)) {
            callback.onError(-1, "params must be object");
            return;
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> params = (Map<String, Object>) message.getParams();

        String requestId = getString(params, "requestId", null);
        if (TextUtils.isEmpty(requestId)) {
            callback.onError(-1, "requestId is required");
            return;
        }

        String audioPath = getString(params, "audioPath", null);
        if (TextUtils.isEmpty(audioPath)) {
            callback.onError(-1, "audioPath is required");
            return;
        }

        if (historyRepository != null) {
            historyRepository.setSessionAudioPath(requestId, audioPath);
        }
        callback.onSuccess(null);
    }

    /**
     * Stores the taskId for the session. Empty or missing values fail before the repository is
     * called.
     */
    private void updateSessionTaskId(BridgeMessage message, JsBridgeCallback callback) {
        if (!(message.getParams() instanceof Map)) {
            callback.onError(-1, "params must be object");
            return;
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> params = (Map<String, Object>) message.getParams();

        String requestId = getString(params, "requestId", null);
        if (TextUtils.isEmpty(requestId)) {
            callback.onError(-1, "requestId is required");
            return;
        }

        String taskId = getString(params, "taskId", null);
        if (TextUtils.isEmpty(taskId)) {
            callback.onError(-1, "taskId is required");
            return;
        }

        if (historyRepository != null) {
            historyRepository.setSessionTaskId(requestId, taskId);
        }
        callback.onSuccess(null);
    }

    /**
     * Overwrites the session language. Unlike writeBridgeSessionLanguageIfNeeded, this ignores the
     * once-per-session flag.
     */
    private void updateSessionLanguage(BridgeMessage message, JsBridgeCallback callback) {
        if (!(message.getParams() instanceof Map)) {
            callback.onError(-1, "params must be object");
            return;
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> params = (Map<String, Object>) message.getParams();

        String requestId = getString(params, "requestId", null);
        if (TextUtils.isEmpty(requestId)) {
            callback.onError(-1, "requestId is required");
            return;
        }

        String language = getString(params, "language", null);
        if (TextUtils.isEmpty(language)) {
            callback.onError(-1, "language is required");
            return;
        }

        if (historyRepository != null) {
            historyRepository.setSessionLanguage(requestId, language);
        }
        callback.onSuccess(null);
    }

    /**
     * 更新会话摘要字段（summary）
     *
     * <p>H5 调用示例：
     * <pre>
     * client.request('translate.updateSessionSummary', { requestId: '...', summary: '...' })
     * </pre>
     *
     * <p>本处仅校验 summary 参数是否存在，避免把“空串”误判为缺失参数。
     */
    private void updateSessionSummary(BridgeMessage message, JsBridgeCallback callback) {
        if (!(message.getParams() instanceof Map)) {
            callback.onError(-1, "params must be object");
            return;
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> params = (Map<String, Object>) message.getParams();

        String requestId = getString(params, "requestId", null);
        if (TextUtils.isEmpty(requestId)) {
            callback.onError(-1, "requestId is required");
            return;
        }

        // summary 的平台口径：字段必须存在，值允许为空串
        if (params == null || !params.containsKey("summary")) {
            callback.onError(-1, "summary is required");
            return;
        }

        // A present key with a null value reads as the default "", so null and "" both store an
        // empty summary.
        String summary = getString(params, "summary", "");

        if (historyRepository != null) {
            historyRepository.setSessionSummary(requestId, summary);
        }
        callback.onSuccess(null);
    }

    /**
     * Params are optional. Without a map, the first 50 sessions of every type are returned.
     */
    private void getHistory(BridgeMessage message, JsBridgeCallback callback) {
        int limit = 50;
        int offset = 0;
        String type = null;

        if (message.getParams() instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, Object> p = (Map<String, Object>) message.getParams();
            limit = getInt(p, "limit", limit);
            offset = getInt(p, "offset", offset);
            type = getOptionalString(p, "type");
        }

        // limit is clamped to 1..100, with non-positive values becoming 50. Negative offsets
        // become 0.
        if (limit <= 0) limit = 50;
        if (limit > 100) limit = 100;
        if (offset < 0) offset = 0;

        // The repository receives a page number computed as offset/limit with integer division.
        // Example: offset 120, limit 50 gives page 2, and offset 30, limit 50 gives page 0.
        List<TranslateHistoryRepository.Session> list = historyRepository != null
                ? historyRepository.getHistory(offset / limit, limit, type)
                : new ArrayList<>();

        // 列表只返回 session 简要数据，不返回 items
        if (list != null) {
            for (TranslateHistoryRepository.Session s : list) {
                if (s != null) {
                    // items is cleared on each returned Session object so the list reply carries
                    // only session-level fields.
                    s.items = null;
                }
            }
        }

        SobLog.d(TAG, "getHistory ok: type=" + type
                + " limit=" + limit
                + " offset=" + offset
                + " size=" + (list != null ? list.size() : 0));

        // The list goes back as given by the repository, or as an empty list when there is no
        // repository.
        Map<String, Object> result = new HashMap<>();
        result.put("list", list);
        callback.onSuccess(result);
    }

    /**
     * Returns one session, either whole or with its items paged. Only requestId is required.
     */
    private void getSessionDetail(BridgeMessage message, JsBridgeCallback callback) {
        String requestId = null;
        boolean paging = false;
        int limit = 0;
        int offset = 0;

        if (message.getParams() instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, Object> p = (Map<String, Object>) message.getParams();
            requestId = getString(p, "requestId", null);
            // 只要传了 limit 或 offset，就走分页筛选；
            // 否则返回完整 session（含 items）。
            paging = p.containsKey("limit") || p.containsKey("offset");
            // Paging is enabled by the mere presence of limit or offset, even as null. A null
            // value then takes the default 20 or 0.
            if (paging) {
                limit = getInt(p, "limit", 20);
                offset = getInt(p, "offset", 0);
            }
        }

        // A missing params map also ends here, because requestId stays null.
        if (TextUtils.isEmpty(requestId)) {
            callback.onError(-1, "requestId required");
            return;
        }

        TranslateHistoryRepository.Session session =
                historyRepository != null ? historyRepository.getSession(requestId) : null;
        // 404 covers both an unknown requestId and a missing repository.
        if (session == null) {
            callback.onError(404, "session not found");
            return;
        }

        Map<String, Object> result = new HashMap<>();
        // Without paging, the repository's session object is returned as is, with all items.
        if (!paging) {
            result.put("session", session);
            callback.onSuccess(result);
            return;
        }

        // 分页口径：limit 默认 20；最大 100；offset 默认 0。
        if (limit <= 0) limit = 20;
        // Paging limit is clamped to 1..100, with non-positive becoming 20. Negative offsets
        // become 0.
        if (limit > 100) limit = 100;
        if (offset < 0) offset = 0;

        // 返回的是一个浅拷贝 session，并在 items 上应用 offset/limit 筛选。
        TranslateHistoryRepository.Session paged = copyPagedSession(session, limit, offset);

        // total is the real item count when items is loaded. Otherwise it falls back to the stored
        // itemCount.
        int total = session.items != null ? session.items.size() : session.itemCount;
        int size = paged.items != null ? paged.items.size() : 0;
        SobLog.d(TAG, "getSessionDetail ok: requestId=" + requestId
                + " limit=" + limit + " offset=" + offset + " pageSize=" + size + " total=" + total);

        result.put("session", paged);
        // meta（总量/分页信息）
        result.put("total", total);
        result.put("limit", limit);
        result.put("offset", offset);
        // Example: with 45 items and limit 20, offset 20 returns 20 items and hasMore is true (40
        // < 45). Offset 40 returns 5 and hasMore is false (45 is not < 45).
        result.put("hasMore", offset + size < total);
        callback.onSuccess(result);
    }

    /**
     * 生成一个分页后的 session 副本：
     * - session 维度字段按原样保留（包括 sessionAudio / taskId / language / summary 等）；
     * - items 维度按 offset/limit 做内存分页；
     * - 这里不修改 repository 内部对象。
     */
    private TranslateHistoryRepository.Session copyPagedSession(
            TranslateHistoryRepository.Session src,
            int limit,
            int offset
    ) {
        List<TranslateHistoryRepository.Segment> all = src.items != null ? src.items : new ArrayList<>();
        int total = all.size();
        // Bounds are clamped to the list size so subList never throws. With 45 items, offset 60
        // and limit 20 give from = to = 45 and an empty page.
        int from = Math.min(offset, total);
        int to = Math.min(from + limit, total);

        TranslateHistoryRepository.Session dst = new TranslateHistoryRepository.Session(
                src.requestId,
                src.fromLang,
                src.toLang,
                src.recordTime
        );
        // Null session strings become "" in the copy, so JS always gets strings for these fields.
        dst.type = src.type != null ? src.type : "";
        dst.title = src.title != null ? src.title : "";
        // session 维度直接透传，供 JS 直接展示/归档
        dst.sessionAudio = src.sessionAudio != null ? src.sessionAudio : "";
        dst.taskId = src.taskId != null ? src.taskId : "";
        dst.language = src.language != null ? src.language : "";
        dst.summary = src.summary != null ? src.summary : "";
        // itemCount 语义为 items 总数（便于 JS 侧分页）
        dst.itemCount = total;
        // A new list is built from the subList. The page does not share the source list, but the
        // Segment objects in it are the same instances.
        dst.items = new ArrayList<>(all.subList(from, to));
        return dst;
    }

    /**
     * Needs a params map with a non-empty requestId. It replies success even when no repository
     * exists or the id matches nothing.
     */
    private void deleteSession(BridgeMessage message, JsBridgeCallback callback) {
        if (!(message.getParams() instanceof Map)) {
            callback.onError(-1, "params must be object");
            return;
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> params = (Map<String, Object>) message.getParams();
        String requestId = getString(params, "requestId", null);

        if (TextUtils.isEmpty(requestId)) {
            callback.onError(-1, "requestId required");
            return;
        }
        if (historyRepository != null) {
            historyRepository.deleteSession(requestId);
        }
        callback.onSuccess(null);
    }

    /**
     * 清空历史会话数据。
     * 参数：
     * - 无参数：清空全部
     * - type：按会话 type 清空
     */
    private void clearHistory(BridgeMessage message, JsBridgeCallback callback) {
        // Without a params map or a type key, null is passed to the repository. A key sent as null
        // is passed as "" instead.
        String type = null;
        if (message.getParams() instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, Object> params = (Map<String, Object>) message.getParams();
            type = getOptionalString(params, "type");
        }
        if (historyRepository != null) {
            historyRepository.clearHistory(type);
        }
        callback.onSuccess(null);
    }

    /**
     * 将用户传入的 type（H5字符串）映射到功能类型 ID：
     *
     * - 同声翻译 -> feature_simultaneous_interpretation
     * - 会议纪要 -> feature_meeting_record
     * - 对话翻译 -> feature_talk_translate
     * - 通话录音 -> feature_call_record
     * - 其他/未指定：
     *   - isTranslate=true 时默认归入 对话翻译
     *   - 否则默认归入 会议纪要
     */
    private static String resolveFeatureId(String rawType, boolean isTranslate) {
        // Rules are tried in order: call, simultaneous, meeting, then talk. Only "call_record" or
        // text with 通话 maps to the call feature here. "call" and "callrecord", which
        // isCallRecordType accepts, fall through to the later rules.
        if (rawType == null) {
            return isTranslate ? "feature_talk_translate" : "feature_meeting_record";
        }
        String normalized = rawType.trim();
        String lower = normalized.toLowerCase();

        if ("call_record".equals(lower) || normalized.contains("通话")) {
            return "feature_call_record";
        }
        if ("simultaneous".equals(lower) || normalized.contains("同传") || normalized.contains("同声")) {
            return "feature_simultaneous_interpretation";
        }
        if ("live_record".equals(lower) || normalized.contains("会议")) {
            return "feature_meeting_record";
        }
        // The last rule also catches any unmatched type when isTranslate is true. Example: type
        // "xyz" gives feature_talk_translate when translating and feature_meeting_record
        // otherwise.
        if ("face_to_face".equals(lower) || normalized.contains("对话") ||
                normalized.contains("面对面") || isTranslate) {
            return "feature_talk_translate";
        }
        return "feature_meeting_record";
    }

    /**
     * The single place where segments are written. Every caller goes through it, so a missing
     * repository silently turns saves into no-ops.
     */
    private void saveHistory(String requestId, int index, String asr, String translated,
                             String from, String to, long recordTime) {
        if (historyRepository == null) {
            return;
        }
        historyRepository.save(requestId, index, asr, translated, from, to, recordTime);
    }

    /**
     * BLE and any unknown value configure the recorder exactly like SCO_EARPHONE. PHONE only turns
     * earphone input off and leaves the recorder's existing SCO setting unchanged.
     */
    private static void applyRecordType(BaseAudioRecorder recorder, String recordType) {
        if (recorder == null) {
            return;
        }
        String normalized = (recordType == null ? "BLE" : recordType).trim().toUpperCase();
        switch (normalized) {
            case "SCO_EARPHONE":
                recorder.setRecoderFromEarphone(true);
                recorder.setForceUseSco(true);
                break;
            case "PHONE":
                recorder.setRecoderFromEarphone(false);
                break;
            case "BLE":
            default:
                recorder.setRecoderFromEarphone(true);
                recorder.setForceUseSco(true);
                break;
        }
    }

    /**
     * Any non-null value is converted with toString, so numbers and booleans are accepted as text.
     * A missing key or an explicit null returns the default.
     */
    private static String getString(Map<String, Object> map, String key, String defaultValue) {
        Object v = map.get(key);
        return v != null ? v.toString() : defaultValue;
    }

    /**
     * 读取可选字段：
     * - 不传 key => 返回 null（调用方可判断“未传”）
     * - 传 null => 返回 ""
     * - 传其他值 => toString
     */
    private static String getOptionalString(Map<String, Object> map, String key) {
        if (map == null || !map.containsKey(key)) {
            return null;
        }
        Object v = map.get(key);
        return v != null ? v.toString() : "";
    }

    /**
     * Numbers are truncated by intValue, so 2.9 gives 2. Text is parsed as an integer, so "2.5" or
     * "abc" returns the default.
     */
    private static int getInt(Map<String, Object> map, String key, int defaultValue) {
        Object v = map.get(key);
        if (v == null) {
            return defaultValue;
        }
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        try {
            return Integer.parseInt(v.toString());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Same rules as getInt but for long values, such as the millisecond recordTime in saveResult.
     */
    private static long getLong(Map<String, Object> map, String key, long defaultValue) {
        Object v = map.get(key);
        if (v == null) {
            return defaultValue;
        }
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        try {
            return Long.parseLong(v.toString());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Booleans are used as they are, and text is true only for "true" in any case. Any other
     * non-null value, such as 1 or "yes", gives false, not the default.
     */
    private static boolean getBoolean(Map<String, Object> map, String key, boolean defaultValue) {
        Object v = map.get(key);
        if (v == null) {
            return defaultValue;
        }
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        return "true".equalsIgnoreCase(v.toString());
    }


}
