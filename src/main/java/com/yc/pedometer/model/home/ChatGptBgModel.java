/*
 * Background chat model contract that adds a count of unfinished chat records.
 */
package com.yc.pedometer.model.home;

public interface ChatGptBgModel extends ChatGptBaseModel {
    long getChatGptNoFinishCount();
}
