/*
 * Saves one day of steps and a heart rate in the app's database, then walks the UI from the
 * third-party program screen to the Health Connect screen and on to its setting screen, where the
 * confirm button is pressed. The shadows stand in for Health Connect and its permission
 * controller, so the export lands in HealthConnectStandIn, and the test reads records back from
 * there. Each screen is built from the intent the one before it started, so the steps must run in
 * this order.
 */
package com.yc.pedometer.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.health.connect.client.records.HeartRateRecord;
import androidx.health.connect.client.records.StepsRecord;
import androidx.health.connect.client.request.ReadRecordsRequest;
import androidx.health.connect.client.response.ReadRecordsResponse;
import androidx.health.connect.client.time.TimeRangeFilter;

import com.yc.gloryfit.R;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.ui.activity.mine.ThirdPartyProgramActivity;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.time.Instant;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.jvm.JvmClassMappingKt;
import standin.healthconnect.HealthConnectStandIn;
import standin.healthconnect.ShadowHealthConnect;
import standin.healthconnect.ShadowPermissionController;

/** The third-party screen opens Health Connect; turning the switch on asks for the write permissions and exports the watch's records. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowHealthConnect.class, ShadowPermissionController.class})
public class HealthConnectExportTest {

    // Hands the condition to MainLooperAwait with a 10000 ms limit, long enough for an export that
    // finishes after the click has returned.
    private static void await(BooleanSupplier done) {
        com.yc.pedometer.MainLooperAwait.await(10000, done);
    }

    // Takes the intent the given activity last started, checks that it names the expected class,
    // and builds that class from the same intent so any extras reach the new screen.
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends androidx.health.connect.client.records.Record> List<T> read(Class<T> type) throws Exception {
        // The request covers every record before a day from now, with an empty origin filter, in
        // ascending order and with up to 1000 in a page, so the records saved for today all fall
        // inside it.
        ReadRecordsRequest<T> request = new ReadRecordsRequest<>(JvmClassMappingKt.getKotlinClass(type),
                TimeRangeFilter.before(Instant.now().plusSeconds(86400)), java.util.Collections.emptySet(), true, 1000, null);
        return ((ReadRecordsResponse<T>) HealthConnectStandIn.get().readRecords(request, null)).getRecords();
    }

    @Test
    public void switchOnGrantsAndExportsStepsAndHeartRates() throws Exception {
        UTESQLOperate sql = UTESQLOperate.getInstance(RuntimeEnvironment.getApplication());
        // Hourly steps: 24 slots, with all 4321 steps in hour 9, so the exported total must be
        // exactly 4321.
        int[] walk = new int[24];
        walk[9] = 4321;
        sql.saveStepInfo(CalendarUtil.getCalendar(0), walk, new int[24], 3.1f, 180f);
        // 72 is the rate the first exported heart-rate sample must carry.
        sql.saveRate(CalendarUtil.getCalendar(0), 600, 72);

        ThirdPartyProgramActivity programs = Robolectric.buildActivity(ThirdPartyProgramActivity.class).setup().get();
        programs.findViewById(R.id.rl_health_connect).performClick();
        HealthConnectActivity connect = next(programs, HealthConnectActivity.class);
        // Turning the switch on opens the setting screen rather than exporting at once.
        connect.findViewById(R.id.rl_health_connect_switch).performClick();
        HealthConnectSettingActivity setting = next(connect, HealthConnectSettingActivity.class);
        setting.findViewById(R.id.bt_confirm).performClick();
        // Runs the main-thread work the confirm posted, such as the permission result and finish,
        // before the assertions read its effects.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(setting.isFinishing());
        assertTrue(SPUtil.getInstance().getHealthConnectSwitch());
        // The export finishes later, so the read is retried, and an exception counts as not done
        // yet rather than failing the test.
        await(() -> {
            try {
                return !read(StepsRecord.class).isEmpty() && !read(HeartRateRecord.class).isEmpty();
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(4321, read(StepsRecord.class).get(0).getCount());
        assertEquals(72, read(HeartRateRecord.class).get(0).getSamples().get(0).getBeatsPerMinute());
    }
}
