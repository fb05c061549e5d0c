/*
 * Wraps one answer text with a getter and setter; it stays null until set.
 */
package com.yc.pedometer.bean;

public class ChatGptAnswerContent {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
