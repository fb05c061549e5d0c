/*
 * Writes one day of steps to the database, opens the weekly steps screen from the mine tab's
 * weekly row, and waits until that screen shows the total. FragmentMine is hosted in a bare
 * FragmentActivity, because only its click and the intent it starts are needed. That same intent
 * is then used to build StepWeekActivity.
 */
package com.yc.pedometer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.yc.gloryfit.R;
import com.yc.pedometer.fragment.FragmentMine;
import com.yc.pedometer.sdk.UTESQLOperate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The mine tab's weekly row opens the 52-week steps, which sum this week's days from SQLite. */
@RunWith(RobolectricTestRunner.class)
public class StepWeekActivityTest {

    @Test
    public void theWeeklyRowShowsThisWeeksStepsFromTheDatabase() throws Exception {
        // 24 slots with 7000 in slot 9 and zero elsewhere, plus an all-zero second array, saved
        // under today's yyyyMMdd date. The week's sum must therefore be exactly 7000.
        int[] walk = new int[24];
        walk[9] = 7000;
        UTESQLOperate.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
                .saveStepInfo(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()), walk, new int[24], 5.0f, 300f);

        // commitNow adds the fragment synchronously, so its rl_weekly view exists for the click on
        // the next line.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentMine()).commitNow();
        host.findViewById(R.id.rl_weekly).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(StepWeekActivity.class.getName(), open.getComponent().getClassName());

        StepWeekActivity weeks = Robolectric.buildActivity(StepWeekActivity.class, open).setup().visible().get();
        TextView steps = weeks.findViewById(R.id.tv_step);
        // The total shows up some time after the screen opens, so the test polls for up to 200
        // rounds. Each round advances looper time by 50 ms and sleeps 25 ms of real time.
        for (int i = 0; i < 200 && !"7000".contentEquals(steps.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(25);
        }
        assertEquals("7000", steps.getText().toString());
    }
}
