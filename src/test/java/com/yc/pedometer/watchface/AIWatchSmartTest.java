/*
 * Each test starts LocalBaiduAi and drives AIWatchSmartActivity through its own views, then reads
 * the private mAIWatchSmartDaos list the screen fills. The typed test polls until the newest entry
 * leaves reply state 1. It then expects state 2 and a non-empty picture file at the entry's path.
 * The voice test installs PhoneMic and grants the record permission. It presses and releases the
 * record button around two seconds of idled main-looper time, then checks the question text
 * derived from the recording.
 */
package com.yc.pedometer.watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.yc.gloryfit.R;
import com.yc.pedometer.dao.bean.AIWatchSmartDao;
import com.yc.pedometer.sdk.FreshWatch;
import com.yc.pedometer.watchface.ui.AIWatchSmartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;

import standin.baidu.LocalBaiduAi;
import standin.phone.PhoneMic;

/**
 * A typed prompt on the AI face screen comes back as a picture (provider 0, the local AI stand-in), saved and shown;
 * a prompt spoken while the record button is held reaches the provider as that long a recording.
 */
@RunWith(RobolectricTestRunner.class)
public class AIWatchSmartTest {
    private LocalBaiduAi ai;

    @Before
    public void setUp() throws Exception {
        ai = LocalBaiduAi.start();
    }

    @After
    public void tearDown() {
        ai.close();
        // Clearing the audio source keeps PhoneMic's sound from reaching a recorder in a later
        // test.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void typedPromptBecomesASavedPicture() throws Exception {
        AIWatchSmartActivity screen = Robolectric.buildActivity(AIWatchSmartActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.etText)).setText("a red car");
        screen.findViewById(R.id.ivSend).performClick();
        // The list is read once, so the loop below relies on the screen adding to this same list
        // object.
        List<AIWatchSmartDao> shown = ReflectionHelpers.getField(screen, "mAIWatchSmartDaos");
        // Ends after 500 rounds, about five seconds, or once the newest entry's reply state is no
        // longer 1.
        for (int i = 0; i < 500 && (shown.isEmpty() || shown.get(shown.size() - 1).getReplyState() == 1); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        AIWatchSmartDao answer = shown.get(shown.size() - 1);
        assertEquals("a red car", answer.getQuestion());
        assertEquals(2, answer.getReplyState());
        assertTrue(new File(answer.getPicPath(), answer.getPicName()).length() > 0);
    }

    @Test
    public void promptHeldTwoSecondsIsHeardAsTwoSecondsOfSpeech() throws Exception {
        PhoneMic.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AIWatchSmartActivity screen = Robolectric.buildActivity(AIWatchSmartActivity.class).setup().get();
        screen.findViewById(R.id.ivVoice).performClick();
        View button = screen.findViewById(R.id.btVoice);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The short real sleep comes before the looper clock is advanced, so the recording under
        // way is not cut to nothing.
        Thread.sleep(100);
        // idleFor advances the main looper's clock by two seconds. That is the length reported
        // back as 2000 ms in the question text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        List<AIWatchSmartDao> shown = ReflectionHelpers.getField(screen, "mAIWatchSmartDaos");
        FreshWatch.waitFor(500, () -> !shown.isEmpty() && shown.get(shown.size() - 1).getReplyState() == 2);
        assertEquals("speech of 2000 ms, peak 4207", shown.get(shown.size() - 1).getQuestion());
    }
}
