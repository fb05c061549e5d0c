/*
 * Drives the watch-side audio paths over a TestWatch link, and each test connects its own watch
 * and waits for the link's success before sending. The first test starts a recording with command
 * 72, sends opus audio and expects the recognised text through the ISpeechProcessingCallback on
 * AsrBtDataManager. With text sync on, the same text must go back to the watch with command 75
 * before the recording is stopped. The second test downloads the same device file twice through
 * AsrBtDataManager, with the watch answering each time with one data message. It then checks that
 * the saved file holds only the second round's bytes.
 */
package com.pellanex.sdk.core.device.bt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellanex.sdk.StarBurstSdk;
import com.pellanex.sdk.api.IFileDownLoadCallback;
import com.pellanex.sdk.api.ISpeechProcessingCallback;
import com.pellanex.sdk.core.CloudTestBase;
import com.pellanex.sdk.core.asr.AsrBtDataManager;
import com.pellanex.sdk.core.asr.AsrRes;
import com.pellanex.sdk.core.device.bt.entity.BleData;
import com.pellanex.sdk.resp.DeviceAudioFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceRecordTest extends CloudTestBase {

    /**
     * Skips frames of other commands; each wait lasts up to 10 s, and an empty wait fails the
     * test.
     */
    private BleData nextFrom(TestWatch watch, int cmd) throws InterruptedException {
        while (true) {
            BleData data = next(watch.received, 10);
            if (data.getBlePayload().getCmdType() == cmd) return data;
        }
    }

    @Test
    public void watchRecordingIsRecognisedAndTheTextSentBackToTheWatch() throws Exception {
        TestWatch watch = new TestWatch();
        BlockingQueue<String> initState = new LinkedBlockingQueue<>();
        watch.connect(initState);
        assertEquals("success AA:BB", next(initState, 10));
        watch.autoAnswer = null;
        // Text sync makes the recognised text go back to the watch, which this test checks.
        StarBurstSdk.getInstance().setEnableTextSync(true);
        BlockingQueue<String> texts = new LinkedBlockingQueue<>();
        AsrBtDataManager.getInstance().setAsrCallBack(new ISpeechProcessingCallback() {
            @Override
            public void onRecognizeText(AsrRes asrRes) {
                texts.add(asrRes.getTextResult());
            }

            @Override
            public void onTranslateText(AsrRes asrRes) {
            }

            @Override
            public void onTtsResult(int type, byte[] audioData, int streaming, String languageCode) {
            }

            @Override
            public void onStop(String msg) {
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onError(int code, String msg) {
                texts.add("error " + code);
            }

            @Override
            public void onFileSaved(String path) {
            }

            @Override
            public void onSpeakerResult(AsrRes asrRes) {
            }

            @Override
            public void onLastPackage() {
            }

            @Override
            public void onVoiceRecord(byte[] opusData) {
            }
        });
        // Drops the frames from connecting, so nextFrom sees only answers to this test's messages.
        watch.received.clear();

        // start recording: sub-type 0, start 1, opus (1), 40-byte packets of 320 samples
        watch.send(watch.frame(72, new byte[]{0, 1, 1, 40, 0x40, 0x01}));
        assertArrayEquals(new byte[]{1, 0}, nextFrom(watch, 72).getBlePayload().getDatas());
        // 240 ms of opus: twelve 40-byte packets in three messages (sub-type 24)
        for (int i = 0; i < 3; i++) {
            // One sub-type byte plus four 40-byte packets, so three messages carry 3 × 160 = 480
            // bytes of opus, the count the cloud reports.
            byte[] audio = new byte[161];
            audio[0] = 24;
            watch.send(watch.frame(72, audio));
        }
        String text = next(texts, 10);
        assertEquals("heard 480 bytes of opus", text);
        byte[] shown = nextFrom(watch, 75).getBlePayload().getDatas();
        // The watch must be shown a string that contains the recognised text.
        assertTrue(new String(shown, StandardCharsets.UTF_8).contains(text));

        watch.send(watch.frame(72, new byte[]{2}));
        assertArrayEquals(new byte[]{3, 0}, nextFrom(watch, 72).getBlePayload().getDatas());
    }

    /** A device file downloaded a second time replaces the first copy instead of being appended to it. */
    @Test
    public void fileDownloadedAgainHoldsOnlyTheNewBytes() throws Exception {
        TestWatch watch = new TestWatch();
        BlockingQueue<String> initState = new LinkedBlockingQueue<>();
        watch.connect(initState);
        assertEquals("success AA:BB", next(initState, 10));
        watch.autoAnswer = null;
        BlockingQueue<String> saved = new LinkedBlockingQueue<>();
        IFileDownLoadCallback callback = new IFileDownLoadCallback() {
            @Override
            public void onStatusChange(int status, String path) {
                // Progress updates are left out, so each round puts one entry, status then path,
                // into the queue.
                if (status != STATUS_DOWNLOADING) saved.add(status + " " + path);
            }

            @Override
            public void onProgressChange(int progress) {
            }
        };
        String path = null;
        // Five header bytes and 40 file bytes.
        byte[] data = new byte[45];
        for (int round = 1; round <= 2; round++) {
            // Both rounds ask for the same file, so the second download meets the copy the first
            // one saved.
            AsrBtDataManager.getInstance().downLoadFile(new DeviceAudioFile("rec1", 40), callback);
            watch.send(watch.frame(72, new byte[]{21}));
            // file data (sub-type 32): index 0, size 40, then 40 bytes of this round's number
            Arrays.fill(data, (byte) round);
            data[0] = 32;
            data[1] = 0;
            data[2] = 0;
            // The size is two bytes, low byte first: 40, 0 gives 40, matching the file's 40 data
            // bytes.
            data[3] = 40;
            data[4] = 0;
            watch.send(watch.frame(72, data));
            watch.send(watch.frame(72, new byte[]{22, 0}));
            path = next(saved, 10);
            // Each round must end in status 2, with the path after the space.
            assertTrue(path, path.startsWith("2 "));
        }
        // After the loop, data holds round 2's bytes; had the second download been appended to the
        // first, the file would hold 80 bytes and differ.
        assertArrayEquals(Arrays.copyOfRange(data, 5, 45), Files.readAllBytes(Paths.get(path.substring(2))));
    }
}
