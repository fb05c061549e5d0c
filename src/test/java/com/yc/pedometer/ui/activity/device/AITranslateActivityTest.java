package com.yc.pedometer.ui.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.gloryfit.R;
import com.yc.pedometer.MainLooperAwait;
import com.yc.pedometer.model.device.AITranslateModelImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.baidu.LocalBaiduAi;

/** The phone translates a typed text between the languages chosen on the screen (provider 0, the Baidu cloud stand-in) and lists it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AITranslateActivityTest {
    private LocalBaiduAi baidu;

    @Before
    public void setUp() throws Exception {
        baidu = LocalBaiduAi.start();
        // translations an earlier test made (the watch's, or this one's) are not this screen's
        new AITranslateModelImpl().clearHistory();
    }

    @After
    public void tearDown() {
        baidu.close();
    }

    @Test
    public void aTextIsTranslatedBetweenTheChosenLanguagesAndListed() {
        AITranslateActivity screen = Robolectric.buildActivity(AITranslateActivity.class).setup().get();
        screen.findViewById(R.id.tv_from_lan).performClick();
        RecyclerView languages = screen.findViewById(R.id.rv_lan_type);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the other side's language (English, second) is not to be chosen; Japanese (third) is
        languages.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, languages.getVisibility());
        languages.getChildAt(2).performClick();
        assertEquals("Japanese", ((TextView) screen.findViewById(R.id.tv_from_lan)).getText().toString());

        ((EditText) screen.findViewById(R.id.et_trans_text)).setText("Konnichiwa");
        screen.findViewById(R.id.bt_translate).performClick();
        MainLooperAwait.await(5000, () -> "[jp->en] Konnichiwa".equals(new AITranslateModelImpl().getTransHistory().get(0).getResultTranslate()));

        // nothing typed: the screen asks for a text and sends nothing
        ((EditText) screen.findViewById(R.id.et_trans_text)).setText("");
        screen.findViewById(R.id.bt_translate).performClick();
        assertEquals("Please enter content", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new AITranslateModelImpl().getTransHistory().size());

        screen.findViewById(R.id.tv_clear).performClick();
        assertTrue(new AITranslateModelImpl().getTransHistory().isEmpty());
    }
}
