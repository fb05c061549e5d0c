/*
 * Sends a synthetic image to the question solver with a language code and waits until onCompleted
 * or onError releases the latch. Streamed text pieces overwrite one slot, so the assertion sees
 * the last text delivered. Afterwards the solver is released and the voice chat manager's socket
 * is force-closed, since the question goes over the chat socket.
 */
package com.pellanex.sdk.business;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pellanex.sdk.SdkTestEnv;
import com.pellanex.sdk.StarBurstSdk;
import com.pellanex.sdk.api.IQuestionSolveCallback;
import com.pellanex.sdk.api.IQuestionSolveManager;
import com.pellanex.sdk.resp.QuestionSolveResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuestionSolveManagerTest {

    /** A photographed question goes over the chat socket with its scene; the answer streams back and completes. */
    @Test
    public void solveQuestionSendsImageAndCompletes() throws Exception {
        SdkTestEnv.start();
        SdkTestEnv.bindDevice();
        String[] text = new String[1];
        CountDownLatch completed = new CountDownLatch(1);
        IQuestionSolveManager solver = StarBurstSdk.getInstance().getClientApi().getQuestionSolveManager();
        byte[] image = new byte[4000];
        // Bytes follow i * 7 truncated to a byte, e.g. index 40 gives 280, stored as 24, so the
        // payload varies but is repeatable.
        for (int i = 0; i < image.length; i++) image[i] = (byte) (i * 7);
        solver.solveQuestion(image, "cn", new IQuestionSolveCallback() {
            @Override
            public void onError(int code, String message) {
                text[0] = "error " + code;
                completed.countDown();
            }

            @Override
            public void onResponseText(int index, boolean isFinal, String responseText) {
                text[0] = responseText;
            }

            @Override
            public void onCompleted(int index) {
                completed.countDown();
            }

            @Override
            public void onImageChatResponse(int index, QuestionSolveResult result) {
            }
        });
        SdkTestEnv.await(completed);
        solver.release();
        StarBurstSdk.getInstance().getClientApi().getVoiceChatManager().forceCloseSocket();
        // The text is passed as the assertion message, so a failure shows what came back,
        // including an "error <code>" string.
        assertTrue(text[0], text[0].startsWith("You said something"));
    }
}
