package com.yc.pedometer.gptapi.voice;

/**
 * A step of VoiceDecodeUtils.decode: state 0 started, 1 done (msg is the PCM path), 2 failed (msg is why).
 */
public class VoiceDecodeBean {

    private final int state;
    private final String msg;

    public VoiceDecodeBean(int state) {
        this(state, null);
    }

    public VoiceDecodeBean(int state, String msg) {
        this.state = state;
        this.msg = msg;
    }

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }
}
