package com.yc.pedometer.sports.activity;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.yc.gloryfit.R;
import com.yc.pedometer.sports.service.AmapLocationGpsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

import standin.location.LocationHost;

/** A map sport adds up the route the phone's GPS walks (a fix a second, 4 m/s). */
@RunWith(RobolectricTestRunner.class)
public class SportMapDistanceTest {

    @Test
    public void walkedRouteShowsAsDistance() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // the user agreed to the privacy policy, after which the app lets AMap locate
        AMapLocationClient.updatePrivacyShow(app, true, true);
        AMapLocationClient.updatePrivacyAgree(app, true);
        LocationHost.bindable(app, AmapLocationGpsService.class);
        LocationHost.walk(app);
        SportMapActivity sport = Robolectric.buildActivity(SportMapActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // 30 fixes 4 m apart; the first ones only anchor the track
        assertEquals("0.1" + sport.getString(R.string.kilometer), ((TextView) sport.findViewById(R.id.tv_distance)).getText().toString());
    }
}
