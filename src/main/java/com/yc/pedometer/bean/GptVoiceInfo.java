/*
 * Holds the same pair as AIWatchVoiceInfo: a voice-data byte array and a length that is not
 * checked against the array. The two are separate types, so neither can be passed where the other
 * is expected.
 */
package com.yc.pedometer.bean;

public class GptVoiceInfo {
    private int dataLength;
    private byte[] voiceOpusData;

    public GptVoiceInfo(){}

    public GptVoiceInfo(int dataLength, byte[] voiceOpusData) {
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
