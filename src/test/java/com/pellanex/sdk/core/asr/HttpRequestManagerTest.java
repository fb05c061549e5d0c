/*
 * Checks streamed summary and translation from HttpRequestManager against the local cloud. The
 * shared callback appends each chunk's LLM response to text and reports completion, close and
 * errors as strings into events; run starts a request and waits for its close. The tests check the
 * assembled text and the token header. They also check that cancelling from inside onResult ends
 * with close rather than an error, and that empty text fails with 1004 before any request reaches
 * the cloud.
 */
package com.pellanex.sdk.core.asr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellanex.sdk.api.ISplitRequestCallback;
import com.pellanex.sdk.core.CloudTestBase;
import com.pellanex.sdk.req.AsrSse;
import com.pellanex.sdk.req.LanguageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpRequestManagerTest extends CloudTestBase {

    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private final StringBuilder text = new StringBuilder();
    private final ISplitRequestCallback callback = new ISplitRequestCallback() {
        @Override
        public void onResult(AsrSse asrSse) {
            text.append(asrSse.getLlmResponse());
            if (asrSse.isComplete()) events.add("complete");
        }

        @Override
        public void onClose() {
            events.add("close");
        }

        @Override
        public void onError(int code, String msg) {
            events.add("error " + code);
        }

        @Override
        public void onError(String msg) {
            events.add("error " + msg);
        }
    };

    /**
     * A close may come first or after one other event such as "complete"; any other second event
     * fails. Text is not cleared here, so callers reset it between requests.
     */
    private String run(Runnable request) throws Exception {
        request.run();
        String first = next(events, 10);
        if (!"close".equals(first)) assertEquals("close", next(events, 10));
        return text.toString();
    }

    @Test
    public void summaryAndTranslationStreamOverSse() throws Exception {
        String summary = run(() -> HttpRequestManager.getInstance().summerBytextWithSplit(
                "Meet at the station. Bring the tickets.", callback));
        // The input has seven words, and the expected summary keeps only its first sentence.
        assertEquals("Summary (7 words): Meet at the station.", summary);
        // The token header must carry the value the setup put in AuthApiImpl.token.
        assertTrue(cloud.lastHeaders.get("/tis/ai/device/llm/stream").get("token").equals("token"));

        text.setLength(0);
        String translated = run(() -> HttpRequestManager.getInstance().translateBytextWithSplit(
                "hello world", LanguageType.EN_US, LanguageType.ZH_CN, callback));
        // The expected output ends with each word reversed after a bracketed tag; the text itself
        // is the failure message.
        assertTrue(translated, translated.endsWith("] olleh dlrow"));
    }

    @Test
    public void cancelEndsTheStreamWithCloseNotError() throws Exception {
        ISplitRequestCallback canceling = new ISplitRequestCallback() {
            @Override
            public void onResult(AsrSse asrSse) {
                text.append(asrSse.getLlmResponse());
                // Cancels on the first chunk, so the stream stops before the full summary has
                // arrived.
                HttpRequestManager.getInstance().cancelRequest();
            }

            @Override
            public void onClose() {
                events.add("close");
            }

            @Override
            public void onError(int code, String msg) {
                events.add("error " + code);
            }

            @Override
            public void onError(String msg) {
                events.add("error " + msg);
            }
        };
        HttpRequestManager.getInstance().summerBytextWithSplit("one two three four five six seven eight.", canceling);
        assertEquals("close", next(events, 10));
        // The full summary of the eight words would be this string; a shorter text shows the
        // stream ended early.
        assertTrue(text.toString(), text.length() < "Summary (8 words): one two three four five six seven eight.".length());
    }

    @Test
    public void emptyTextFailsBeforeAnyRequest() throws Exception {
        HttpRequestManager.getInstance().summerBytextWithSplit("", callback);
        assertEquals("error 1004", next(events, 2));
        // The cloud's request log stays empty, so the check happens before any HTTP call.
        assertTrue(cloud.requests.isEmpty());
    }
}
