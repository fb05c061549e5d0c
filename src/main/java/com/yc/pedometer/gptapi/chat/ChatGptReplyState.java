/*
 * Reply progress constants, with the same 0 to 3 values as AIWatchReplyState.
 */
package com.yc.pedometer.gptapi.chat;

public interface ChatGptReplyState {
    int NO_REPLY = 0;
    int REPLY_ING = 1;
    int REPLY_SUCCESS = 2;
    int REPLY_FAILED = 3;
}
