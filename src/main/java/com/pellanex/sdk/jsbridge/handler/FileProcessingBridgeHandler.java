/*
 * Exposes the file-processing manager to the web page: it creates text-summary tasks, adds or
 * cancels task ids to query, and pushes status changes back as fileProcessing.taskStatus events
 * through the JsBridgeController. The summary text comes either from the request or, when a
 * requestId is given, from a stored translation session whose segments are ordered and joined; the
 * new task id is then written back onto that session. The status listener is registered once in
 * the constructor, so events reach JavaScript independently of any single request.
 */
package com.pellanex.sdk.jsbridge.handler;

import android.text.TextUtils;

import com.pellanex.sdk.api.IFileProcessingManager;
import com.pellanex.sdk.api.IFileTaskCreatedCallback;
import com.pellanex.sdk.api.ITaskProcessStatusListener;
import com.pellanex.sdk.core.model.FileTaskResult;
import com.pellanex.sdk.jsbridge.IJsBridgeHandler;
import com.pellanex.sdk.jsbridge.JsBridgeCallback;
import com.pellanex.sdk.jsbridge.JsBridgeController;
import com.pellanex.sdk.jsbridge.host.TranslateHistoryRepository;
import com.pellanex.sdk.jsbridge.model.BridgeMessage;
import com.pellanex.sdk.req.LanguageType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件处理 JS Bridge Handler
 * 处理所有以 fileProcessing. 开头的方法调用
 */
public class FileProcessingBridgeHandler implements IJsBridgeHandler {

    /**
     * May be null; every bridge method then reports "fileProcessingManager not available", and no
     * status listener is installed.
     */
    private final IFileProcessingManager fileProcessingManager;

    private final JsBridgeController controller;

    /**
     * Needed only for requestId-based summaries; plain-text requests work when it is null.
     */
    private final TranslateHistoryRepository historyRepository;

    public FileProcessingBridgeHandler(
            IFileProcessingManager fileProcessingManager,
            JsBridgeController controller,
            TranslateHistoryRepository historyRepository) {
        this.fileProcessingManager = fileProcessingManager;
        this.controller = controller;
        this.historyRepository = historyRepository;
        // Registers the status listener once per handler instance; the listener reads controller
        // only when an event arrives.
        setupStatusListener();
    }

    @Override
    public boolean accept(String method) {
        // Null method names are declined here, so they never reach handle's dispatch.
        if (method == null) {
            return false;
        }
        return method.startsWith("fileProcessing.");
    }

    @Override
    public void handle(BridgeMessage message, JsBridgeCallback callback) {
        String method = message.getMethod();

        if ("fileProcessing.createTextSummaryTask".equals(method)) {
            createTextSummaryTask(message, callback);
        } else if ("fileProcessing.addQueryTaskId".equals(method)) {
            addQueryTaskId(message, callback);
        } else if ("fileProcessing.cancelQueryTaskId".equals(method)) {
            cancelQueryTaskId(message, callback);
        } else if ("fileProcessing.removeAllQueryTask".equals(method)) {
            removeAllQueryTask(callback);
        } else {
            callback.onError(-1, "unknown method: " + method);
        }
    }

    /**
     * fileProcessing.createTextSummaryTask
     * 参数（二选一）：
     * - requestId(string, 优先) + language(string, 可选)
     * - text(string, 无 requestId 时使用) + language(string, 可选)
     */
    private void createTextSummaryTask(BridgeMessage message, JsBridgeCallback callback) {
        if (fileProcessingManager == null) {
            callback.onError(-1, "fileProcessingManager not available");
            return;
        }

        if (!(message.getParams() instanceof Map<?, ?>)) {
            callback.onError(-1, "params must be object");
            return;
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> params = (Map<String, Object>) message.getParams();
        // requestId takes precedence: when it is non-empty, any text param is ignored and the text
        // is rebuilt from the stored session. It is final so that the creation callback can read
        // it later.
        final String reqIdFinal = getString(params, "requestId", "");
        String text;
        if (!TextUtils.isEmpty(reqIdFinal)) {
            if (historyRepository == null) {
                callback.onError(-1, "historyRepository not available");
                return;
            }
            TranslateHistoryRepository.Session session = historyRepository.getSession(reqIdFinal);
            if (session == null) {
                // An unknown session gets code 404, while missing text uses 1004 and other
                // failures use -1.
                callback.onError(404, "session not found");
                return;
            }
            text = buildFullText(session);
        } else {
            text = getString(params, "text", "");
        }
        if (TextUtils.isEmpty(text)) {
            // The message tells which source was empty; for example, a session whose segments all
            // lack text reports "session text is empty".
            final String errMsg = TextUtils.isEmpty(reqIdFinal) ? "text is required" : "session text is empty";
            callback.onError(1004, errMsg);
            return;
        }

        // An absent language sends null to the manager; a present value is parsed by
        // LanguageType.fromString, and its result is passed on as is.
        String languageStr = getString(params, "language", null);
        LanguageType language = null;
        if (languageStr != null) {
            language = LanguageType.fromString(languageStr);
        }

        fileProcessingManager.createTextSummaryTask(text, language, new IFileTaskCreatedCallback() {
            @Override
            public void onTaskCreated(String taskId) {
                // The task id is recorded on the session before replying, which links the session
                // to its summary task; text-only requests record nothing.
                if (!TextUtils.isEmpty(reqIdFinal) && historyRepository != null) {
                    historyRepository.setSessionTaskId(reqIdFinal, taskId);
                }
                Map<String, Object> data = new HashMap<>();
                data.put("taskId", taskId);
                callback.onSuccess(data);
            }

            @Override
            public void onError(int errorCode, String error) {
                callback.onError(errorCode, error != null ? error : "create text summary task failed");
            }
        });
    }

    /**
     * Orders segments by definiteIndex with null segments last, then joins each segment's asrText,
     * or its translatedText when asrText is empty, one per line, skipping segments with neither.
     * For segments with indices 2 and 1 holding "b" and "a", the result is "a\nb". The sort runs
     * on a copy, so session.items keeps its order.
     */
    private static String buildFullText(TranslateHistoryRepository.Session session) {
        if (session == null || session.items == null || session.items.isEmpty()) {
            return "";
        }
        ArrayList<TranslateHistoryRepository.Segment> sorted = new ArrayList<>(session.items);
        Collections.sort(sorted, new Comparator<TranslateHistoryRepository.Segment>() {
            @Override
            public int compare(TranslateHistoryRepository.Segment a, TranslateHistoryRepository.Segment b) {
                if (a == null && b == null) return 0;
                if (a == null) return 1;
                if (b == null) return -1;
                return Integer.compare(a.definiteIndex, b.definiteIndex);
            }
        });
        StringBuilder sb = new StringBuilder();
        for (TranslateHistoryRepository.Segment s : sorted) {
            if (s == null) continue;
            String text = !TextUtils.isEmpty(s.asrText) ? s.asrText : s.translatedText;
            if (TextUtils.isEmpty(text)) continue;
            // The newline goes only between kept segments, so there is no leading separator.
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(text);
        }
        // trim strips outer whitespace, so text that is only whitespace becomes "" and triggers
        // the empty-text error.
        return sb.toString().trim();
    }

    /**
     * fileProcessing.addQueryTaskId
     * 参数 params：taskId(string, 必填)
     */
    private void addQueryTaskId(BridgeMessage message, JsBridgeCallback callback) {
        if (fileProcessingManager == null) {
            callback.onError(-1, "fileProcessingManager not available");
            return;
        }

        if (!(message.getParams() instanceof Map<?, ?>)) {
            callback.onError(-1, "params must be object");
            return;
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> params = (Map<String, Object>) message.getParams();

        String taskId = getString(params, "taskId", "");
        if (TextUtils.isEmpty(taskId)) {
            callback.onError(1004, "taskId is required");
            return;
        }

        // The reply confirms only that the id was handed to the manager; it carries no task
        // result.
        fileProcessingManager.addQueryTaskId(taskId);
        callback.onSuccess(null);
    }

    /**
     * fileProcessing.cancelQueryTaskId
     * 参数 params：taskId(string, 必填)
     */
    private void cancelQueryTaskId(BridgeMessage message, JsBridgeCallback callback) {
        if (fileProcessingManager == null) {
            callback.onError(-1, "fileProcessingManager not available");
            return;
        }

        if (!(message.getParams() instanceof Map<?, ?>)) {
            callback.onError(-1, "params must be object");
            return;
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> params = (Map<String, Object>) message.getParams();

        String taskId = getString(params, "taskId", "");
        if (TextUtils.isEmpty(taskId)) {
            callback.onError(1004, "taskId is required");
            return;
        }

        // Validation matches addQueryTaskId, and success is reported right after the manager's
        // cancel call returns.
        fileProcessingManager.cancelQueryTaskId(taskId);
        callback.onSuccess(null);
    }

    /**
     * fileProcessing.removeAllQueryTask
     */
    private void removeAllQueryTask(JsBridgeCallback callback) {
        if (fileProcessingManager == null) {
            callback.onError(-1, "fileProcessingManager not available");
            return;
        }

        // Takes no params, so any params sent with this method are ignored.
        fileProcessingManager.removeAllQueryTask();
        callback.onSuccess(null);
    }

    /**
     * 设置任务状态监听器，将状态变化推送到 JS 端
     */
    private void setupStatusListener() {
        if (fileProcessingManager == null) {
            return;
        }

        // All three outcomes share one event name and differ by the status field: "success" with
        // an optional result map, "processing" with the numeric code, or "failure" with an error
        // string that is "" when none was given.
        fileProcessingManager.setTaskProcessStatusListener(new ITaskProcessStatusListener() {
            @Override
            public void onSuccess(String taskId, FileTaskResult result) {
                Map<String, Object> eventData = new HashMap<>();
                eventData.put("taskId", taskId);
                eventData.put("status", "success");

                // result is omitted entirely when null, so JavaScript must check for it before
                // reading text or summary.
                if (result != null) {
                    Map<String, Object> resultMap = new HashMap<>();
                    resultMap.put("text", result.getText());
                    resultMap.put("summary", result.getSummary());
                    resultMap.put("taskId", result.getTaskId());
                    resultMap.put("requestId", result.getRequestId());
                    eventData.put("result", resultMap);
                }

                controller.sendEvent("fileProcessing.taskStatus", eventData);
            }

            @Override
            public void onProcessing(String taskId, int status) {
                Map<String, Object> eventData = new HashMap<>();
                eventData.put("taskId", taskId);
                eventData.put("status", "processing");
                eventData.put("code", status);
                controller.sendEvent("fileProcessing.taskStatus", eventData);
            }

            @Override
            public void onFailure(String taskId, String error) {
                Map<String, Object> eventData = new HashMap<>();
                eventData.put("taskId", taskId);
                eventData.put("status", "failure");
                eventData.put("error", error != null ? error : "");
                controller.sendEvent("fileProcessing.taskStatus", eventData);
            }
        });
    }

    /**
     * Strings are returned as is and other non-null values go through String.valueOf, so a taskId
     * of 42 becomes "42"; only a missing key or a null value gives the fallback.
     */
    private static String getString(Map<String, Object> params, String key, String fallback) {
        Object v = params.get(key);
        if (v instanceof String) {
            return (String) v;
        }
        return v != null ? String.valueOf(v) : fallback;
    }
}
