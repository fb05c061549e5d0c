/*
 * Integer codes for plain GPT chat, AI agent and AI translation.
 */
package com.yc.pedometer.gptapi;

public interface GptDeviceType {
    /**
     * 普通GPT
     */
    int GPT_CHAT = 0;

    /**
     * AI 智能体
     */
    int AI_AGENT = 1;

    /**
     * 智能翻译
     */
    int AI_TRANSLATE = 2;

}
