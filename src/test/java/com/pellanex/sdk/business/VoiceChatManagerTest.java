/*
 * Sends a typed question through the voice chat manager and waits for the first non-empty response
 * text or an error, either of which releases the latch. Only onResponse and onError act. The ASR,
 * speech, intent and state callbacks are left empty because a text request is checked only by its
 * reply. The socket is force-closed after the wait so it does not stay open past the test.
 */
package com.pellanex.sdk.business;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.pellanex.sdk.SdkTestEnv;
import com.pellanex.sdk.StarBurstSdk;
import com.pellanex.sdk.api.IVoiceChatCallback;
import com.pellanex.sdk.api.IVoiceChatManager;
import com.pellanex.sdk.core.model.VoiceChatIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceChatManagerTest {

    /** A typed question goes over the chat socket and the assistant's answer comes back. */
    @Test
    public void textRequestIsAnswered() throws Exception {
        SdkTestEnv.start();
        SdkTestEnv.bindDevice();
        String[] answer = new String[1];
        CountDownLatch answered = new CountDownLatch(1);
        IVoiceChatManager chat = StarBurstSdk.getInstance().getClientApi().getVoiceChatManager();
        chat.setVoiceChatCallback(new IVoiceChatCallback() {
            @Override
            public void onOpen() {
            }

            @Override
            public void onAsr(int index, boolean isFinal, String text) {
            }

            @Override
            public void onResponse(int index, boolean finish, String text) {
                // Empty pieces are skipped; a later non-empty piece would overwrite the slot after
                // the latch has already opened.
                if (text != null && !text.isEmpty()) {
                    answer[0] = text;
                    answered.countDown();
                }
            }

            @Override
            public void onSpeech(int index, int streaming, int type, byte[] data) {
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
            public void onError(int code, String message) {
                answer[0] = "error " + code;
                answered.countDown();
            }

            @Override
            public void onAudioFileSave(String filePath) {
            }
        });
        chat.requestByText("what time is it", false);
        SdkTestEnv.await(answered);
        chat.forceCloseSocket();
        // The expected reply counts the input: "what time is it" is 4 + 1 + 4 + 1 + 2 + 1 + 2 = 15
        // characters.
        assertEquals("You wrote 15 characters: what time is it", answer[0]);
    }
}
