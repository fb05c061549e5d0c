/*
 * Checks voice cloning over the singleton VoiceCloneWs against the local cloud. A session with
 * 3200 bytes of audio ends in onSuccess with a speaker id starting "clone-", and a session
 * finished without any audio ends in error 4001.
 */
package com.pellanex.sdk.core.clone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellanex.sdk.api.IVoiceCloneCallback;
import com.pellanex.sdk.core.CloudTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VoiceCloneWsTest extends CloudTestBase {

    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private final IVoiceCloneCallback callback = new IVoiceCloneCallback() {
        @Override
        public void onError(int code, String message) {
            events.add("error " + code);
        }

        @Override
        public void onSuccess(String speakerId) {
            events.add("speaker " + speakerId);
        }
    };

    @Test
    public void readTextGivesASpeakerOfThatVoice() throws Exception {
        VoiceCloneWs clone = VoiceCloneWs.getInstance();
        clone.setiVoiceCloneCallback(callback);
        clone.start();
        clone.data(new byte[3200]);
        clone.finishSend();
        String first = next(events, 10);
        assertTrue(first, first.startsWith("speaker clone-"));

        // The same instance is reused, and no data is sent before finishSend this time.
        clone.start();
        clone.finishSend();
        assertEquals("error 4001", next(events, 10));
    }
}
