/*
 * Wraps one text string with a getter and setter, null until set.
 */
package com.yc.pedometer.bean;

public class ChatGptVoiceContent {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
