/*
 * Clicks the time-period switch twice on one screen: first with the BLE status off, then on and
 * with SYNC_CLICK_ENABLE false. After each click it reads the stored switch and
 * SyncParameterUtils' command queue. Teardown puts the static flag back.
 */
package com.yc.pedometer.hrv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yc.gloryfit.R;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.SyncParameterUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The HRV time window: switched while the watch syncs, it is saved and queued as the HRV window (214), not the blood-oxygen one (101); without a watch nothing changes. */
@RunWith(RobolectricTestRunner.class)
public class HrvTimePeriodActivityTest {

    @After
    public void tearDown() {
        // The flag is static and the test clears it, so it is restored for the tests that run
        // next.
        GlobalVariable.SYNC_CLICK_ENABLE = true;
    }

    @Test
    public void switchIsSavedAndQueuedAsTheHrvWindowOnlyWithTheWatchConnected() {
        HrvTimePeriodActivity screen = Robolectric.buildActivity(HrvTimePeriodActivity.class).setup().get();
        // The stored value is taken first so the test holds whatever an earlier test left there.
        boolean before = SPUtil.getInstance().getHrvTimePeriodSwitch();
        SPUtil.getInstance().setBleConnectStatus(false);
        screen.findViewById(R.id.time_period_switch).performClick();
        assertEquals(before, SPUtil.getInstance().getHrvTimePeriodSwitch());

        SPUtil.getInstance().setBleConnectStatus(true);
        // With the flag false, the change is expected to wait in SyncParameterUtils' queue, where
        // the assertions below look for it.
        GlobalVariable.SYNC_CLICK_ENABLE = false;
        screen.findViewById(R.id.time_period_switch).performClick();
        assertEquals(!before, SPUtil.getInstance().getHrvTimePeriodSwitch());
        List<Integer> queued = SyncParameterUtils.getInstance(screen).getCommandIndex();
        assertTrue(queued.contains(SyncParameterUtils.SET_HRV_TIME_PERIOD_COMMAND));
        assertFalse(queued.contains(SyncParameterUtils.SYNC_OXYGEN_TIME_PERIOD_COMMAND));
    }
}
