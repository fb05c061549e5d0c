package com.yc.pedometer.gptapi.chat;

/**
 * Adds the recognised question callback to the chat result callbacks.
 */
public interface Audio2ChatListener extends ChatResultListener {
    /**
     * 提问内容回调
     *
     * @param questionId  问题id
     * @param requestText 问题
     */
    void resultQuestion(long questionId, String requestText);
}
