/*
 * Records a spoken reading from a simulated microphone and expects a cloned voice id back. The
 * test grants the record permission and installs a sine-wave audio source before binding, and
 * registers the result callback before starting. It records for 600 ms, stops, then waits for
 * onSuccess or onError, either of which releases the latch. The source is cleared at the end so it
 * does not feed later tests.
 */
package com.pellanex.sdk.business;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.pellanex.sdk.SdkTestEnv;
import com.pellanex.sdk.StarBurstSdk;
import com.pellanex.sdk.api.IVoiceCloneCallback;
import com.pellanex.sdk.api.IVoiceCloneManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceCloneManagerTest {

    /** The reading of the clone text is recorded from the mic and streamed; the new voice comes back. */
    @Test
    public void recordedReadingBecomesAClonedVoice() throws Exception {
        Application app = SdkTestEnv.start();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        int[] t = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // Same generator as the speech tests: a 220 Hz sine at amplitude 6000 for 16000 Hz
                // audio, low byte first, with the counter kept across reads for a continuous tone.
                for (int i = 0; i + 1 < sizeInBytes; i += 2, t[0]++) {
                    short v = (short) (6000 * Math.sin(2 * Math.PI * 220 * t[0] / 16000.0));
                    audioData[offsetInBytes + i] = (byte) v;
                    audioData[offsetInBytes + i + 1] = (byte) (v >> 8);
                }
                return sizeInBytes;
            }
        });
        SdkTestEnv.bindDevice();
        String[] result = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        IVoiceCloneManager clone = StarBurstSdk.getInstance().getClientApi().getVoiceCloneManager();
        clone.setVoiceCloneCallback(new IVoiceCloneCallback() {
            @Override
            public void onError(int code, String message) {
                // The message is kept with the code so the assertion at the end shows why cloning
                // failed.
                result[0] = "error " + code + " " + message;
                done.countDown();
            }

            @Override
            public void onSuccess(String speakerId) {
                result[0] = speakerId;
                done.countDown();
            }
        });
        // The text to be read must be non-empty before recording starts.
        assertTrue(clone.getVoiceCloneText().length() > 0);
        clone.startVoiceClone();
        Thread.sleep(600);
        clone.stopVoiceClone();
        SdkTestEnv.await(done);
        ShadowAudioRecord.clearSource();
        // An error string never starts with the expected prefix, so any failure callback fails
        // here with its code and message shown.
        assertTrue(result[0], result[0].startsWith("clone-"));
    }
}
