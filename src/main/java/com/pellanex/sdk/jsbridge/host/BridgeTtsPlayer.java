package com.pellanex.sdk.jsbridge.host;

import androidx.annotation.NonNull;

public interface BridgeTtsPlayer {
    void feedPcm(@NonNull byte[] pcmData, int sampleRate, String speaker_id);

    void stop();

    /**
     * All feedPcm calls for the current session have been submitted.
     * Implementations may invoke {@code onDrained} once audio playback has finished.
     * The default runs {@code onDrained} immediately.
     * @param onDrained callback executed when all audio has drained (may be null)
     */
    default void notifyFeedComplete(@androidx.annotation.Nullable Runnable onDrained) {
        // The default assumes nothing is buffered, so onDrained runs synchronously on the caller's
        // thread.
        if (onDrained != null) onDrained.run();
    }
}
