/*
 * Reports playback start, end and failure for a content id, with a short reason text.
 */
package com.pellanex.sdk.core.feed.a2dp;

public interface IA2dpCallback {
    void onPlayStart(String uuid, String reason);

    void onPlayEnd(String uuid, String reason);

    void onPlayFail(String uuid, String reason);
}
