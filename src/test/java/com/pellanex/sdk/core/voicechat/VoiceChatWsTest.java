package com.pellanex.sdk.core.voicechat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellanex.sdk.api.IVoiceChatCallback;
import com.pellanex.sdk.core.CloudTestBase;
import com.pellanex.sdk.core.device.bt.TestWatch;
import com.pellanex.sdk.core.device.bt.entity.BleData;
import com.pellanex.sdk.core.model.VoiceChatIntent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VoiceChatWsTest extends CloudTestBase {

    @After
    public void closeChat() {
        // before its cloud stops: the dropped socket's failure would reach a later test's callbacks
        VoiceChatWs.getInstance().forceCloseSocketByExternal();
    }

    @Test
    public void textQuestionGetsAnAnswerAndItsSpeech() throws Exception {
        BlockingQueue<String> events = new LinkedBlockingQueue<>();
        java.util.List<String> states = new java.util.ArrayList<>();
        // a voice chat an earlier test left open (on its own cloud) is closed: this one opens on this test's cloud
        ReflectionHelpers.callInstanceMethod(VoiceChatWs.getInstance(), "close");
        VoiceChatWs.getInstance().addVoiceChatCallback(new IVoiceChatCallback() {
            @Override
            public void onOpen() {
            }

            @Override
            public void onAsr(int index, boolean isFinal, String text) {
            }

            @Override
            public void onResponse(int index, boolean finish, String text) {
                events.add("response " + finish + " " + text);
            }

            @Override
            public void onSpeech(int index, int streaming, int type, byte[] data) {
                events.add("speech " + data.length);
            }

            @Override
            public void onTtsSampleRate(int index, int ttsSampleRate) {
            }

            @Override
            public void onIntent(VoiceChatIntent intent, int point, String domain) {
            }

            @Override
            public void onStateChange(String state) {
            }

            @Override
            public void onStateChange(int index, String state) {
                states.add(state + " " + index);
            }

            @Override
            public void onError(int code, String message) {
                events.add("error " + code + " " + message);
            }

            @Override
            public void onAudioFileSave(String filePath) {
            }
        });
        VoiceChatWs.getInstance().requestByText("How far is the moon?", true);
        String response = "You wrote 20 characters: How far is the moon?";
        // the SDK hands the text on from its own thread and the speech from the socket's, so either may come first
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("response true " + response, "speech " + response.length() * 640 * 2)),
                new java.util.HashSet<>(java.util.Arrays.asList(next(events, 10), next(events, 10))));
        assertTrue(cloud.requests.contains("GET /tis/ai/ws/audio/device/chat"));
        // the request's start and stop name the same dialog
        assertEquals(states.get(0).replace("start", "stop"), states.get(1));
    }

    /** A start the phone cannot serve (audio type 2) is answered with failure, not success. */
    @Test
    public void unsupportedStartFromTheWatchIsAnsweredWithFailure() throws Exception {
        TestWatch watch = new TestWatch();
        BlockingQueue<String> initState = new LinkedBlockingQueue<>();
        watch.connect(initState);
        assertEquals("success AA:BB", next(initState, 10));
        watch.autoAnswer = null;
        watch.received.clear();
        // start: sub-type 0, audio type 2, codec 1, 40-byte packets of 320 samples, dialog 1
        watch.send(watch.frame(74, new byte[]{0, 2, 1, 40, 0x40, 0x01, 1, 0, 0, 0}));
        BleData answer;
        do {
            answer = next(watch.received, 10);
        } while (answer.getBlePayload().getCmdType() != 74);
        assertArrayEquals(new byte[]{1, 1, 0}, answer.getBlePayload().getDatas());
    }
}
