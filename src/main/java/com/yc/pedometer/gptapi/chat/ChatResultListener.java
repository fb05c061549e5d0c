/*
 * Receives a ChatBaseResult or a failure type and message. audio2TextFailed has an empty default
 * body, so implementers override it only when they need it.
 */
package com.yc.pedometer.gptapi.chat;

import com.yc.pedometer.gptapi.ChatBaseResult;

public interface ChatResultListener {
    void onSuccess(ChatBaseResult result);

    void onFail(int type, String message);

    /**
     * 客户端录音方式下，语音识别转文字失败时，需要跳过内容，请求回答内容
     */
    default void audio2TextFailed(int type, String message) {
    }
}
