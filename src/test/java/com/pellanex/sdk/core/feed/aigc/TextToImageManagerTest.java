/*
 * Checks the text-to-image flow against the test cloud. The manager's callbacks become strings on
 * a queue. The test expects a created event, then any number of processing events while the task
 * is polled, then a success whose first image URL is built from the prompt on the cloud's domain.
 */
package com.pellanex.sdk.core.feed.aigc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellanex.sdk.api.ITextToImageCallback;
import com.pellanex.sdk.core.CloudTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TextToImageManagerTest extends CloudTestBase {

    /**
     * A blocking queue lets the test wait for each callback in turn, whichever thread makes the
     * call.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private final ITextToImageCallback callback = new ITextToImageCallback() {
        @Override
        public void onCreated(String taskId) {
            events.add("created");
        }

        @Override
        public void onProcessing(String taskId, int attempt) {
            events.add("processing");
        }

        @Override
        public void onSuccess(String taskId, List<String> imageList) {
            events.add("success " + imageList.get(0));
        }

        @Override
        public void onError(String taskId, int code, String msg) {
            events.add("error " + code);
        }

        @Override
        public void onCanceled(String taskId, boolean ok) {
            events.add("canceled " + ok);
        }
    };

    @Test
    public void createsPollsAndReturnsTheImageOfThePrompt() throws Exception {
        TextToImageManager.getInstance().startTextToImage("a red fox", 1, 64, 64, callback);
        assertEquals("created", next(events, 10));
        String last;
        // Processing may come any number of times, zero included; the loop stops at the first
        // other event, and that event must be the success.
        do {
            last = next(events, 10);
        } while ("processing".equals(last));
        // The spaces of the prompt appear as plus signs in the image path.
        assertTrue(last, last.startsWith("success " + cloud.domain() + "/img/a+red+fox.png"));
    }
}
