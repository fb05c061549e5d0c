/*
 * Message role codes: 0 for the user, 1 for the assistant, 2 for TPS_MESSAGE.
 */
package com.yc.pedometer.gptapi.chat;

public interface RoleType {
    int USER = 0;
    int ASSISTANT = 1;//gpt
    int TPS_MESSAGE = 2;//简化的回答，用于展示
}
