/*
 * Follows the same store-then-sync steps as the switch screens on its own layout. onCreate binds
 * to the layout, loads the switch from SPUtil, and on each change writes the value, then sends the
 * wrist detection command through SwitchSettingActivity's static syncCommand.
 */
package com.yc.pedometer;

import android.os.Bundle;
import android.view.ViewGroup;

import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.ActivityWristDetectionSwitchBinding;
import com.yc.pedometer.ui.activity.SwitchSettingActivity;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.SyncParameterUtils;

/**
 * Wear detection of the watch: on or off.
 */
public class WristDetectionSwitchActivity extends BaseTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_wrist_detection;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_wrist_detection_switch;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds to the first child of the content frame instead of inflating a new view, so the
        // binding must match the layout already placed there.
        ActivityWristDetectionSwitchBinding binding = ActivityWristDetectionSwitchBinding.bind(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        // Set before the listener is attached, so loading the saved state sends no command.
        binding.wristDetectionSwitchStatus.setChecked(SPUtil.getInstance().getWristDetectionSwitch());
        binding.wristDetectionSwitchStatus.setOnCheckedChangeListener((v, isChecked) -> {
            SPUtil.getInstance().setWristDetectionSwitch(isChecked);
            SwitchSettingActivity.syncCommand(this, SyncParameterUtils.SYNC_WRIST_DETECTION_SWITCH_COMMAND);
        });
    }
}
