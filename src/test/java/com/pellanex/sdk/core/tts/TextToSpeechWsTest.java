/*
 * Streams the text "Hello" through TextToSpeechWs against the test cloud and checks the callbacks.
 * The chunk marked last must arrive before onCompleted with the request id. The audio gathered
 * across all chunks must have the expected size. The statuses must include connection start,
 * session start and session finish.
 */
package com.pellanex.sdk.core.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellanex.sdk.api.ITextToSpeechStreamCallback;
import com.pellanex.sdk.core.CloudTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TextToSpeechWsTest extends CloudTestBase {

    @Test
    public void streamsAudioOfTheTextUntilTheSessionFinishes() throws Exception {
        // The end events go on a blocking queue so the test can wait for them; statuses go on a
        // plain list that is read only after completion.
        BlockingQueue<String> done = new LinkedBlockingQueue<>();
        ByteArrayOutputStream audio = new ByteArrayOutputStream();
        List<String> statuses = new ArrayList<>();
        TextToSpeechWs.Companion.getInstance().textToSpeechByWsStream("company", "Hello", "req-1", 1.0f, "voice", "pcm", 16000,
                new ITextToSpeechStreamCallback() {
                    @Override
                    public void onAudioChunk(String reqId, byte[] data, boolean isLast) {
                        audio.write(data, 0, data.length);
                        if (isLast) done.add("last");
                    }

                    @Override
                    public void onCompleted(String reqId) {
                        done.add("completed " + reqId);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        done.add("error " + code + " " + msg);
                    }

                    @Override
                    public void onStatus(String reqId, String status, String detail) {
                        statuses.add(status);
                    }
                });
        assertEquals("last", next(done, 10));
        assertEquals("completed req-1", next(done, 10));
        // 40 ms of 16 kHz 16-bit tone a character
        assertEquals(5 * 640 * 2, audio.size());
        // containsAll ignores the order and any extra statuses; on failure the message shows the
        // whole list.
        assertTrue(statuses.toString(), statuses.containsAll(List.of("CONNECTION_STARTED", "SESSION_STARTED", "SESSION_FINISHED")));
    }
}
