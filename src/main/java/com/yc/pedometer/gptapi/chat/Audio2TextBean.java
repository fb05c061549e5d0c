/*
 * Holds one recognized-text string; Audio2TextOverseaResult fills it from its DisplayText only
 * when that text is non-empty.
 */
package com.yc.pedometer.gptapi.chat;

public class Audio2TextBean {
    private String audioMessage;

    public String getAudioMessage() {
        return audioMessage;
    }

    public void setAudioMessage(String audioMessage) {
        this.audioMessage = audioMessage;
    }
}
