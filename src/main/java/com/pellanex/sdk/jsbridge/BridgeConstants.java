/*
 * Holds the JS bridge protocol strings: method names, event names, payload keys, and a few fixed
 * values used in payloads. Method and event names use a dotted "namespace.action" form. Keys are
 * mostly camelCase, and the TYPE_ values are snake_case. All fields are static final Strings set
 * to literals, so they are compile-time constants that Java callers inline. Changing a value
 * therefore needs dependent code recompiled, and any code on the page side that matches the old
 * string must change with it.
 */
package com.pellanex.sdk.jsbridge;

/**
 * JSBridge 对外协议常量。
 */
public final class BridgeConstants {

    /**
     * Bridge-level methods in the "bridge." namespace: page init and destroy, plus event
     * subscription. Event names to subscribe come from the EVENT_ constants below, under the
     * PARAM_EVENTS key.
     */
    public static final String METHOD_PAGE_INIT = "bridge.page.init";
    public static final String METHOD_EVENT_SUBSCRIBE = "bridge.event.subscribe";
    public static final String METHOD_EVENT_SUBSCRIBE_GLOBAL = "bridge.event.subscribeGlobal";
    public static final String METHOD_PAGE_DESTROY = "bridge.page.destroy";

    /**
     * Permission methods share the "permission." namespace. The permission lists travel under
     * PARAM_PERMISSIONS or PARAM_PERMISSION, two different keys.
     */
    public static final String METHOD_PERMISSION_CHECK = "permission.check";
    public static final String METHOD_PERMISSION_REQUEST = "permission.request";
    public static final String METHOD_STARBURST_HAS_AUTHENTICATION = "starburst.hasAuthentication";

    /**
     * The "bluetooth." methods share their namespace with EVENT_BLUETOOTH_STATE.
     */
    public static final String METHOD_BLUETOOTH_GET_STATE = "bluetooth.getState";
    public static final String METHOD_BLUETOOTH_ENABLE_CLASSIC = "bluetooth.enableClassic";

    /**
     * Device methods in the "device." namespace, the same prefix as the device events further
     * down.
     */
    public static final String METHOD_DEVICE_GET_STATE = "device.getState";
    public static final String METHOD_DEVICE_SCAN = "device.scan";
    public static final String METHOD_DEVICE_STOP_SCAN = "device.stopScan";
    public static final String METHOD_DEVICE_CONNECT = "device.connect";
    public static final String METHOD_DEVICE_DISCONNECT = "device.disconnect";
    public static final String METHOD_DEVICE_GET_AUTHENTICATED_DEVICES = "device.getAuthenticatedDevices";

    /**
     * Record-session queries. The session events use the different strings "device.record.session"
     * and "phone.record.session".
     */
    public static final String METHOD_RECORD_GET_PHONE_SESSION_STATE = "record.getPhoneSessionState";
    public static final String METHOD_RECORD_GET_DEVICE_SESSION_STATE = "record.getDeviceSessionState";

    /**
     * Podcast methods. Their payload keys are the PARAM_PODCAST_ constants, and their state values
     * are the PODCAST_STATE_ constants.
     */
    public static final String METHOD_PODCAST_START = "podcast.start";
    public static final String METHOD_PODCAST_PLAY = "podcast.play";
    public static final String METHOD_PODCAST_CANCEL = "podcast.cancel";

    /**
     * Audio playback and TTS stop use two separate namespaces, "audio." and "tts.".
     */
    public static final String METHOD_AUDIO_PLAY = "audio.play";
    public static final String METHOD_AUDIO_STOP = "audio.stop";
    public static final String METHOD_TTS_STOP = "tts.stop";

    /**
     * Back handling is split across namespaces: this method uses "bridge.back.", while
     * EVENT_BACK_PRESSED uses "back.".
     */
    public static final String METHOD_APP_OPEN_NATIVE_PAGE = "app.openNativePage";
    public static final String METHOD_BACK_PREVENT_CLOSE = "bridge.back.preventClose";

    /**
     * Feed methods. Paging keys are PARAM_OFFSET and PARAM_LIMIT, and filters use
     * PARAM_FEED_TAG_ID and PARAM_FEED_TYPE.
     */
    public static final String METHOD_FEED_GET_CONTENT_LIST = "feed.getContentList";
    public static final String METHOD_FEED_GET_TAG_LIST = "feed.getTagList";

    // ===== voicechat 对话能力 =====
    public static final String METHOD_VOICECHAT_START = "voicechat.start";
    /**
     * Each voicechat method shares the "voicechat." prefix with the voicechat events. Payload keys
     * are the PARAM_VOICECHAT_ group.
     */
    public static final String METHOD_VOICECHAT_STOP = "voicechat.stop";
    public static final String METHOD_VOICECHAT_SEND_TEXT = "voicechat.sendText";
    public static final String METHOD_VOICECHAT_INTERRUPT = "voicechat.interrupt";
    public static final String METHOD_VOICECHAT_INTERRUPT_AND_START = "voicechat.interruptAndStart";
    public static final String METHOD_VOICECHAT_SYNTHESIZE_TTS = "voicechat.synthesizeTts";
    public static final String METHOD_VOICECHAT_SET_TTS_SPEED = "voicechat.setTtsSpeed";
    public static final String METHOD_VOICECHAT_SET_TTS_SAMPLE_RATE = "voicechat.setTtsSampleRate";
    public static final String METHOD_VOICECHAT_GET_SPEAKER_LIST = "voicechat.getSpeakerList";
    public static final String METHOD_VOICECHAT_GET_HISTORY = "voicechat.getHistory";
    public static final String METHOD_VOICECHAT_GET_SESSION_DETAIL = "voicechat.getSessionDetail";
    public static final String METHOD_VOICECHAT_DELETE_SESSION = "voicechat.deleteSession";
    public static final String METHOD_VOICECHAT_CLEAR_HISTORY = "voicechat.clearHistory";

    /**
     * Translate methods. Session-update methods are distinguished only by their last segment after
     * "translate.", so the suffix must match exactly.
     */
    public static final String METHOD_TRANSLATE_GET_RECORDING_STATE = "translate.getRecordingState";
    public static final String METHOD_TRANSLATE_IS_IN_CALL = "translate.isInCall";
    public static final String METHOD_TRANSLATE_STOP = "translate.stop";
    public static final String METHOD_TRANSLATE_START_BY_AUDIO = "translate.startByAudio";
    public static final String METHOD_TRANSLATE_BY_TEXT_WITH_SPLIT = "translate.byTextWithSplit";
    public static final String METHOD_TRANSLATE_CANCEL_SPLIT_REQUEST = "translate.cancelSplitRequest";
    public static final String METHOD_TRANSLATE_GET_HISTORY = "translate.getHistory";
    public static final String METHOD_TRANSLATE_GET_SESSION_DETAIL = "translate.getSessionDetail";
    public static final String METHOD_TRANSLATE_SAVE_RESULT = "translate.saveResult";
    public static final String METHOD_TRANSLATE_UPDATE_SESSION_LANGUAGE = "translate.updateSessionLanguage";
    public static final String METHOD_TRANSLATE_UPDATE_SESSION_META = "translate.updateSessionMeta";
    public static final String METHOD_TRANSLATE_UPDATE_SESSION_SUMMARY = "translate.updateSessionSummary";
    /**
     * The wire value ends in "AudioPath", so it is the string, not the constant's name, that a
     * caller must match.
     */
    public static final String METHOD_TRANSLATE_UPDATE_SESSION_AUDIO = "translate.updateSessionAudioPath";
    public static final String METHOD_TRANSLATE_UPDATE_SESSION_TASK_ID = "translate.updateSessionTaskId";
    public static final String METHOD_TRANSLATE_CLEAR_HISTORY = "translate.clearHistory";
    public static final String METHOD_TRANSLATE_DELETE_SESSION = "translate.deleteSession";
    /**
     * This string sits in the "translate." namespace even though the constant's name starts with
     * SUBTITLE.
     */
    public static final String METHOD_SUBTITLE_TRANSLATION_START = "translate.startSubtitleTranslation";
    /**
     * Multichat methods use their own "multichat." namespace, although they are declared among the
     * translate constants.
     */
    public static final String METHOD_MULTICHAT_START = "multichat.start";
    public static final String METHOD_MULTICHAT_STOP = "multichat.stop";

    /**
     * File-processing methods. Status arrives as EVENT_FILE_PROCESSING_STATUS, and task ids go
     * under PARAM_TASK_ID.
     */
    public static final String METHOD_FILE_PROCESSING_CREATE_TEXT_SUMMARY = "fileProcessing.createTextSummaryTask";
    public static final String METHOD_FILE_PROCESSING_ADD_QUERY_TASK = "fileProcessing.addQueryTaskId";
    public static final String METHOD_FILE_PROCESSING_CANCEL_QUERY_TASK = "fileProcessing.cancelQueryTaskId";
    public static final String METHOD_FILE_PROCESSING_REMOVE_ALL = "fileProcessing.removeAllQueryTask";
    /**
     * Log method. Its payload keys are PARAM_LOG_LEVEL ("level") and PARAM_LOG_MESSAGE
     * ("message").
     */
    public static final String METHOD_LOG = "bridge.log";

    /**
     * Event names. Most have two dot-separated segments, but some have three or four, such as
     * "translate.text.split.result", so subscribers must compare whole strings, not a prefix.
     */
    public static final String EVENT_STARBURST_AUTH = "starburst.auth";
    public static final String EVENT_BACK_PRESSED = "back.pressed";
    public static final String EVENT_APP_FOREGROUND = "app.foreground";
    public static final String EVENT_APP_BACKGROUND = "app.background";
    public static final String EVENT_BLUETOOTH_STATE = "bluetooth.state";
    public static final String EVENT_DEVICE_FOUND = "device.found";
    public static final String EVENT_DEVICE_LOST = "device.lost";
    public static final String EVENT_DEVICE_SCAN_STOPPED = "device.scanStopped";
    public static final String EVENT_DEVICE_CONNECTION_STATE = "device.connectionState";
    public static final String EVENT_PODCAST_EVENT = "podcast.event";
    public static final String EVENT_PODCAST_STATE = "podcast.state";
    public static final String EVENT_VOICECHAT_OPEN = "voicechat.open";
    public static final String EVENT_VOICECHAT_STATE = "voicechat.state";
    public static final String EVENT_VOICECHAT_ASR = "voicechat.asr";
    public static final String EVENT_VOICECHAT_RESPONSE = "voicechat.response";
    public static final String EVENT_VOICECHAT_TTS_STATE = "voicechat.ttsState";
    public static final String EVENT_VOICECHAT_EMOTION = "voicechat.emotion";
    public static final String EVENT_VOICECHAT_INTENT = "voicechat.intent";
    public static final String EVENT_VOICECHAT_ERROR = "voicechat.error";
    public static final String EVENT_TRANSLATE_TEXT_SPLIT_RESULT = "translate.text.split.result";
    public static final String EVENT_DEVICE_CLASSIC_STATE = "device.classicState";
    public static final String EVENT_SPEECH_RESULT = "speech.result";
    public static final String EVENT_ASR_RESULT = "asr.result";
    public static final String EVENT_TRANSLATE_RESULT = "translate.result";
    public static final String EVENT_TRANSLATE_LAST_PACKAGE = "translate.lastPackage";
    public static final String EVENT_ASR_PARTIAL = "asr.partial";
    public static final String EVENT_ASR_STEREO_RESULT = "asr.stereo.result";
    public static final String EVENT_DEVICE_RECORD_SESSION = "device.record.session";
    public static final String EVENT_PHONE_RECORD_SESSION = "phone.record.session";
    public static final String EVENT_FILE_PROCESSING_STATUS = "fileProcessing.taskStatus";
    public static final String EVENT_RECODER_STATUS = "recoder.status";

    /**
     * Payload keys, matched case-sensitively. Several constants share one value: "text" is used by
     * PARAM_TEXT, PARAM_FILE_TEXT and PARAM_VOICECHAT_TEXT, and "recordType" by PARAM_RECORD_TYPE
     * and PARAM_VOICECHAT_RECORD_TYPE. Within one payload object they address the same key.
     */
    public static final String PARAM_PAGE_ID = "pageId";
    public static final String PARAM_EVENTS = "events";
    public static final String PARAM_REQUEST_ID = "requestId";
    public static final String PARAM_TITLE = "title";
    public static final String PARAM_NATIVE_PAGE = "page";
    public static final String PARAM_LOG_LEVEL = "level";
    public static final String PARAM_LOG_MESSAGE = "message";
    public static final String PARAM_RECORD_TYPE = "recordType";
    public static final String PARAM_CHANNEL = "channel";
    public static final String PARAM_FORMAT = "format";
    /**
     * Same value as PARAM_FORMAT, so both write the one "format" key.
     */
    public static final String PARAM_AUDIO_FORMAT = "format";
    public static final String PARAM_PHASE = "phase";
    public static final String PARAM_TEXT = "text";
    /**
     * These are "fromLang" and "toLang", which are different keys from PARAM_FROM_LANGUAGE and
     * PARAM_TO_LANGUAGE further down.
     */
    public static final String PARAM_FROM_LANG = "fromLang";
    public static final String PARAM_TO_LANG = "toLang";
    public static final String PARAM_ASR_TEXT = "asrText";
    public static final String PARAM_TRANSLATED_TEXT = "translatedText";
    public static final String PARAM_DEFINITE_INDEX = "definiteIndex";
    public static final String PARAM_IS_NEED_TTS = "isNeedTts";
    /**
     * The value is spelled "tTsFormat" with exactly this casing. A payload using any other casing
     * carries a different key.
     */
    public static final String PARAM_TTS_FORMAT = "tTsFormat";
    public static final String PARAM_TASK_ID = "taskId";
    public static final String PARAM_SUMMARY = "summary";
    public static final String PARAM_AUDIO_PATH = "audioPath";
    public static final String PARAM_IS_TRANSLATE = "isTranslate";
    public static final String PARAM_IN_CALL = "inCall";
    public static final String PARAM_FILE_TEXT = "text";
    public static final String PARAM_TTS_SPEAKER = "ttsSpeaker";
    public static final String PARAM_TTS_ROUTE = "ttsRoute";

    /**
     * Podcast keys. PARAM_PODCAST_STATE is "state", the same key as PARAM_STATE.
     */
    public static final String PARAM_PODCAST_ROUTE = "route";
    public static final String PARAM_PODCAST_SPEAKER = "speaker";
    public static final String PARAM_PODCAST_REQUEST_BODY = "requestBody";
    public static final String PARAM_PODCAST_EVENT_TYPE = "eventType";
    public static final String PARAM_PODCAST_STATE = "state";
    public static final String PARAM_PODCAST_ROUND_ID = "roundId";
    public static final String PARAM_PODCAST_AUDIO_DATA = "audioData";
    public static final String PARAM_PODCAST_AUDIO_ENCODING = "audioEncoding";
    public static final String PARAM_PODCAST_AUDIO_URL = "audioUrl";

    public static final String PARAM_VOICECHAT_DIALOG_ID = "dialogId";
    public static final String PARAM_PERMISSIONS = "permissions";

    /**
     * Lower-case podcast state strings, grouped by prefix with PARAM_PODCAST_STATE. They must be
     * compared with exact case.
     */
    public static final String PODCAST_STATE_GENERATING = "generating";
    public static final String PODCAST_STATE_PLAYING = "playing";
    public static final String PODCAST_STATE_FINISHED = "finished";
    public static final String PODCAST_STATE_STOPPED = "stopped";
    public static final String PODCAST_STATE_ERROR = "error";
    /**
     * "chatMode" sits among the voicechat keys but does not use the PARAM_VOICECHAT_ prefix.
     */
    public static final String PARAM_NATIVE_VOICE_CHAT_MODE = "chatMode";
    public static final String PARAM_VOICECHAT_CONFIG = "config";
    /**
     * These two duplicate PARAM_TEXT and PARAM_RECORD_TYPE at the string level.
     */
    public static final String PARAM_VOICECHAT_TEXT = "text";
    public static final String PARAM_VOICECHAT_QUERY = "query";
    public static final String PARAM_VOICECHAT_ROLE = "role";
    public static final String PARAM_VOICECHAT_NEED_TTS = "needTts";
    public static final String PARAM_VOICECHAT_RECORD_TYPE = "recordType";
    public static final String PARAM_VOICECHAT_SAMPLE_TEXT = "sampleText";
    public static final String PARAM_VOICECHAT_TTS_SAMPLE_RATE = "ttsSampleRate";
    public static final String PARAM_VOICECHAT_TTS_SPEED = "ttsSpeed";
    public static final String PARAM_VOICECHAT_SESSION_ID = "sessionId";
    public static final String PARAM_VOICECHAT_TTS_SPEAKER_ID = "ttsSpeakerId";
    public static final String PARAM_VOICECHAT_MUSIC_ENABLE = "musicEnable";
    public static final String PARAM_VOICECHAT_MEMORY_ENABLE = "memoryEnable";
    public static final String PARAM_VOICECHAT_IDLE_TIMEOUT_MILLIS = "idleTimeoutMillis";
    public static final String PARAM_VOICECHAT_IDLE_TIMEOUT_ENABLE = "idleTimeoutEnable";
    public static final String PARAM_VOICECHAT_ENABLE_IMAGE_INTENT = "enableImageIntent";
    public static final String PARAM_VOICECHAT_ENABLE_OPEN_CLAW = "enableOpenClaw";

    /**
     * Type values in snake_case, unlike the camelCase keys around them.
     */
    public static final String TYPE_SIMULTANEOUS = "simultaneous";
    public static final String TYPE_FACE_TO_FACE = "face_to_face";
    public static final String TYPE_CALL_RECORD = "call_record";
    public static final String TYPE_LIVE_RECORD = "live_record";

    /**
     * Generic keys shared across features. "state" and "type" repeat the values of
     * PARAM_PODCAST_STATE and PARAM_FEED_TYPE.
     */
    public static final String PARAM_STATE = "state";
    public static final String PARAM_DETAIL = "detail";
    public static final String PARAM_NAME = "name";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_ADDRESS = "address";
    public static final String PARAM_RSSI = "rssi";
    public static final String PARAM_CLASSIC_ADDRESS = "classicAddress";
    public static final String PARAM_PERMISSION = "permission";
    public static final String PARAM_CODE = "code";
    public static final String PARAM_AUTHENTICATED = "authenticated";
    public static final String PARAM_ENABLED = "enabled";
    public static final String PARAM_VENDOR = "vendor";
    public static final String PARAM_CODEC = "codec";
    public static final String PARAM_OPUS_INPUT_PACKAGE_SIZE = "opusInputPackageSize";
    public static final String PARAM_OPUS_OUTPUT_PACKAGE_SIZE = "opusOutputPackageSize";
    /**
     * Distinct from "fromLang"/"toLang" above. A payload written with one pair is not found under
     * the other.
     */
    public static final String PARAM_FROM_LANGUAGE = "fromLanguage";
    public static final String PARAM_TO_LANGUAGE = "toLanguage";
    public static final String PARAM_LANGUAGE = "language";
    public static final String PARAM_RECORD_TIME = "recordTime";
    public static final String PARAM_FEED_TAG_ID = "tagId";
    public static final String PARAM_FEED_TYPE = "type";
    public static final String PARAM_FEED_COUNT = "count";
    /**
     * Generic paging keys, used next to the PARAM_FEED_ keys.
     */
    public static final String PARAM_OFFSET = "offset";
    public static final String PARAM_LIMIT = "limit";

    /**
     * The private constructor and the final class keep this holder from being instantiated or
     * subclassed.
     */
    private BridgeConstants() {
        // Constants holder only.
    }
}
