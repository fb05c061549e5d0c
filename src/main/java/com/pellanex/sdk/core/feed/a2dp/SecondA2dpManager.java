/*
 * Plays one url at a time through MediaPlayer, with media usage and speech content type. Starting
 * first stops whatever is playing, reporting it as ended with "stopped", then prepares the new
 * source asynchronously. Start, completion and error each report to the caller's callback, and
 * every path releases the player. The methods share the instance lock, and release checks which
 * player it was given, so a late callback from an old player cannot clear the state of a newer
 * one.
 */
package com.pellanex.sdk.core.feed.a2dp;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

import com.pellanex.sdk.utils.SobLog;

/**
 * Default A2DP player: streams the url with MediaPlayer to the current media output.
 */
public class SecondA2dpManager extends BaseA2dpManager {
    private static final String TAG = "SecondA2dpManager";
    private MediaPlayer mediaPlayer;
    private String currentId;
    private IA2dpCallback currentCallback;

    @Override
    public synchronized void a2dpPlayStart(String contentId, String url, IA2dpCallback callback) {
        // Stopping first means the previous callback gets its end report before the fields are
        // overwritten.
        a2dpPlayStop();
        currentId = contentId;
        currentCallback = callback;
        MediaPlayer player = new MediaPlayer();
        // Stored before preparing, so a stop during preparation releases this player.
        mediaPlayer = player;
        try {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());
            player.setDataSource(url);
            player.setOnPreparedListener(mp -> {
                mp.start();
                if (callback != null) callback.onPlayStart(contentId, "start");
            });
            player.setOnCompletionListener(mp -> {
                release(mp);
                if (callback != null) callback.onPlayEnd(contentId, "completed");
            });
            player.setOnErrorListener((mp, what, extra) -> {
                release(mp);
                if (callback != null) callback.onPlayFail(contentId, "error " + what + "/" + extra);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            });
            player.prepareAsync();
        } catch (Exception e) {
            SobLog.e(TAG, "a2dpPlayStart failed: " + e.getMessage());
            release(player);
            if (callback != null) callback.onPlayFail(contentId, String.valueOf(e.getMessage()));
        }
    }

    @Override
    public synchronized void a2dpPlayStop() {
        MediaPlayer player = mediaPlayer;
        if (player == null) {
            return;
        }
        IA2dpCallback callback = currentCallback;
        String id = currentId;
        release(player);
        if (callback != null) callback.onPlayEnd(id, "stopped");
    }

    private synchronized void release(MediaPlayer player) {
        // State is cleared only for the current player, so a finishing old player leaves a newer
        // one's fields alone; currentId is not cleared.
        if (player == mediaPlayer) {
            mediaPlayer = null;
            currentCallback = null;
        }
        // Errors from releasing are ignored, so callers still go on to report.
        try {
            player.release();
        } catch (Exception ignored) {
        }
    }
}
