package com.yc.pedometer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.yc.gloryfit.R;
import com.yc.pedometer.ble.SearchDeviceActivity;
import com.yc.pedometer.sdk.FreshWatch;
import com.yc.pedometer.utils.SPUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import standin.watch.ShadowWatchGatt;
import standin.watch.StandInWatch;

/** The earphones' guide leads to the search that binds them; bound earphones show on the device tab as earphones, without the watch's reminders. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class HeadsetTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        FreshWatch.disconnect(app, 500);
        FreshTabs.reset();
    }

    @Test
    public void theGuidesSearchBindsEarphonesWhichTheDeviceTabShowsAsEarphones() throws Exception {
        ScanHeadsetGuiActivity guide = Robolectric.setupActivity(ScanHeadsetGuiActivity.class);
        ((ViewGroup) guide.findViewById(R.id.ll_rows)).getChildAt(1).performClick();
        assertEquals(SearchDeviceActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        StandInWatch earphones = FreshWatch.install(app);
        earphones.functionList[3] |= 0x8000;
        SPUtil.getInstance().setLastConnectDeviceAddress(StandInWatch.ADDRESS);
        SPUtil.getInstance().setBindDeviceStatus(1);
        FreshWatch.connectAndSync(app, earphones);
        FreshTabs.reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.findViewById(R.id.bottom_layout_smartplay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.rl_call_remind).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_app_remind).getVisibility());
    }
}
