/*
 * Storage contract for translation history in sessions identified by request ID. save records one
 * segment with its source and translated text, getHistory pages through Session summaries,
 * optionally filtered by type, and getSession returns one Session with all its items or null. The
 * set and update methods change metadata on the session named by a request ID. Session and Segment
 * are plain public-field holders.
 */
package com.pellanex.sdk.jsbridge.host;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public interface TranslateHistoryRepository {

    /** 会话摘要 */
    class Session {
        public String requestId;
        public String fromLang;
        public String toLang;
        public long recordTime;
        public int itemCount;
        public String type;
        public String title;
        public String sessionAudio;
        public String taskId;
        public String language;
        public String summary;

        /**
         * Leaves every string field null and itemCount at 0, while items still starts as an empty
         * list.
         */
        public Session() {}

        /**
         * Null IDs and languages become empty strings and the other six string fields start empty,
         * so no string field is null; itemCount stays 0 until set.
         */
        public Session(String requestId, String fromLang, String toLang, long recordTime) {
            this.requestId = requestId != null ? requestId : "";
            this.fromLang = fromLang != null ? fromLang : "";
            this.toLang = toLang != null ? toLang : "";
            this.recordTime = recordTime;
            this.type = "";
            this.title = "";
            this.sessionAudio = "";
            this.taskId = "";
            this.language = "";
            this.summary = "";
        }

        /**
         * The field initializer runs for both constructors, so items starts as an empty list
         * either way.
         */
        public List<Segment> items = new ArrayList<>();
    }

    /** 会话内的单条转译片段 */
    class Segment {
        public int definiteIndex;
        public String asrText;
        public String translatedText;

        public Segment() {}

        /**
         * Null texts become empty strings; the no-arg constructor leaves them null.
         */
        public Segment(int definiteIndex, String asrText, String translatedText) {
            this.definiteIndex = definiteIndex;
            this.asrText = asrText != null ? asrText : "";
            this.translatedText = translatedText != null ? translatedText : "";
        }
    }

    /**
     * 保存一条转译记录。
     */
    void save(@NonNull String requestId,
              int definiteIndex,
              @NonNull String asrText,
              @NonNull String translatedText,
              @NonNull String fromLang,
              @NonNull String toLang,
              long recordTime);

    /**
     * 分页获取转译历史会话列表。
     */
    List<Session> getHistory(int page, int pageSize, @Nullable String type);

    /** 获取单个会话，包含所有 items */
    @Nullable
    Session getSession(@NonNull String requestId);

    /** 删除单个会话及其所有 items */
    void deleteSession(@NonNull String requestId);

    /** 清空转译历史库 */
    void clearHistory(@Nullable String type);

    void setSessionAudioPath(@NonNull String requestId, @Nullable String audioPath);

    void setSessionTaskId(@NonNull String requestId, @NonNull String taskId);

    void setSessionLanguage(@NonNull String requestId, @NonNull String language);

    void setSessionSummary(@NonNull String requestId, @Nullable String summary);

    void updateSessionMeta(@NonNull String requestId, @Nullable String type, @Nullable String title);
}
