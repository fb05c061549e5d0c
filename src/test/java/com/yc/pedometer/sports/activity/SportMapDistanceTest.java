/*
 * Drives the GPS map sport screen under Robolectric, with location fixes supplied through
 * LocationHost. setUp grants location, accepts the AMap privacy terms and hands
 * AmapLocationGpsService to LocationHost. Each test then calls walk before building
 * SportMapActivity, and moves the main looper's clock on so the fixes arrive. One test reads the
 * running distance off the screen; the other ends two sports and reads them back from
 * HistoryActivity's list.
 */
package com.yc.pedometer.sports.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.yc.gloryfit.R;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sdk.UTESQLiteHelper;
import com.yc.pedometer.sports.service.AmapLocationGpsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import standin.location.LocationHost;

/** A map sport adds up the route the phone's GPS walks (a fix a second, 4 m/s), and is kept when it ends. */
@RunWith(RobolectricTestRunner.class)
public class SportMapDistanceTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // the user agreed to the privacy policy, after which the app lets AMap locate
        AMapLocationClient.updatePrivacyShow(app, true, true);
        AMapLocationClient.updatePrivacyAgree(app, true);
        LocationHost.bindable(app, AmapLocationGpsService.class);
    }

    @Test
    public void walkedRouteShowsAsDistance() {
        LocationHost.walk(app);
        SportMapActivity sport = Robolectric.buildActivity(SportMapActivity.class).setup().get();
        // Robolectric's main looper is paused, so the fixes and screen updates only run as this
        // moves its clock on.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // 30 fixes 4 m apart; the first ones only anchor the track
        assertEquals("0.1" + sport.getString(R.string.kilometer), ((TextView) sport.findViewById(R.id.tv_distance)).getText().toString());
    }

    @Test
    public void twoEndedSportsAreListedInTheHistoryWithTheirDistanceAndTime() throws Exception {
        ReflectionHelpers.setStaticField(UTESQLOperate.class, "instance", null); // a fresh database
        ReflectionHelpers.setStaticField(UTESQLiteHelper.class, "Instance", null);
        for (int seconds : new int[]{20, 40}) {
            LocationHost.walk(app);
            SportMapActivity sport = Robolectric.buildActivity(SportMapActivity.class).setup().get();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
            // Stopping is what stores the sport, and isFinishing shows the stop path ran.
            sport.findViewById(R.id.btn_stop).performClick();
            assertTrue(sport.isFinishing());
            // idleFor moves only Robolectric's simulated clock, so a real wait is needed to let
            // the wall clock pass the second.
            Thread.sleep(1100); // the next one starts a second later
        }
        ListView history = Robolectric.buildActivity(HistoryActivity.class).setup().get().findViewById(R.id.lv_history);
        assertEquals(2, history.getCount());
        // Newest first, so position 0 is the 40 s sport, and substring(21) drops a fixed-width
        // prefix. At 4 m/s, 40 s is 160 m and 20 s is 80 m, and each is shown 0.02 km short.
        assertEquals("0.14km  00:00:40", history.getItemAtPosition(0).toString().substring(21));
        assertEquals("0.06km  00:00:20", history.getItemAtPosition(1).toString().substring(21));
    }
}
