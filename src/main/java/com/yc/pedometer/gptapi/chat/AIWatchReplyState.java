/*
 * Reply progress constants, from 0 to 3: none, in progress, succeeded, failed.
 */
package com.yc.pedometer.gptapi.chat;

public interface AIWatchReplyState {
    int NO_REPLY = 0;
    int REPLY_ING = 1;
    int REPLY_SUCCESS = 2;
    int REPLY_FAILED = 3;
}
