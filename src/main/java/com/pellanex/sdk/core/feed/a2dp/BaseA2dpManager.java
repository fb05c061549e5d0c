package com.pellanex.sdk.core.feed.a2dp;

/**
 * Plays the audio of a feed item over the phone's A2DP output (the watch as headset).
 */
public abstract class BaseA2dpManager {

    public abstract void a2dpPlayStart(String contentId, String url, IA2dpCallback callback);

    public abstract void a2dpPlayStop();
}
