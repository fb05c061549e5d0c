package com.yc.pedometer.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.LinearLayout;
import android.widget.Switch;

import com.yc.gloryfit.R;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.utils.SyncParameterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlarmClockActivityTest {

    @Test
    public void switchingAnAlarmOffSavesIt() {
        AlarmClockActivity activity = Robolectric.buildActivity(AlarmClockActivity.class).get();
        UTESQLOperate.getInstance(activity).saveAlarmClock(1, 7, 30, 127, 1, 3, "");
        activity = Robolectric.buildActivity(AlarmClockActivity.class).setup().get();

        LinearLayout rows = activity.findViewById(R.id.ll_rows);
        Switch alarm = (Switch) rows.getChildAt(0);
        assertEquals("07:30", alarm.getText().toString());
        alarm.performClick();
        assertFalse(alarm.isChecked());
        assertEquals(0, UTESQLOperate.getInstance(activity).queryAlarmClock(1)[4]);
        // The add row follows the one alarm.
        assertEquals(2, rows.getChildCount());
    }

    @Test
    public void eachAlarmHasItsSyncCommand() {
        assertEquals(SyncParameterUtils.SYNC_ALARM_COMMAND_01, AlarmClockActivity.syncIndex(1));
        assertEquals(SyncParameterUtils.SYNC_ALARM_COMMAND_03, AlarmClockActivity.syncIndex(3));
        assertEquals(SyncParameterUtils.SYNC_ALARM_COMMAND_04, AlarmClockActivity.syncIndex(4));
        assertEquals(SyncParameterUtils.SYNC_ALARM_COMMAND_10, AlarmClockActivity.syncIndex(10));
    }
}
