package com.yc.pedometer.gptapi.translate;

/**
 * One piece of synthesised speech; end is 1 on the last piece.
 */
public class Text2AudioResult {

    private byte[] data;
    private int end;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
