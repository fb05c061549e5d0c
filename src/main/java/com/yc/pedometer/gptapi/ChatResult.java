package com.yc.pedometer.gptapi;

/**
 * The chat result the providers build and hand to ChatResultListener.
 */
public class ChatResult extends ChatBaseResult {
}
