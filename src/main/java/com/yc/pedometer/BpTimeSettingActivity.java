/*
 * The rows form two groups. The automatic-test switch and its interval sync
 * SYNC_BP_AUTOMATIC_TEST_COMMAND. The time-period switch and its start and end times sync
 * SYNC_BP_TIME_PERIOD_COMMAND. Each listener stores the value in SPUtil before syncing.
 */
package com.yc.pedometer;

import com.yc.gloryfit.R;
import com.yc.pedometer.ui.activity.SwitchSettingActivity;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.SyncParameterUtils;

/**
 * The watch's automatic blood pressure test: on or off and its interval (223), and the time window
 * it tests in (224).
 */
public class BpTimeSettingActivity extends SwitchSettingActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_bp_time_setting;
    }

    @Override
    protected void addRows() {
        final SPUtil sp = SPUtil.getInstance();
        addSwitch(R.string.setting_auto_test, sp.getBpAutoSwitch(), (v, isChecked) -> {
            sp.setBpAutoSwitch(isChecked);
            syncCommand(SyncParameterUtils.SYNC_BP_AUTOMATIC_TEST_COMMAND);
        });
        // The interval row gets no listener here; the click handler set next reads the stored
        // interval on each click, so the picker opens at the last saved value.
        final android.widget.TextView interval = addValue(intervalText(sp.getBpAutoInterval()), null);
        // The picker allows 5 to 360 minutes. After a pick, the label is rebuilt with intervalText
        // so that it shows what was stored.
        interval.setOnClickListener(v -> pickNumber(R.string.train_cycle, 5, 360, sp.getBpAutoInterval(), minutes -> {
            sp.setBpAutoInterval(minutes);
            interval.setText(intervalText(minutes));
            syncCommand(SyncParameterUtils.SYNC_BP_AUTOMATIC_TEST_COMMAND);
        }));
        addSwitch(R.string.bp_time_period, sp.getBpTimePeriodSwitch(), (v, isChecked) -> {
            sp.setBpTimePeriodSwitch(isChecked);
            syncCommand(SyncParameterUtils.SYNC_BP_TIME_PERIOD_COMMAND);
        });
        addTime(R.string.remind_start_time, sp.getBpAutoStartTime(), minute -> {
            sp.setBpAutoStartTime(minute);
            syncCommand(SyncParameterUtils.SYNC_BP_TIME_PERIOD_COMMAND);
        });
        addTime(R.string.remind_end_time, sp.getBpAutoEndTime(), minute -> {
            sp.setBpAutoEndTime(minute);
            syncCommand(SyncParameterUtils.SYNC_BP_TIME_PERIOD_COMMAND);
        });
    }

    private String intervalText(int minutes) {
        // Example: 30 gives the train_cycle label, two spaces, then every_n_minutes formatted with
        // 30.
        return getString(R.string.train_cycle) + "  " + getString(R.string.every_n_minutes, minutes);
    }
}
