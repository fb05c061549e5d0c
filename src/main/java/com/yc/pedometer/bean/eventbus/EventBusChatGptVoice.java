/*
 * Carries an event type code and a GptVoiceInfo payload as one message object; both come from the
 * constructor and can be replaced later through the setters.
 */
package com.yc.pedometer.bean.eventbus;

import com.yc.pedometer.bean.GptVoiceInfo;

public class EventBusChatGptVoice {
    /**
     * The only type code declared here, though the constructor accepts any int.
     */
    public final static int EVENT_BUS_CHAT_GPT_1 = 1;

    private int eventType;

    private GptVoiceInfo gptVoiceInfo;

    public EventBusChatGptVoice(int eventType, GptVoiceInfo gptVoiceInfo) {
        this.eventType = eventType;
        this.gptVoiceInfo = gptVoiceInfo;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public GptVoiceInfo getGptVoiceInfo() {
        return gptVoiceInfo;
    }

    public void setGptVoiceInfo(GptVoiceInfo gptVoiceInfo) {
        this.gptVoiceInfo = gptVoiceInfo;
    }
}
