/*
 * Settings page with two rows: a switch that turns the exercise heart rate warning on or off, and
 * a value row that opens a dialog to pick the warning rate. Either change is stored in SPUtil and
 * then sent to the watch with the band parameter sync.
 */
package com.yc.pedometer.sports.activity;

import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.sports.widget.HeartAlarmDailySetDialog;
import com.yc.pedometer.ui.activity.SwitchSettingActivity;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.SyncParameterUtils;

/**
 * The heart rate warning during exercise: on/off and the rate it warns above.
 */
public class HeartAlarmActivity extends SwitchSettingActivity {
    private TextView tvHeartValue;

    @Override
    protected int getTitleRes() {
        return R.string.title_heart_alarm;
    }

    @Override
    protected void addRows() {
        addSwitch(R.string.heart_alarm_daily_title, SPUtil.getInstance().enableHeartYujing(), (v, isChecked) -> {
            SPUtil.getInstance().setEnableHeartYuJing(isChecked);
            // The flag is saved before the sync so that the band parameters sent include the new
            // state.
            syncCommand(SyncParameterUtils.SYNC_BAND_PARAMETER_COMMAND);
        });
        // The row's TextView is kept so the dialog callback can refresh its text later.
        tvHeartValue = addValue(heartValueText(), v -> new HeartAlarmDailySetDialog(this, new HeartAlarmDailySetDialog.OnSelectItemValue() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onOk(int heart) {
                // The label is read back from SPUtil, not taken from the heart argument.
                tvHeartValue.setText(heartValueText());
                syncCommand(SyncParameterUtils.SYNC_BAND_PARAMETER_COMMAND);
            }
        }).show());
    }

    private String heartValueText() {
        return getString(R.string.heart_alarm_value, SPUtil.getInstance().getHeartYuJingValue());
    }
}
