/*
 * Runs one podcast generation over a stream and records the order of the callbacks. The request
 * carries the input text as JSON, and the open and session-start events come first. Each sentence
 * then becomes a round with its index, speaker and text, and the end and finish events follow.
 * Round audio is summed separately. The test blocks until onClosed, the only callback that
 * releases the latch, then compares the full event list.
 */
package com.pellanex.sdk.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pellanex.sdk.SdkTestEnv;
import com.pellanex.sdk.StarBurstSdk;
import com.pellanex.sdk.api.IPodcastCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PodcastManagerTest {

    /** The podcast stream gives one round per sentence, each with its audio, then the end. */
    @Test
    public void podcastStreamsRoundsAndAudio() throws Exception {
        SdkTestEnv.start();
        SdkTestEnv.bindDevice();
        // Synchronized because stream callbacks may arrive on a thread other than the test's.
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        // A one-slot counter so the anonymous callback can add to it; only the total byte count is
        // checked, not the contents.
        int[] audioBytes = new int[1];
        CountDownLatch closed = new CountDownLatch(1);
        StarBurstSdk.getInstance().getClientApi().getPodcastManager().startPodcast(
                "{\"input_text\":\"Rain is coming. Bring an umbrella.\"}", new IPodcastCallback() {
                    @Override
                    public void onError(int code, String message) {
                        events.add("error " + code);
                    }

                    @Override
                    public void onOpen() {
                        events.add("open");
                    }

                    @Override
                    public void onSessionStarted(String chatId) {
                        events.add("session");
                    }

                    @Override
                    public void onSessionFinished() {
                        events.add("finished");
                    }

                    @Override
                    public void onRoundStart(int index, String speaker, String text) {
                        // Rounds are logged as "index speaker text", e.g. "0 host_a Rain is
                        // coming." for the first sentence.
                        events.add(index + " " + speaker + " " + text);
                    }

                    @Override
                    public void onRoundEnd(int index, boolean success) {
                    }

                    @Override
                    public void onClosed() {
                        closed.countDown();
                    }

                    @Override
                    public void onRoundAudioData(int roundIndex, byte[] audioData) {
                        audioBytes[0] += audioData.length;
                    }

                    @Override
                    public void onPodcastEnd(String chatId, String audioUrl) {
                        events.add("end");
                    }
                });
        SdkTestEnv.await(closed);
        // Two sentences in the input give exactly two rounds, indexed 0 and 1, between session and
        // end.
        assertEquals("[open, session, 0 host_a Rain is coming., 1 host_b Bring an umbrella., end, finished]", events.toString());
        assertTrue(audioBytes[0] > 0);
    }
}
