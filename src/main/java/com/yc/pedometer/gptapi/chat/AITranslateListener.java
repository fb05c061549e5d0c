/*
 * Receives an AITransResult on success, or a failure code and message.
 */
package com.yc.pedometer.gptapi.chat;

import com.yc.pedometer.gptapi.translate.AITransResult;

public interface AITranslateListener {
    void onSuccess(AITransResult result);

    void onFail(int code, String message);
}
