/*
 * Checks websocket recognition against the local cloud. The first test starts an AsrWsRequest from
 * en-US to zh-CN and sends 240 ms of PCM. It expects a partial result with a bracketed
 * translation, then after stop a definite last package followed by onEnd. The second test starts
 * the feed's recognition with an expired token and no device secret and expects onError 10001. It
 * then restores both values and expects the next start to reach the device ASR websocket path. The
 * callbacks only put strings or parsed results into queues, which next drains.
 */
package com.pellanex.sdk.core.asr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellanex.sdk.core.CloudTestBase;
import com.pellanex.sdk.core.asr.callback.IWsAsrCallback;
import com.pellanex.sdk.core.auth.AuthApiImpl;
import com.pellanex.sdk.core.feed.ws.AsrWsRequestFeed;
import com.pellanex.sdk.utils.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AsrWsRequestTest extends CloudTestBase {

    @Test
    public void recognisesAndTranslatesPhoneAudio() throws Exception {
        BlockingQueue<AsrRes> results = new LinkedBlockingQueue<>();
        BlockingQueue<String> end = new LinkedBlockingQueue<>();
        AsrWsRequest asr = AsrWsRequest.createNewInstance();
        asr.start(true, "en-US", "zh-CN", false, null, null, null, "raw", "raw", new IWsAsrCallback() {
            @Override
            public void onAsrResult(String result) {
                // Each result arrives as a JSON string and is parsed into AsrRes for the checks.
                results.add(JsonUtils.stringToObject(result, AsrRes.class));
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onError(int code, String msg) {
                // Errors share the queue with onEnd, so an error in place of the end fails the
                // comparison with "end".
                end.add("error " + code);
            }

            @Override
            public void onEnd() {
                end.add("end");
            }
        });
        // 240 ms of 16 kHz PCM at half scale: -9 dB RMS for a square wave of amplitude 0.5*sqrt(0.5)
        ByteBuffer pcm = ByteBuffer.allocate(7680).order(ByteOrder.LITTLE_ENDIAN);
        // 3840 samples alternating between +11585 and -11585 fill the 7680-byte buffer low byte
        // first; at 16 kHz, 3840 samples last 3840/16000 = 0.24 s.
        for (int i = 0; i < 3840; i++) pcm.putShort((short) (i % 2 == 0 ? 11585 : -11585));
        asr.data(pcm.array());
        AsrRes partial = next(results, 10);
        assertEquals("heard 240 ms at -9 dB", partial.getTextResult());
        assertEquals(Boolean.FALSE, partial.isDefinite());
        assertTrue(partial.getTranslateResult().getText().startsWith("[en-US->zh-CN]"));

        // Stopping must bring a final, definite result marked as the last package before onEnd
        // arrives.
        asr.stop();
        AsrRes last = next(results, 10);
        assertEquals(Boolean.TRUE, last.isDefinite());
        assertTrue(last.isLastPackage());
        assertEquals("end", next(end, 12));
    }

    /** The watch's spoken wish (the feed's recognition): a start without auth info is reported and ends, so the next one runs. */
    @Test
    public void feedStartWithoutAuthIsReportedAndTheNextStartRuns() throws Exception {
        BlockingQueue<String> events = new LinkedBlockingQueue<>();
        IWsAsrCallback callback = new IWsAsrCallback() {
            @Override
            public void onAsrResult(String result) {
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
        };
        // Saved so the second start runs with the setup's valid auth again.
        long valid = AuthApiImpl.expireTime;
        String secret = AuthApiImpl.deviceSecret;
        AuthApiImpl.expireTime = 0; // expired, and no device secret to renew it
        AuthApiImpl.deviceSecret = null;
        AsrWsRequestFeed.getInstance().start(false, "en-US", null, false, null, null, null, "raw", "raw", callback);
        assertEquals("error 10001", next(events, 10));
        AuthApiImpl.expireTime = valid;
        AuthApiImpl.deviceSecret = secret;
        AsrWsRequestFeed.getInstance().start(false, "en-US", null, false, null, null, null, "raw", "raw", callback);
        // Waits up to 200 × 50 ms = 10 s for the cloud's request log to show the websocket GET.
        for (int i = 0; i < 200 && !cloud.requests.contains("GET /tis/ai/ws/audio/device/asr"); i++) Thread.sleep(50);
        assertTrue(cloud.requests.contains("GET /tis/ai/ws/audio/device/asr"));
        // Stops the shared feed instance so its session does not run on into later tests.
        AsrWsRequestFeed.getInstance().stop();
    }
}
