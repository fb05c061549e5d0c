/*
 * Robolectric tests that drive the RSVad voice activity detector along three licence paths. In the
 * first, an authorised licence is simulated, and the test checks model copying and the detection
 * of speech start and end. The second covers a stored licence that the licence library refuses,
 * and the third a key that the licence server refuses. Each test resets the shared licence
 * manager, feeds 16 kHz PCM from pcm, and waits on a latch with await while running the main
 * looper so that callbacks posted there can fire. RSVad is then driven through static calls, so
 * state set by new RSVad(app) and init carries across the calls within a test.
 */
package com.obmetor.rsvad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.lic.RsLic;
import com.obmetor.rsvad.verify.DeviceIdentifierGenerator;
import com.obmetor.rsvad.verify.LicenseResponse;
import com.obmetor.rsvad.verify.LicenseServerStandIn;
import com.obmetor.rsvad.verify.LicenseStorageManager;
import com.obmetor.rsvad.verify.ModernLicenseRequest;
import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RSVadTest {
    /** An activation another test's app started may still hold the licence manager: each test starts from a new one. */
    @org.junit.Before
    public void freshLicenceManager() {
        com.obmetor.rsvad.verify.SDKLicenseManager.instance = null;
    }

    /**
     * Produces 16 samples per millisecond, so pcm(300, false) gives 4800 samples. Speech is a 220
     * Hz sine of amplitude 5000, while silence cycles through -1, 0, 1, which keeps it near zero
     * without being all zeros.
     */
    private static short[] pcm(int ms, boolean speech) {
        short[] out = new short[16 * ms];
        for (int i = 0; i < out.length; i++) out[i] = speech ? (short) (5000 * Math.sin(2 * Math.PI * 220 * i / 16000.0)) : (short) (i % 3 - 1);
        return out;
    }

    /**
     * Polls the latch every 10 ms for up to 10 s, idling the main looper between polls so
     * callbacks posted to it can run. The final assert fails the test if the latch never reached
     * zero.
     */
    private static void await(CountDownLatch latch) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!latch.await(10, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, latch.getCount());
    }

    /**
     * Success and failure both store the code and release the latch, so the test tells them apart
     * only by result[0].
     */
    private static InitCallback<Object> callback(CountDownLatch done, int[] result) {
        return new InitCallback<Object>() {
            @Override
            public void onSuccess(int code, Object data) {
                result[0] = code;
                done.countDown();
            }

            @Override
            public void onFailure(int code, String msg) {
                result[0] = code;
                done.countDown();
            }
        };
    }

    /** Behind the licence check: the models go from assets/rsvad to files/models, and the engine finds speech start and end in the PCM fed to RSVad. */
    @Test
    public void detectsSpeechStartAndEndOnceLicensed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Constructing RSVad fills its static vadImpl, which the test then wires to the
        // application context by hand.
        new RSVad(app);
        VadImpl vad = RSVad.vadImpl;
        vad.context = app;
        CountDownLatch ready = new CountDownLatch(1);
        int[] result = {0};
        // What LicenseActivationCallback.onSuccess does once the licence library answers authorised.
        new ModelManager(app).initializeModels(
            new ModelInitCallback(new LicenseActivationCallback(vad, "fingerprint", new com.obmetor.rsvad.Config(), callback(ready, result))));
        await(ready);
        // 200 is the code this chain reports on success, and the config file under files/models
        // shows the copy took place.
        assertEquals(200, result[0]);
        assertTrue(new File(app.getFilesDir(), "models/energy_vad.conf").exists());

        // Trace: 300 ms of near-silence leaves the status at 0, 400 ms of tone moves it to 1, and
        // 400 ms more of near-silence moves it to 2, with the silence flag set to 1.
        RSVad.acceptwaveform(pcm(300, false));
        assertEquals(0, RSVad.vad_status());
        RSVad.acceptwaveform(pcm(400, true));
        assertEquals(1, RSVad.vad_status());
        RSVad.acceptwaveform(pcm(400, false));
        assertEquals(2, RSVad.vad_status());
        assertEquals(1, RSVad.vad_silence_status());
        RSVad.vad_status_reset();
        assertEquals(0, RSVad.vad_status());

        // A longer minimum speech length reaches the engine through setConfig.
        com.obmetor.rsvad.Config slower = new com.obmetor.rsvad.Config();
        slower.min_speech_length = 600;
        RSVad.setConfig(slower);
        // reset clears the earlier detection, so the counting starts again under the new config.
        // With a minimum of 600, 400 ms of tone keeps the status at 0, and only the 700 ms total
        // after the next 300 ms reaches 1.
        RSVad.reset();
        RSVad.acceptwaveform(pcm(400, true));
        assertEquals(0, RSVad.vad_status());
        RSVad.acceptwaveform(pcm(300, true));
        assertEquals(1, RSVad.vad_status());
    }

    /** A stored, unexpired licence skips the server, but the licence library refuses it: init fails and nothing is detected. */
    @Test
    public void storedLicenceIsRefusedByLicenceLibrary() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new RSVad(app);
        // The success record below is stored under "key" and this device's machine id, and init
        // later in the test passes the same key.
        String machineId = RsLic.GetMachineId(DeviceIdentifierGenerator.getDeviceUniqueId(app));
        LicenseResponse.Data licence = new LicenseResponse.Data();
        licence.setLicCode("code");
        licence.setLicName("asr");
        // The far-future expiry keeps the stored licence unexpired, so only the licence library's
        // refusal can fail init.
        licence.setExpiredDate("2099-01-01T00:00:00");
        LicenseStorageManager storage = LicenseStorageManager.getInstance(app);
        storage.saveLicense(licence.toJsonString());
        storage.recordSuccessfulRequest("key", machineId);

        CountDownLatch done = new CountDownLatch(1);
        int[] result = {0};
        RSVad.init(app, "key", new com.obmetor.rsvad.Config(), callback(done, result));
        await(done);
        // The licence library's refusal ends init with 4004, and afterwards a tone of 400 ms still
        // leaves the status at 0.
        assertEquals(4004, result[0]);

        RSVad.acceptwaveform(pcm(400, true));
        assertEquals(0, RSVad.vad_status());
    }

    /** With no stored licence the key goes to the licence server, which refuses it: init fails with ERROR_INVALID_KEY. */
    @Test
    public void licenceServerRefusesKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new RSVad(app);
        // Clearing the preferences removes any licence an earlier test saved, which forces the key
        // to go to the server.
        LicenseStorageManager.getInstance(app).prefs.edit().clear().commit();
        LicenseServerStandIn server = new LicenseServerStandIn().start();
        // Primary and backup URLs both point to the same local server, so any fallback request
        // would also be recorded there.
        ModernLicenseRequest.primaryUrl = server.url();
        ModernLicenseRequest.backupUrl = server.url();
        try {
            CountDownLatch done = new CountDownLatch(1);
            int[] result = {0};
            RSVad.init(app, "key", new com.obmetor.rsvad.Config(), callback(done, result));
            await(done);
            // Exactly one recorded request shows the refusal was not retried against the backup
            // URL.
            assertEquals(4003, result[0]);
            assertEquals(1, server.requests.size());
            // The recorded entry starts with "Bearer key" and then JSON whose first field is
            // device_id.
            assertTrue(server.requests.get(0).startsWith("Bearer key | {\"device_id\""));
            RSVad.acceptwaveform(pcm(400, true));
            assertEquals(0, RSVad.vad_status());
        } finally {
            // Stopping the server in finally releases it even when an assertion above fails.
            server.stop();
        }
    }
}
