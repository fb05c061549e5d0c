/*
 * Drives WeatherActivity end to end under Robolectric. setUp starts a LocalBackend that holds
 * London weather and makes the geocoder shadow answer "London,GB". It also sets the location
 * library's privacy state and the location permissions, then connects the app's BLE service to the
 * StandInWatch and waits for the connect status. The test confirms the city dialog, checks the
 * bytes the watch recorded and the screen's text, then asks for an unknown city's weather and
 * expects the failure dialog while the screen keeps London. await pumps the main looper so
 * dialogs, timers and network callbacks can run, and tearDown undoes the property, the agreement,
 * the backend and the link.
 */
package com.yc.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.yc.gloryfit.R;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.FreshWatch;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.weather.CityInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.backend.LocalBackend;
import standin.location.LocationHost;
import standin.location.ShadowPlaceGeocoder;
import standin.watch.ShadowWatchGatt;
import standin.watch.StandInWatch;

/**
 * The phone is located in London; the user agrees to the city, whose seven-day weather the weather service gives:
 * it is saved, shown and sent to the watch. A city the service does not know gets the screen's failure dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowWatchGatt.class, ShadowPlaceGeocoder.class})
public class WeatherActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalBackend backend;
    private StandInWatch watch;

    @Before
    public void setUp() throws Exception {
        backend = LocalBackend.start();
        // The 12, "404" and "Snow" given here are exactly what the assertions later expect on the
        // watch and on the screen.
        backend.addWeather("London", 12, "404", "Snow");
        System.setProperty(ShadowPlaceGeocoder.SETTING, "London,GB");
        // The privacy state and the permissions are set before any activity is built, so the
        // locating path runs with both in place.
        AMapLocationClient.updatePrivacyShow(app, true, true);
        AMapLocationClient.updatePrivacyAgree(app, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        watch = FreshWatch.install(app);
        BLEServiceOperate.getInstance(app);
        // Idling between the first getInstance and getBleService lets the work that first call
        // posts run before connect uses the service.
        shadowOf(Looper.getMainLooper()).idle();
        BLEServiceOperate.getInstance(app).getBleService().connect(StandInWatch.ADDRESS, 20);
        // Setup continues once SPUtil reports the link as connected, with 800 as the limit
        // FreshWatch.waitFor takes.
        FreshWatch.waitFor(800, () -> SPUtil.getInstance().getBleConnectStatus());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(ShadowPlaceGeocoder.SETTING);
        AMapLocationClient.updatePrivacyAgree(app, false);
        backend.close();
        FreshWatch.disconnect(app, 800);
    }

    /** Lets the phone's clock and the network answers go on until done holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Each round advances the main looper's clock by 500 ms and then sleeps 20 ms of real time
        // so backend threads can answer. At most 100 rounds give 50 s of looper time; if done
        // never holds, await returns quietly and the next assertion fails.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
    }

    @Test
    public void locatedCityWeatherIsShownAndSentAndAnUnknownCityFails() throws Exception {
        LocationHost.walk(app);
        WeatherActivity screen = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("You are in London", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
        // Confirming the located city is what starts the weather fetch and the send to the watch
        // that the next wait watches for.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        await(() -> watch.lastWeather() != null);

        assertEquals(12, watch.lastWeather()[0]);
        // The code travels as two bytes, high first: 404 is 0x0194, so byte 1 is 0x01 and byte 2
        // is 0x94. The & 0xFF stops 0x94, a negative Java byte (-108), from sign-extending, and (1
        // << 8) | 148 gives 404.
        assertEquals(404, (watch.lastWeather()[1] & 0xFF) << 8 | watch.lastWeather()[2] & 0xFF); // the code whole, above a byte
        assertEquals("London", ((TextView) screen.findViewById(R.id.weather_address)).getText().toString());
        assertEquals("12°", ((TextView) screen.findViewById(R.id.temperature)).getText().toString());
        assertEquals("Snow", ((TextView) screen.findViewById(R.id.climate)).getText().toString());

        CityInfo atlantis = new CityInfo();
        atlantis.setCityZh("Atlantis");
        // This calls the sync directly with a city that has only its name set and for which the
        // backend holds no weather.
        WriteCommandToBLE.getInstance(app).syncWeatherToBLE(atlantis);
        // The earlier city dialog also has a confirm button, so the wait also matches on
        // "Atlantis" in the message to tell the failure dialog apart.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString().contains("Atlantis"));
        Dialog failure = ShadowDialog.getLatestDialog();
        assertNotNull(failure);
        // The message is the get_weather_fail string followed by the code 0 and the backend's text
        // in parentheses.
        assertEquals(app.getString(R.string.get_weather_fail) + "(0,no weather for Atlantis)",
                ((TextView) failure.findViewById(R.id.dialog_message)).getText().toString());
        // The failed lookup leaves the screen's shown city unchanged.
        assertEquals("London", ((TextView) screen.findViewById(R.id.weather_address)).getText().toString());
    }
}
