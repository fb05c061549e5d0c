package com.yc.pedometer.watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.yc.gloryfit.R;
import com.yc.pedometer.dao.bean.AIWatchSmartDao;
import com.yc.pedometer.watchface.ui.AIWatchSmartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import standin.baidu.LocalBaiduAi;

/** A typed prompt on the AI face screen comes back as a picture (provider 0, the local AI stand-in), saved and shown. */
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
    }

    @Test
    public void typedPromptBecomesASavedPicture() throws Exception {
        AIWatchSmartActivity screen = Robolectric.buildActivity(AIWatchSmartActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.etText)).setText("a red car");
        screen.findViewById(R.id.ivSend).performClick();
        List<AIWatchSmartDao> shown = ReflectionHelpers.getField(screen, "mAIWatchSmartDaos");
        for (int i = 0; i < 500 && (shown.isEmpty() || shown.get(shown.size() - 1).getReplyState() == 1); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        AIWatchSmartDao answer = shown.get(shown.size() - 1);
        assertEquals("a red car", answer.getQuestion());
        assertEquals(2, answer.getReplyState());
        assertTrue(new File(answer.getPicPath(), answer.getPicName()).length() > 0);
    }
}
