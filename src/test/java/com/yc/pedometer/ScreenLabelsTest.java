/*
 * Walks the view trees of the main tabs and of several setting screens, and fails on any visible
 * control that has no readable label. hasText looks for any non-empty TextView under a view, while
 * assertLabelled applies a rule per kind of view and then recurses into the children. The second
 * test checks that the stress-test row on the mine tab starts UteBleStressTestActivity.
 */
package com.yc.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.fragment.FragmentMine;
import com.yc.pedometer.fragment.FragmentSmartPlay;
import com.yc.pedometer.hrv.HrvSettingActivity;
import com.yc.pedometer.ui.activity.main.mine.UteBleStressTestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A user can read the screens: every button, check box, field and clickable row that shows says what it is. */
@RunWith(RobolectricTestRunner.class)
public class ScreenLabelsTest {

    @Before
    @After
    public void freshTabs() {
        // Annotated as both @Before and @After, so the tabs are reset on entry to each test and
        // again on exit.
        FreshTabs.reset();
    }

    /**
     * True when the view is visible and it, or some descendant, is a TextView with non-empty text.
     * A hidden parent returns false before its children are looked at, so hidden subtrees never
     * count.
     */
    private static boolean hasText(View view) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /**
     * Invisible views and their whole subtrees are skipped. The failure message is the view's
     * resource entry name, or its toString when it has no id, so a failing control can be traced
     * to its layout.
     */
    private static void assertLabelled(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        // A field counts as labelled if it holds text or has a non-null hint, so an empty field
        // with a hint passes.
        if (view instanceof EditText) {
            assertTrue(name, ((EditText) view).getText().length() > 0 || ((EditText) view).getHint() != null);
        } else if (view instanceof Button || (view instanceof ViewGroup && view.hasOnClickListeners())) {
            assertTrue(name, hasText(view));
        }
        // Children are checked even under a container that already passed, so a labelled row with
        // an unlabelled button inside it still fails.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) assertLabelled(((ViewGroup) view).getChildAt(i));
        }
    }

    @Test
    public void theLoginTheTabsAndTheWatchSettingScreensNameEachRowAndButton() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both tabs are opened so that their fragments have views before getView is read below.
        // The one-second idle lets their posted work run.
        main.findViewById(R.id.bottom_layout_smartplay).performClick();
        main.findViewById(R.id.bottom_layout_personalcenter).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertLabelled(FragmentSmartPlay.getInstance().getView());
        assertLabelled(FragmentMine.getInstance().getView());
        // Each screen is built fresh, and its whole decor view is walked, including any title or
        // action bar controls.
        for (Class<? extends Activity> screen : java.util.Arrays.asList(QQandWxLogin.class, PassWordActivity.class, SystemOperationActivity.class,
                Rate24HourSetting.class, HrvSettingActivity.class, SosCallActivity.class, ScanConnectHelp.class, UteBleStressTestActivity.class)) {
            assertLabelled(Robolectric.buildActivity(screen).setup().get().getWindow().getDecorView());
        }
    }

    @Test
    public void theMineTabsStressTestRowOpensTheStressTest() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two seconds of looper time first, so the work posted while MainActivity starts is done
        // before the tab click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.findViewById(R.id.bottom_layout_personalcenter).performClick();
        main.findViewById(R.id.rl_ble_stress_entry).performClick();
        // Only the class name of the next started intent is compared. The stress-test screen
        // itself is not built.
        assertEquals(UteBleStressTestActivity.class.getName(),
                shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
