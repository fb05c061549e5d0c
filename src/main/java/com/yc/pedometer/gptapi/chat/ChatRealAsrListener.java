/*
 * Four hooks for a recognition session: start, recognized text, failure, and finish.
 */
package com.yc.pedometer.gptapi.chat;

public interface ChatRealAsrListener {
    void start();

    void onSuccess(String text);

    void onFail(int code, String msg);

    void finish();
}
