/*
 * Captures microphone audio on a background thread and hands each read to one registered listener,
 * through a single shared instance. startRecording() checks the record-audio permission, stops any
 * earlier capture, builds a new AudioRecord and calls dostart(). dostart() starts a thread that
 * reads into a buffer of the minimum size and passes each non-empty read to onBuffChange until
 * read() returns a negative value. stopRecording() stops and releases the current record.
 */
package com.pellanex.sdk.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioRecord;

import java.util.Arrays;

import androidx.core.app.ActivityCompat;

import com.pellanex.sdk.core.asr.AsrLogger;

public class AudioCloneRecorderMan {
    private static volatile AudioCloneRecorderMan sInstance;
    private AudioManager audioManager;
    private AudioRecord audioRecord;
    private byte[] cacheAudio = new byte[]{};
    private int cacheSize = 2048;
    private int bufferSize;
    private Thread audioThread;
    private AudioCloneRecorderMan.onBuffChange onBuffChange;
    
    private String TAG = "AudioCloneRecorderMan";
    private boolean isRecording = false;
    private Context mContext;

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the instance
     * exists, and the check inside the lock stops two first callers from each building one.
     */
    public static AudioCloneRecorderMan getInstance() {
        if (sInstance == null) {
            synchronized (AudioCloneRecorderMan.class) {
                if (sInstance == null) {
                    sInstance = new AudioCloneRecorderMan();
                }
            }
        }
        return sInstance;
    }

    public void setOnBuffChange(AudioCloneRecorderMan.onBuffChange onBuffChange) {
        this.onBuffChange = onBuffChange;
    }

    private void dostart() {
        if (this.audioThread != null) {
            this.audioThread.interrupt();
            this.audioThread = null;
        }

        if (this.audioThread != null) {
            this.audioThread.interrupt();
            this.audioThread = null;
        }

        if (this.audioRecord != null) {
            this.isRecording = true;
            SobLog.d(this.TAG, "startRecording--");
            // Captured in a local so the thread keeps reading the record it started, even after
            // startRecording() replaces the field.
            final AudioRecord record = this.audioRecord;
            this.audioThread = new Thread(() -> {
                record.startRecording();
                int audioDataSize = 0;
                byte[] audioData = new byte[this.bufferSize];

                // Ends only when read() returns a negative value; a read of zero bytes loops
                // again, and the interrupt flag is never checked.
                while(audioDataSize >= 0) {
                    audioDataSize = record.read(audioData, 0, this.bufferSize);
                    AsrLogger.logDebug("startRecording--",audioDataSize,TAG);
                    if (audioDataSize > 0) {
                        if (this.onBuffChange != null) {
                            // The same audioData array is passed on every full read and overwritten by
                            // the next read, so a listener that keeps the bytes must copy them.
                            // A shorter read is passed as a copy holding only the bytes read.
                            this.onBuffChange.onChange(audioDataSize == audioData.length ? audioData : Arrays.copyOf(audioData, audioDataSize));
                        }
                    }
                }

            }, "AudioRecorderThread");
            this.audioThread.start();
        }

    }

    public void startRecording(Context context) {
        this.mContext = context;
        this.bufferSize = AudioRecord.getMinBufferSize(24000, 16, 2);
        SobLog.d(this.TAG, "bufferSize--" + this.bufferSize);
        // A non-zero result means the permission is not granted; the method then logs and returns,
        // leaving any earlier recording running.
        if (ActivityCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") != 0) {
            SobLog.d(this.TAG, "startRecording--no Permission");
        } else {
            this.stopRecording();
            this.audioRecord = new AudioRecord(7, 24000, 16, 2, this.bufferSize);
            this.dostart();
        }
    }

    public void stopRecording() {
        SobLog.d(this.TAG, "stopRecording--");
        // Acts only after dostart() has set isRecording, so a repeated call, or one before any
        // start, leaves the record alone; the field still points at the released record
        // afterwards.
        if (this.isRecording && this.audioRecord != null) {
            this.isRecording = false;
            this.audioRecord.stop();
            this.audioRecord.release();
        }

        if (this.audioManager != null) {
            this.audioManager.stopBluetoothSco();
            this.audioManager.setBluetoothScoOn(false);
        }

    }

    public interface onBuffChange {
        void onChange(byte[] data);
    }
}
