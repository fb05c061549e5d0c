/*
 * Two chat-end markers: 0 means the chat is not ended and 1 means it has ended.
 */
package com.yc.pedometer.gptapi.chat;

public interface ChatEnd {
    int NOT_END = 0;
    int ENDED = 1;
}
