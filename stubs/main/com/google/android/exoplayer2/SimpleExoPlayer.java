// Stand-in for the old ExoPlayer 2 API (<= 2.11, not served): TransPlayer's calls, played through android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {
    private final Context context;
    private final List<EventListener> listeners = new ArrayList<>();
    private final List<Uri> queue = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private boolean playWhenReady;
    private int state = STATE_IDLE;

    SimpleExoPlayer(Context context) {
        this.context = context;
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /** Replaces what was playing with the source's clips, played back to back. */
    public void prepare(MediaSource mediaSource) {
        queue.clear();
        mediaSource.collectUris(queue);
        next();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (mediaPlayer != null && state == STATE_READY) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        // Listeners are told on every call here, even when the flag is unchanged; ExoPlayer
        // reports only a change.
        setState(state);
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void next() {
        release();
        if (queue.isEmpty()) {
            setState(STATE_ENDED);
            return;
        }
        Uri uri = queue.remove(0);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            setState(STATE_READY);
            if (playWhenReady) {
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> next());
        // A failing clip is skipped in this stub and no error is reported, while ExoPlayer signals
        // an error and stops.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            next();
            return true;
        });
        try {
            mediaPlayer.setDataSource(context, uri);
            setState(STATE_BUFFERING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            next();
        }
    }

    private void setState(int newState) {
        state = newState;
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, newState);
        }
    }
}
