// Stands in for the VAD vendor's native engine (libimsl_vad behind cn.org.belsalio.imslvad):
// detects speech by energy over frames. init reads the frame length from the installed model
// (energy_vad.conf) and the thresholds from the Config JSON; audio is 16 kHz float samples.
// vad_status: 0 nothing yet, 1 speech started (min_speech_length ms over energy_vad_min_db dB),
// 2 speech ended (silence_detected_length ms of trailing silence after speech).
package cn.org.belsalio;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(imslvad.class)
public class ShadowImslvad {
    private static final int SAMPLE_RATE = 16000;
    private static int frameMs;
    private static double minDb;
    private static int minSpeechMs;
    private static int silenceMs;

    private int status;
    private int speechRunMs;
    private int silenceRunMs;
    private float[] pending = new float[0];

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void init(String path, String option) {
        Properties model = new Properties();
        try (FileInputStream in = new FileInputStream(new File(path, "energy_vad.conf"))) {
            model.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("VAD model not found in " + path, e);
        }
        frameMs = Integer.parseInt(model.getProperty("frame_ms", "10"));
        try {
            JSONObject config = new JSONObject(option);
            minDb = config.optDouble("energy_vad_min_db", -45);
            minSpeechMs = config.optInt("min_speech_length", 240);
            silenceMs = config.optInt("silence_detected_length", 300);
        } catch (Exception e) {
            throw new IllegalArgumentException("bad VAD option: " + option, e);
        }
    }

    @Implementation
    protected void acceptwaveform(float[] samples) {
        if (frameMs == 0) throw new IllegalStateException("VAD not initialised");
        int frame = SAMPLE_RATE * frameMs / 1000;
        float[] all = new float[pending.length + samples.length];
        System.arraycopy(pending, 0, all, 0, pending.length);
        System.arraycopy(samples, 0, all, pending.length, samples.length);
        int at = 0;
        for (; at + frame <= all.length; at += frame) {
            double sum = 0;
            for (int i = at; i < at + frame; i++) sum += all[i] * all[i];
            double db = 10 * Math.log10(sum / frame + 1e-12);
            if (db >= minDb) {
                speechRunMs += frameMs;
                silenceRunMs = 0;
                if (status != 1 && speechRunMs >= minSpeechMs) status = 1;
            } else {
                silenceRunMs += frameMs;
                speechRunMs = 0;
                if (status == 1 && silenceRunMs >= silenceMs) status = 2;
            }
        }
        pending = java.util.Arrays.copyOfRange(all, at, all.length);
    }

    @Implementation
    protected int vad_status() {
        return status;
    }

    @Implementation
    protected int vad_silence_status() {
        return silenceRunMs >= silenceMs ? 1 : 0;
    }

    @Implementation
    protected void vad_reset() {
        vad_status_reset();
        speechRunMs = 0;
        silenceRunMs = 0;
        pending = new float[0];
    }

    @Implementation
    protected void vad_status_reset() {
        status = 0;
    }
}
