/*
 * Checks the GUI control manager's step-by-step exchange. Each start or next call sends an
 * instruction, optionally with an image reference or inline image and an app list. Every answer
 * arrives through onResponse as an action and a summary. The tests wait on a latch per answer and
 * close the manager afterwards. In the first test only onResponse releases the latch, so that test
 * relies on responses arriving.
 */
package com.pellanex.sdk.business;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.pellanex.sdk.SdkTestEnv;
import com.pellanex.sdk.StarBurstSdk;
import com.pellanex.sdk.api.IGuiControlCallback;
import com.pellanex.sdk.api.IGuiControlManager;
import com.pellanex.sdk.req.GuiAppInfo;
import com.pellanex.sdk.resp.GuiControlResponse;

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
public class GuiControlManagerTest {

    /** The agent's steps come back over the socket; start and next carry instruction and image in place. */
    @Test
    public void startAndNextAreAnsweredWithSteps() throws Exception {
        SdkTestEnv.start();
        SdkTestEnv.bindDevice();
        IGuiControlManager gui = StarBurstSdk.getInstance().getClientApi().getGuiControlManager();
        // Responses may be delivered on another thread, so the list is synchronized before the
        // test reads it.
        List<String> steps = Collections.synchronizedList(new ArrayList<>());
        // The latch sits in a one-slot array so the callback always counts down whichever latch is
        // current after it is replaced below.
        CountDownLatch[] answered = {new CountDownLatch(1)};
        IGuiControlCallback callback = new IGuiControlCallback() {
            @Override
            public void onOpen() {
            }

            @Override
            public void onResponse(GuiControlResponse response) {
                steps.add(response.getAction() + " | " + response.getSummary());
                answered[0].countDown();
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onClosed(int code, String reason) {
            }
        };
        List<GuiAppInfo> apps = Collections.singletonList(new GuiAppInfo("Maps", "com.example.maps"));
        gui.start("open maps please", "https://shots.example/1.png", apps, callback);
        SdkTestEnv.await(answered[0]);
        // A fresh latch is needed because the first one is already at zero; reusing it would let
        // the second await return before the next answer.
        answered[0] = new CountDownLatch(1);
        gui.next("search cafe", "aGVsbG8=", "base64", "png", apps, callback);
        SdkTestEnv.await(answered[0]);
        gui.close();
        // The expected summaries number the rounds 1 and 2, so the second answer must come from
        // the same session as the first.
        assertEquals("[open_app:com.example.maps | round 1: open maps please, tap:search | round 2: search cafe]", steps.toString());
    }

    /** The instruction-only next (no screenshot) is sent and answered, not refused for a missing image. */
    @Test
    public void instructionOnlyNextIsAnswered() throws Exception {
        SdkTestEnv.start();
        SdkTestEnv.bindDevice();
        IGuiControlManager gui = StarBurstSdk.getInstance().getClientApi().getGuiControlManager();
        String[] result = new String[1];
        CountDownLatch answered = new CountDownLatch(1);
        // This overload takes only the instruction and the callback, with no image or app list.
        gui.next("confirm", new IGuiControlCallback() {
            @Override
            public void onOpen() {
            }

            @Override
            public void onResponse(GuiControlResponse response) {
                result[0] = response.getAction();
                answered.countDown();
            }

            @Override
            public void onError(int code, String message) {
                result[0] = "error " + code;
                answered.countDown();
            }

            @Override
            public void onClosed(int code, String reason) {
            }
        });
        SdkTestEnv.await(answered);
        gui.close();
        assertEquals("tap:confirm", result[0]);
    }
}
