package com.pellanex.sdk.core.model;

import java.util.List;

/**
 * tagContent of an "intent" tag of the voice chat.
 */
public class VoiceChatIntent {
    private List<String> intents;

    public List<String> getIntents() {
        return intents;
    }

    @Override
    public String toString() {
        return "VoiceChatIntent{intents=" + intents + '}';
    }
}
