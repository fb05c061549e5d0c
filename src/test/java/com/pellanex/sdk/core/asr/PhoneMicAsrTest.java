/*
 * Runs the phone-microphone path end to end. A Robolectric audio source feeds a square wave,
 * AudioRecorder passes each buffer to an AsrWsRequest through onVoiceRecord, and the local cloud's
 * results come back as text. Stopping the recorder must save the audio as a WAV file, whose RIFF
 * tag and length are checked. Recognised text, record errors and the saved path all go into one
 * queue, and the audio source is cleared after each test.
 */
package com.pellanex.sdk.core.asr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.pellanex.sdk.core.CloudTestBase;
import com.pellanex.sdk.core.asr.callback.IVoiceRecordCallback;
import com.pellanex.sdk.core.asr.callback.IWsAsrCallback;
import com.pellanex.sdk.utils.JsonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PhoneMicAsrTest extends CloudTestBase {

    @After
    public void clearMic() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void micAudioIsRecognisedAndSavedAsWav() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // the microphone hears a square wave at -9 dB, 20 ms a read
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offset, int size, boolean blocking) {
                // At most 640 bytes, rounded down to an even count so no 16-bit sample is split: a
                // request of 1001 gives 640, one of 7 gives 6, and 640 bytes are 320 samples.
                int n = Math.min(size, 640) & ~1;
                for (int i = 0; i < n; i += 2) {
                    // The sign alternates with the sample index i/2, not with each byte.
                    short s = (short) ((i / 2) % 2 == 0 ? 11585 : -11585);
                    audioData[offset + i] = (byte) s;
                    audioData[offset + i + 1] = (byte) (s >> 8);
                }
                try {
                    // Pacing each read at 20 ms keeps the audio flowing near real time.
                    Thread.sleep(20);
                } catch (InterruptedException ignored) {
                }
                return n;
            }
        });
        BlockingQueue<String> events = new LinkedBlockingQueue<>();
        AsrWsRequest asr = AsrWsRequest.createNewInstance();
        asr.start(false, "en-US", null, false, null, null, null, "raw", "raw", new IWsAsrCallback() {
            @Override
            public void onAsrResult(String result) {
                events.add(JsonUtils.stringToObject(result, AsrRes.class).getTextResult());
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onError(int code, String msg) {
                events.add("error " + code);
            }

            @Override
            public void onEnd() {
            }
        });
        AudioRecorder recorder = new AudioRecorder();
        recorder.startRecording(app, new IVoiceRecordCallback() {
            @Override
            public void onVoiceRecord(byte[] recordBytes) {
                asr.data(recordBytes);
            }

            @Override
            public void onRecordError(int code, String msg) {
                events.add("record error " + msg);
            }

            @Override
            public void onFileSaved(String path) {
                events.add("file " + path);
            }

            @Override
            public void onStop() {
            }
        });
        String first = next(events, 10);
        // The duration depends on how much audio reached the cloud before the first result, so
        // only the level is fixed.
        assertTrue(first, first.startsWith("heard ") && first.endsWith(" ms at -9 dB"));

        recorder.stopRecording();
        String saved;
        // Further recognition results may arrive before the file event and are skipped.
        do {
            saved = next(events, 10);
        } while (saved.startsWith("heard "));
        assertTrue(saved, saved.startsWith("file ") && saved.endsWith(".wav"));
        // substring(5) drops the "file " prefix to leave the path.
        byte[] wav = Files.readAllBytes(new File(saved.substring(5)).toPath());
        assertEquals("RIFF", new String(wav, 0, 4, StandardCharsets.US_ASCII));
        // A 44-byte WAV header plus more than 7680 bytes of audio data.
        assertTrue(wav.length > 44 + 7680);
        asr.release();
    }
}
