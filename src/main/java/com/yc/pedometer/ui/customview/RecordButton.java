/*
 * A press starts an AudioRecord and a writer thread that copies raw samples into a new cache file.
 * Release or cancel stops the recorder, waits for the writer, and then either deletes the file or
 * hands its path and length in seconds to the listener. A non-null recorder marks a recording in
 * progress, so stopRecording does nothing unless startRecording succeeded.
 */
package com.yc.pedometer.ui.customview;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Hold to record, release to finish, slide up to cancel. The recording (16 kHz mono 16-bit PCM, the form
 * the speech-to-text requests read) is handed to the listener;
 * the recognised text comes back through updateRecordTextToEdittext and is sent with onSend.
 */
public class RecordButton extends AppCompatTextView {
    private OnFinishedRecordListener listener;
    private AudioRecord recorder;
    /**
     * Copies samples to the file until a read returns 0 or less, which happens once the recorder
     * stops.
     */
    private Thread writer;
    private String audioPath;
    private long startTime;
    private float downY;
    /**
     * Not assigned in this class, so every listener call passes its default false.
     */
    private boolean isPause;

    public interface OnFinishedRecordListener {
        void onFinishedRecord(boolean isPause, String audioPath, int time);

        void cancel(boolean isPause);

        void startRecord(boolean isPause);

        void onSend(boolean isPause, String content);

        boolean isChatGpting();
    }

    public RecordButton(Context context) {
        super(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // While an answer is in progress, the press is consumed without recording.
                if (listener != null && listener.isChatGpting()) return true;
                downY = event.getY();
                startRecording();
                return true;
            case MotionEvent.ACTION_UP:
                // Cancelled when the finger lifts more than the button's height above where it
                // went down. Example: height 120 px, down at y 100, up at y -30 gives 130 > 120,
                // so the recording is dropped.
                boolean canceled = downY - event.getY() > getHeight();
                stopRecording(canceled);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture discards the recording.
                stopRecording(true);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void startRecording() {
        // Falls back to the internal cache when no external cache directory is available.
        File dir = getContext().getExternalCacheDir() != null ? getContext().getExternalCacheDir() : getContext().getCacheDir();
        // The millisecond time in the name gives each recording its own file.
        audioPath = new File(dir, "record_" + System.currentTimeMillis() + ".pcm").getAbsolutePath();
        startTime = System.currentTimeMillis();
        try {
            // The minimum buffer size serves both as AudioRecord's buffer and as the size of each
            // read.
            int size = AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            AudioRecord record = recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            FileOutputStream out = new FileOutputStream(audioPath);
            try {
                record.startRecording();
            } catch (Exception e) {
                // Closed here because the writer thread, which would otherwise close it, is never
                // started.
                out.close();
                throw e;
            }
            writer = new Thread(() -> {
                byte[] buffer = new byte[size];
                try (FileOutputStream file = out) {
                    // The try-with-resources closes the file when the loop ends, whether by the
                    // recorder stopping or by an error.
                    for (int n; (n = record.read(buffer, 0, size)) > 0; ) file.write(buffer, 0, n);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            writer.start();
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the recorder is released and the partial file deleted, and
            // startRecord is not reported.
            if (recorder != null) recorder.release();
            recorder = null;
            new File(audioPath).delete();
            return;
        }
        if (listener != null) listener.startRecord(isPause);
    }

    private void stopRecording(boolean canceled) {
        // Nothing to stop when recording never started, or has already stopped.
        if (recorder == null) return;
        try {
            recorder.stop();
            writer.join(); // what was heard before the stop is written out
        } catch (Exception e) {
            e.printStackTrace();
        }
        recorder.release();
        recorder = null;
        // Whole seconds, truncated: 2.9 s gives 2.
        int time = (int) ((System.currentTimeMillis() - startTime) / 1000);
        // Without a listener, the file is kept and nothing is reported.
        if (listener == null) return;
        if (canceled) {
            new File(audioPath).delete();
            listener.cancel(isPause);
        } else {
            listener.onFinishedRecord(isPause, audioPath, time);
        }
    }

    /**
     * code 1: the recognised text is sent; otherwise the message is shown. The recognition answers on its
     * own thread; this goes on on the view's.
     */
    public void updateRecordTextToEdittext(String text, int code) {
        post(() -> {
            // Empty or null text with code 1 is shown on the button rather than sent.
            if (code == 1 && text != null && text.length() > 0) {
                if (listener != null) listener.onSend(isPause, text);
            } else {
                setText(text);
            }
        });
    }
}
