/*
 * Storage contract for voice chat history. saveMessage records one message under a session ID,
 * getHistory pages through Session summaries, and getSession returns one Session with its messages
 * or null. deleteSession removes one session and clearHistory removes all of them. Session and
 * Message are plain public-field holders.
 */
package com.pellanex.sdk.jsbridge.host;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public interface VoiceChatHistoryRepository {

    /** session 摘要 */
    class Session {
        public String sessionId;
        public long createTime;
        public int messageCount;

        public Session() {}

        /**
         * A null sessionId becomes an empty string; messageCount stays 0 and messages starts
         * empty.
         */
        public Session(String sessionId, long createTime) {
            this.sessionId = sessionId != null ? sessionId : "";
            this.createTime = createTime;
        }

        public List<Message> messages = new ArrayList<>();
    }

    /** session 内的单条消息 */
    class Message {
        public int dialogId;
        public int role;
        public String text;
        public long timestamp;

        public Message() {}

        /**
         * Null text becomes an empty string; role and dialogId are stored as given, without
         * checks.
         */
        public Message(int dialogId, int role, String text, long timestamp) {
            this.dialogId = dialogId;
            this.role = role;
            this.text = text != null ? text : "";
            this.timestamp = timestamp;
        }
    }

    /**
     * 保存一条消息。
     */
    void saveMessage(@NonNull String sessionId, int dialogId, int role,
                     @NonNull String text, long timestamp);

    /**
     * 分页获取会话列表。
     */
    List<Session> getHistory(int page, int pageSize);

    /**
     * 获取单个会话，含完整 messages。
     */
    @Nullable
    Session getSession(@NonNull String sessionId);

    /**
     * 删除单个会话及其所有 messages。
     */
    void deleteSession(@NonNull String sessionId);

    /**
     * 清空所有对话历史。
     */
    void clearHistory();
}
