/*
 * Plays raw audio chunks through one streaming AudioTrack, queuing them from any thread and
 * writing them on a dedicated looper thread. play() adds a chunk to queueMsg, raises the isPlaying
 * flag and posts message 101. The handler writes one chunk per 101 and reposts 101 until the queue
 * is empty, then schedules 102 one second later, which clears the flag and tells the listener
 * false. stop() empties the queue, drops pending messages and releases the track under lock, so
 * the release cannot overlap a write, and the next play() builds a new track.
 */
package com.pellanex.sdk.resp;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pellanex.sdk.utils.SobLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;

public class AudioPlayer {
    private Handler audioHandler;
    private AudioLooperThread audioLooperThread;
    private AudioPlayStateChangeListener audioPlayStateChangeListener;
    private AudioTrack audioTrack;
    private int bufferSize;
    private Context context;
    /**
     * The handler and play() compare and post the literal values 101 and 102 rather than these
     * fields.
     */
    private final int MSG_PLAY = 101;
    private final int MSG_PLAY_OVER = 102;
    private String TAG = "AudioPlayer";
    private List<byte[]> playList = new ArrayList();
    /**
     * Volatile because play() and stop() write it on caller threads while the handler reads and
     * clears it on the looper thread; it is the flag the listener hears, separate from the track
     * state that isPlaying() reports.
     */
    private volatile boolean isPlaying = false;
    /**
     * A concurrent queue because play() adds on caller threads while the handler polls on the
     * looper thread.
     */
    private Queue<byte[]> queueMsg = new ConcurrentLinkedQueue();
    /**
     * Released once the handler exists, so startLooperThread() can wait for it before anything
     * posts a message.
     */
    private final CountDownLatch handlerReady = new CountDownLatch(1);
    private final Object lock = new Object();

    public interface AudioPlayStateChangeListener {
        void onStateChange(boolean playing);
    }

    public class AudioLooperThread extends Thread {
        private AudioLooperThread() {
        }

        @Override
        public void run() {
            super.run();
            Looper.prepare();
            AudioPlayer.this.audioHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    int i = msg.what;
                    if (i != 101) {
                        if (i == 102) {
                            AudioPlayer.this.isPlaying = false;
                            SobLog.i(AudioPlayer.this.TAG, "MSG_PLAY_OVER");
                            if (AudioPlayer.this.audioPlayStateChangeListener != null) {
                                AudioPlayer.this.audioPlayStateChangeListener.onStateChange(AudioPlayer.this.isPlaying);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    synchronized (AudioPlayer.this.lock) {
                        // A new chunk cancels a pending end report, so chunks arriving less than a
                        // second apart keep the listener from hearing false between them.
                        AudioPlayer.this.audioHandler.removeMessages(102);
                        SobLog.i(AudioPlayer.this.TAG, "play---111---");
                        byte[] data = (byte[]) AudioPlayer.this.queueMsg.poll();
                        if (data == null) {
                            SobLog.i(AudioPlayer.this.TAG, "play data == null");
                            // Empty queue: message 102 reports the end one second later unless
                            // play() posts 101 first.
                            AudioPlayer.this.audioHandler.sendEmptyMessageDelayed(102, 1000L);
                        } else {
                            // A chunk polled while the track is released or after the flag was
                            // cleared is dropped without being written.
                            if (AudioPlayer.this.audioTrack != null && AudioPlayer.this.isPlaying) {
                                AudioPlayer.this.audioTrack.play();
                                int length = data.length;
                                while (length > 0 && AudioPlayer.this.audioTrack != null && AudioPlayer.this.isPlaying) {
                                    try {
                                        // write() may take fewer bytes than asked, so the offset
                                        // advances by what was written; a 3200-byte chunk written
                                        // as 2048 then 1152 bytes starts the second call at offset
                                        // 2048 with 1152 left. A negative result ends the chunk.
                                        int written = AudioPlayer.this.audioTrack.write(data, data.length - length, length);
                                        if (written < 0) {
                                            break;
                                        }
                                        length -= written;
                                    } catch (Exception e) {
                                        SobLog.e(AudioPlayer.this.TAG, "play failed", e);
                                    }
                                }
                                SobLog.i(AudioPlayer.this.TAG, "play---end---");
                            }
                            // Reposted even after a dropped chunk, so the handler keeps draining
                            // until poll() returns null.
                            AudioPlayer.this.audioHandler.sendEmptyMessage(101);
                        }
                    }
                }
            };
            AudioPlayer.this.handlerReady.countDown();
            Looper.loop();
        }
    }

    public AudioPlayer(Context context) {
        // Kept as the application context and passed back into init() when play() rebuilds the
        // track after stop().
        this.context = context.getApplicationContext();
        init(context);
    }

    private void init(Context context) {
        this.bufferSize = AudioTrack.getMinBufferSize(16000, 12, 3);
        AudioTrack audioTrack = new AudioTrack(3, 16000, 4, 2, this.bufferSize, 1);
        this.audioTrack = audioTrack;
        audioTrack.setPositionNotificationPeriod(this.bufferSize);
        startLooperThread();
        // The format constructor keeps no context, so its player rebuilt after stop() has none.
        AudioManager audioManager = context == null ? null : (AudioManager) context.getSystemService("audio");
    }

    /** Starts the looper thread once and waits until its handler exists. */
    private void startLooperThread() {
        if (this.audioLooperThread == null) {
            AudioLooperThread audioLooperThread = new AudioLooperThread();
            this.audioLooperThread = audioLooperThread;
            audioLooperThread.start();
            try {
                this.handlerReady.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * This builds the track with the caller's format and starts the looper thread as init() does,
     * but keeps no context, so a play() after stop() runs init() without one.
     */
    public AudioPlayer(int audioFrameSampleRate, int channel, int pcmBit) {
        this.bufferSize = AudioTrack.getMinBufferSize(audioFrameSampleRate, channel, pcmBit);
        this.audioTrack = new AudioTrack(3, audioFrameSampleRate, channel, pcmBit, this.bufferSize, 1);
        startLooperThread();
    }

    /**
     * Reports the track's own play state, not the isPlaying flag: the end report clears the flag
     * but does not stop the track, so this can still return true then; it returns false once
     * stop() has released the track.
     */
    public boolean isPlaying() {
        AudioTrack audioTrack = this.audioTrack;
        if (audioTrack == null) {
            return false;
        }
        // 3 is AudioTrack.PLAYSTATE_PLAYING
        return audioTrack.getPlayState() == 3;
    }

    public void play(byte[] data) {
        // After stop() has released the track, the next play() builds a new one through init(),
        // which reuses the existing looper thread.
        if (this.audioTrack == null) {
            init(this.context);
        }
        this.queueMsg.add(data);
        // The listener hears true on the caller's thread only when the flag goes from false to
        // true; later chunks just join the queue.
        if (!this.isPlaying) {
            this.isPlaying = true;
            AudioPlayStateChangeListener audioPlayStateChangeListener = this.audioPlayStateChangeListener;
            if (audioPlayStateChangeListener != null) {
                audioPlayStateChangeListener.onStateChange(true);
            }
        }
        this.audioHandler.sendEmptyMessage(101);
    }

    public void setAudioPlayStateChangeListener(AudioPlayStateChangeListener audioPlayStateChangeListener) {
        this.audioPlayStateChangeListener = audioPlayStateChangeListener;
    }

    /**
     * The flag is cleared first so a write loop in progress exits at its next check; the listener
     * is told on a new thread, with whatever the flag holds when that thread runs.
     */
    public void stop() {
        SobLog.d(this.TAG, "stop");
        this.isPlaying = false;
        this.queueMsg.clear();
        this.audioHandler.removeMessages(101);
        this.audioHandler.removeMessages(102);
        this.isPlaying = false;
        new Thread() {
            @Override
            public void run() {
                if (AudioPlayer.this.audioPlayStateChangeListener != null) {
                    AudioPlayer.this.audioPlayStateChangeListener.onStateChange(AudioPlayer.this.isPlaying);
                }
            }
        }.start();
        AudioTrack audioTrack = this.audioTrack;
        if (audioTrack != null) {
            // Stopping the track outside lock lets a blocked write() return, so the handler can
            // give up lock and the release below can proceed.
            audioTrack.stop();
        }
        synchronized (this.lock) {
            AudioTrack audioTrack2 = this.audioTrack;
            if (audioTrack2 != null) {
                audioTrack2.release();
                this.audioTrack = null;
            }
        }
    }
}
