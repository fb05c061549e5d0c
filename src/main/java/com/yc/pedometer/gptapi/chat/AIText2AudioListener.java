/*
 * Reports a Text2AudioResult or a failure code and message, each with an isTest flag.
 */
package com.yc.pedometer.gptapi.chat;

import com.yc.pedometer.gptapi.translate.Text2AudioResult;

public interface AIText2AudioListener {
    void onSuccess(boolean isTest, Text2AudioResult result);

    void onFail(boolean isTest, int code, String message);
}
