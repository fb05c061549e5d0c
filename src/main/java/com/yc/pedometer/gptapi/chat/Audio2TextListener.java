/*
 * Delivers recognized text with a finish flag, or a failure with needRequestChat.
 */
package com.yc.pedometer.gptapi.chat;

public interface Audio2TextListener {
    void onSuccess(boolean finish, Audio2TextBean model);

    void onFail(boolean needRequestChat, int code, String message);
}
