/*
 * Pairs a voice-data byte array with a separately stored length that is never checked against the
 * array's size. The array is kept by reference rather than copied, so later writes by the caller
 * show through here.
 */
package com.yc.pedometer.bean;

public class AIWatchVoiceInfo {
    private int dataLength;
    private byte[] voiceOpusData;

    public AIWatchVoiceInfo(){}

    public AIWatchVoiceInfo(int dataLength, byte[] voiceOpusData) {
        this.dataLength = dataLength;
        this.voiceOpusData = voiceOpusData;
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
}
