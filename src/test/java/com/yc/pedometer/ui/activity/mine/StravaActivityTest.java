package com.yc.pedometer.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.yc.gloryfit.R;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sdk.UTESQLiteHelper;
import com.yc.pedometer.sports.entity.ExerciseData;
import com.yc.pedometer.sports.entity.GPSData;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.strava.StravaUploadUtils;
import com.yc.pedometer.utils.strava.gpxlib.GpsToGpxUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import standin.backend.LocalBackend;

/**
 * The Strava link: the browser's redirect with the screen's state hands the code to the open Strava screen, which
 * stores the token; unbinding forgets it. The sports not yet on Strava go up with the token, each an activity there; a
 * wrong token gets 401 and the sport stays to upload. A run's GPX declares the namespace of its heart rate and cadence.
 */
@RunWith(RobolectricTestRunner.class)
public class StravaActivityTest {
    private LocalBackend backend;
    private ActivityController<StravaActivity> screen;

    @Before
    public void setUp() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void tearDown() {
        backend.close();
        SPUtil.getInstance().setStravaToken("");
        if (screen != null) screen.destroy(); // EventBus outlives the test: a later redirect must reach that test's screen alone
    }

    private static void await(BooleanSupplier done) {
        com.yc.pedometer.MainLooperAwait.await(10000, done);
    }

    /** The screen asks Strava to authorize; the athlete agreeing leads back with the request's state and a code. */
    private void redirect(String state) {
        ReflectionHelpers.callInstanceMethod(screen.get(), "stravaAuthorize");
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String sent = browser.getData().getQueryParameter("state");
        Robolectric.buildActivity(OAuthRedirectActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("gloryfit://app.example?code=c0de&state=" + (state == null ? sent : state)))).setup();
    }

    @Test
    public void redirectCodeBindsAndUnbindForgetsTheToken() {
        screen = Robolectric.buildActivity(StravaActivity.class).setup();
        StravaActivity strava = screen.get();
        View unbind = strava.findViewById(R.id.unbundled_strava_fit);
        assertEquals(View.GONE, unbind.getVisibility());

        // A code that another app or page sends without the request's state binds nothing.
        redirect("foreign");
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; ) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue(TextUtils.isEmpty(SPUtil.getInstance().getStravaToken()));

        redirect(null);
        await(() -> !TextUtils.isEmpty(SPUtil.getInstance().getStravaToken()));
        assertEquals("Bearer", SPUtil.getInstance().getStravaTokenType());
        assertEquals(View.VISIBLE, unbind.getVisibility());

        unbind.performClick();
        await(() -> TextUtils.isEmpty(SPUtil.getInstance().getStravaToken()));
        assertEquals(View.GONE, unbind.getVisibility());
    }

    @Test
    public void sportsGoUpWithTheTokenAndAWrongOneGets401() {
        ReflectionHelpers.setStaticField(UTESQLOperate.class, "instance", null);
        ReflectionHelpers.setStaticField(UTESQLiteHelper.class, "Instance", null);
        UTESQLOperate sql = UTESQLOperate.getInstance(RuntimeEnvironment.getApplication());
        for (String start : new String[]{"20261214070000", "20261215070000"}) {
            ExerciseData run = new ExerciseData(start, 1800, 0);
            run.calendar = start.substring(0, 8);
            run.distance = 5100f;
            sql.saveExerciseData(run);
        }
        SPUtil.getInstance().setStravaTokenType("Bearer");
        SPUtil.getInstance().setStravaToken("stale");
        StravaUploadUtils.getInstance().uploadSportData();
        await(() -> ShadowLog.getLogsForTag("StravaUploadUtils").stream().filter(log -> log.msg.contains("Unauthorized")).count() == 2);
        assertTrue(backend.stravaActivities().isEmpty());
        assertEquals(2, sql.getNoStraveExciseList().size());

        screen = Robolectric.buildActivity(StravaActivity.class).setup();
        redirect(null);
        await(() -> sql.getNoStraveExciseList().isEmpty());
        java.util.List<String> activities = backend.stravaActivities();
        java.util.Collections.sort(activities); // the two uploads go at once
        assertEquals(java.util.Arrays.asList("Run 2026-12-14T07:00:00Z", "Run 2026-12-15T07:00:00Z"), activities);
    }

    @Test
    public void theGpxDeclaresThePrefixOfItsHeartRateAndCadence() throws Exception {
        ExerciseData run = new ExerciseData("20261214070000", 1800, 0);
        String gpx = GpsToGpxUtils.exportGpsToGpx(run, java.util.Collections.singletonList(new GPSData("07:00", 130, 6f, 160, 51.5, -0.12)));
        javax.xml.parsers.DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        org.w3c.dom.Document document = factory.newDocumentBuilder().parse(new java.io.File(gpx));
        String extension = "http://www.garmin.com/xmlschemas/TrackPointExtension/v1";
        assertEquals("130", document.getElementsByTagNameNS(extension, "hr").item(0).getTextContent());
        assertEquals("160", document.getElementsByTagNameNS(extension, "cad").item(0).getTextContent());
    }
}
