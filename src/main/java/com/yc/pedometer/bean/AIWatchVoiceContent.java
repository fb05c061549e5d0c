/*
 * Holds one voice content item: a bleID, a display index, a data length, a voiceOpusData byte
 * array and a text string.
 */
package com.yc.pedometer.bean;

public class AIWatchVoiceContent {
    private int bleID;
    private int displayIndex;
    /**
     * Kept apart from the array; no method here compares it with the array's length.
     */
    private int dataLength;
    /**
     * The array reference is kept and returned as given.
     */
    private byte[] voiceOpusData;
    private String content;

    public int getBleID() {
        return bleID;
    }

    public void setBleID(int bleID) {
        this.bleID = bleID;
    }

    public int getDisplayIndex() {
        return displayIndex;
    }

    public void setDisplayIndex(int displayIndex) {
        this.displayIndex = displayIndex;
    }

    public int getDataLength() {
        return dataLength;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    public byte[] getVoiceOpusData() {
        return voiceOpusData;
    }

    public void setVoiceOpusData(byte[] voiceOpusData) {
        this.voiceOpusData = voiceOpusData;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
