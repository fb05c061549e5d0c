package standin.phone;

import android.media.AudioRecord;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowAudioRecord;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stands in for the phone's microphone (what Robolectric's AudioRecord reads, its native read): the
 * phone's user speaks into it, with the voice the stand-in watch's wearer has (a 120 Hz buzz with its
 * harmonics, four syllables a second), as the phone's clock runs. A recording hears from its first read
 * at its own rate (mono, 16-bit); a read waits until the clock has run on, and once the app stops the
 * recording it gets the rest heard till then, then nothing, as Android's does. The start installs it
 * (its hold:ID=N lets N seconds run while a view is held).
 */
public final class PhoneMic {
    private static final Map<AudioRecord, long[]> heard = new WeakHashMap<>(); // a recording's start on the clock, samples it got

    private PhoneMic() {
    }

    public static void install() {
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                return read(record, data, offset, size, blocking);
            }
        });
    }

    /** The voice at that sample of 16 kHz. */
    public static short voice(long sample) {
        double t = sample / 16000.0;
        double syllable = Math.max(0, Math.sin(Math.PI * t * 4));
        return (short) (2500 * syllable * (Math.sin(2 * Math.PI * 120 * t) + 0.6 * Math.sin(2 * Math.PI * 240 * t) + 0.4 * Math.sin(2 * Math.PI * 720 * t)));
    }

    private static int read(AudioRecord record, byte[] data, int offset, int size, boolean blocking) {
        long[] at;
        synchronized (heard) {
            at = heard.computeIfAbsent(record, r -> new long[]{SystemClock.uptimeMillis(), 0});
        }
        long due;
        while ((due = Math.min(size / 2, (SystemClock.uptimeMillis() - at[0]) * record.getSampleRate() / 1000 - at[1])) <= 0) {
            if (!blocking || record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) return 0;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return 0;
            }
        }
        for (int i = 0; i < due; i++) {
            short s = voice(at[1]++ * 16000 / record.getSampleRate());
            data[offset + 2 * i] = (byte) s;
            data[offset + 2 * i + 1] = (byte) (s >> 8);
        }
        return (int) due * 2;
    }
}
