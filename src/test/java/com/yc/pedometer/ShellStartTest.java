package com.yc.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.amap.api.location.AMapLocationClient;
import com.yc.gloryfit.R;
import com.yc.pedometer.ui.activity.mine.HealthReportActivity;
import com.yc.pedometer.utils.SPUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.backend.LocalBackend;

/** The start as MyApplication runs it: splash, the first-open login, the main frame's tabs. */
@RunWith(RobolectricTestRunner.class)
public class ShellStartTest {

    @BeforeClass
    public static void backend() throws Exception {
        LocalBackend.start();
    }

    private static String next() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstOpenGoesThroughLoginWhichNeedsConsentAndRunsTheSetupItGates() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(QQandWxLogin.class.getName(), next());

        QQandWxLogin login = Robolectric.buildActivity(QQandWxLogin.class).setup().get();
        login.findViewById(R.id.jump).performClick();
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(SPUtil.getInstance().getFirstOpenApp());

        login.findViewById(R.id.mCheckBox).performClick();
        login.findViewById(R.id.jump).performClick();
        assertEquals(MainActivity.class.getName(), next());
        assertFalse(SPUtil.getInstance().getFirstOpenApp());
        assertEquals(SPUtil.LOGIN_STATUS_OTHERS, SPUtil.getInstance().getLoginStatus());
        new AMapLocationClient(login); // refused before the consent reached the location SDK
    }

    @Test
    public void mainTabsOpenTheHomeCardManagerAndTheMineScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.findViewById(R.id.bottom_layout_homepage).performClick();
        main.findViewById(R.id.home_icon_switch).performClick();
        assertEquals(HomeItemManageActivity.class.getName(), next());
        main.findViewById(R.id.bottom_layout_personalcenter).performClick();
        main.findViewById(R.id.rl_health_report).performClick();
        assertEquals(HealthReportActivity.class.getName(), next());
    }
}
