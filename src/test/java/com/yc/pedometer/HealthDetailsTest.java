/*
 * Before each test, installs and syncs a StandInWatch with a 22:00 bedtime (22 * 60 = 1320
 * minutes), a resting rate of 100 and a systolic pressure of 125. The tests then open the sleep,
 * blood pressure and rate screens and check what they show. The checks cover lines from
 * lv_records, chart fields read by reflection, a rate command sent to the watch, a toast, and view
 * invalidation. tearDown disconnects the watch and zeroes DataRepo's current heart rate, which is
 * shared singleton state that would otherwise leak into the next test.
 */
package com.yc.pedometer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.fragment.Rate24HourDetail;
import com.yc.pedometer.sdk.FreshWatch;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.sports.db.DataRepo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import standin.watch.ShadowWatchGatt;
import standin.watch.StandInWatch;

/** The health detail screens show what the watch synced: a wearer who went to bed at 22:00, with a resting rate of 100 and a systolic pressure from 125. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class HealthDetailsTest {
    private Application app;
    private StandInWatch watch;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        watch = FreshWatch.install(app);
        watch.functionList[8] = 0; // no AGPS: its download is AgpsWatchTest's
        watch.bedtime = 22 * 60;
        watch.restingRate = 100;
        watch.systolic = 125;
        FreshWatch.connectAndSync(app, watch);
    }

    @After
    public void tearDown() throws Exception {
        FreshWatch.disconnect(app, 500);
        DataRepo.getInstance().setCurrentHeart(0);
    }

    private static Object line(Activity screen, int position) {
        // The items are compared with strings, so each adapter item here is expected to equal its
        // text.
        return ((ListView) screen.findViewById(R.id.lv_records)).getAdapter().getItem(position);
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void sleepAndBloodPressureScreensShowTheSyncedNightAndReadings() {
        SleepDetailsActivity sleep = Robolectric.buildActivity(SleepDetailsActivity.class).setup().get();
        // Deep 150 min plus light 380 min make the 530 min asleep; the 10 min awake are counted
        // apart.
        assertEquals("Asleep 8h 50min: deep 2h 30min, light 6h 20min; awake 0h 10min", line(sleep, 0));
        assertEquals("22:00-00:00  Light sleep", line(sleep, 1));
        float[] weeks = ReflectionHelpers.getField(sleep.findViewById(R.id.month_sleep_panel), "weekData");
        // This is the weekData slot for today's week: day 15 gives (15 - 1) / 7 = 2, the third
        // slot, which must hold the night's 530 minutes exactly.
        assertEquals(530, weeks[(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1) / 7], 0);

        BpDetailsActivity bp = Robolectric.buildActivity(BpDetailsActivity.class).setup().get();
        assertEquals("00:00  125/85 mmHg", line(bp, 0));
    }

    @Test
    public void theDynamicTestSwitchesOnTheWatchsLiveRateWhichRateDynamicShows() throws Exception {
        RateDetailsActivity rate = Robolectric.buildActivity(RateDetailsActivity.class).setup().get();
        View dynamic = rate.findViewById(R.id.dynamic_test);
        assertEquals(View.VISIBLE, dynamic.getVisibility());
        dynamic.performClick();
        Intent opened = next();
        assertEquals(RateDynamic.class.getName(), opened.getComponent().getClassName());
        // The command goes out asynchronously; a payload of {2} is what the dynamic test must
        // send.
        FreshWatch.waitFor(500, () -> watch.lastPayload(WriteCommandToBLE.CMD_DYNAMIC_STATIC_RATE) != null);
        assertArrayEquals(new byte[]{2}, watch.lastPayload(WriteCommandToBLE.CMD_DYNAMIC_STATIC_RATE));

        // The screen is built from the intent the click started, as the app would open it.
        TextView live = Robolectric.buildActivity(RateDynamic.class, opened).setup().get().findViewById(R.id.tv_dynamic_rate);
        String expected = String.valueOf(watch.liveRate());
        // The live value arrives after the screen is built, so the test waits up to 500 ms for the
        // text.
        FreshWatch.waitFor(500, () -> expected.contentEquals(live.getText()));
        assertEquals(expected, live.getText().toString());
    }

    @Test
    public void backLeavesTheRateScreenWhoseDayChartIsReadable() {
        RateDetailsActivity rate = Robolectric.buildActivity(RateDetailsActivity.class).setup().get();
        View chart = rate.findViewById(R.id.mRateLineChar);
        float density = rate.getResources().getDisplayMetrics().density;
        // The chart must be at least 120 dp tall yet under half the window's height.
        assertTrue(chart.getHeight() >= 120 * density && chart.getHeight() < rate.getWindow().getDecorView().getHeight() / 2);
        rate.onBackPressed();
        assertTrue(rate.isFinishing());
    }

    @Test
    public void theRateRangeDrawsTheDaysRatesOverTheZonesAndSharesThemOut() {
        Robolectric.buildActivity(RateDetailsActivity.class).setup().get().findViewById(R.id.rl_rate_range).performClick();
        Rate24HourDetail range = Robolectric.buildActivity(Rate24HourDetail.class, next()).setup().get();
        List<Integer> synced = new ArrayList<>();
        // Minutes since midnight on the watch's clock, e.g. 10:15 gives 615.
        int now = watch.clock.get(Calendar.HOUR_OF_DAY) * 60 + watch.clock.get(Calendar.MINUTE);
        // One synced rate per half hour from midnight up to and including now: at minute 615,
        // minutes 0 to 600 make 21 values.
        for (int minute = 0; minute <= now; minute += 30) synced.add(watch.rateAt(minute));
        int[] drawn = ReflectionHelpers.getField(range.findViewById(R.id.rate_24_hour_line_chart), "rateValue");
        assertArrayEquals(synced.stream().mapToInt(Integer::intValue).toArray(), drawn);
        // 220 - age 20 = 200: rest up to 100, warm-up to 120, fat burning to 140
        Object[] slices = ReflectionHelpers.callInstanceMethod(range.findViewById(R.id.rate_24_hour_pie_chart), "getPieItems");
        // Slice 5 counts rest-zone rates, which are at most 100; slice 3 counts those above 120.
        // The value comes back boxed, so it is unboxed to float and then truncated to long.
        assertEquals(synced.stream().filter(r -> r <= 100).count(), (long) (float) ReflectionHelpers.callInstanceMethod(slices[5], "getItemValue"));
        assertEquals(synced.stream().filter(r -> r > 120).count(), (long) (float) ReflectionHelpers.callInstanceMethod(slices[3], "getItemValue"));
    }

    /** Sharing the rate screen without storage says so from the background share task, which does not crash. */
    @Test
    public void theRateShareWithoutStorageSaysSo() throws Exception {
        // Unmounted storage sends the share into its no-storage path; the finally block restores
        // mounted storage so later tests see it again.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        try {
            Robolectric.buildActivity(RateDetailsActivity.class).setup().get().findViewById(R.id.share).performClick();
            // The toast comes from a background task, hence the wait.
            FreshWatch.waitFor(300, () -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Storage is not available", ShadowToast.getTextOfLatestToast());
        } finally {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        }
    }

    @Test
    public void aTouchOnTheRateRangeChartRedrawsItWithTheTouchLine() {
        Robolectric.buildActivity(RateDetailsActivity.class).setup().get().findViewById(R.id.rl_rate_range).performClick();
        View chart = Robolectric.buildActivity(Rate24HourDetail.class, next()).setup().get().findViewById(R.id.rate_24_hour_line_chart);
        // Clearing first makes wasInvalidated reflect only the touch.
        shadowOf(chart).clearWasInvalidated();
        // A down event at x 200, y 50, at time zero, with no meta state.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 50, 0));
        assertTrue(shadowOf(chart).wasInvalidated());
    }
}
