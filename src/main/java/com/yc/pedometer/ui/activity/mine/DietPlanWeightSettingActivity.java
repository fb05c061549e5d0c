/*
 * Shows the diet plan's start date, current weight, target weight and weekly loss, read from
 * SPUtil and DietPlanUtil. The values are refreshed in onResume, so returning from the goal
 * adjustment screen shows what was saved there. Tapping the start date row opens a date picker
 * that starts on the stored date; the picked date is saved and shown at once.
 */
package com.yc.pedometer.ui.activity.mine;

import android.content.Intent;
import android.view.View;

import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.ActivityDietPlanWeightSettingBinding;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.ui.activity.base.BaseBindingActivity;
import com.yc.pedometer.ui.customview.TimePickerCustom;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.DietPlanUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;

public class DietPlanWeightSettingActivity  extends BaseBindingActivity<ActivityDietPlanWeightSettingBinding> {
    private String TAG = "DietPlanWeightSettingActivity--";

    @Override
    public void init() {
        addClickListener(R.id.back, R.id.btGoalAdjustment,R.id.rlStartDate,R.id.rlInitWeight,R.id.rlTargetWeight,R.id.rlWeightLossCycle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return, which is how edits made in
        // DietPlanWeightSettingChangeActivity reach this screen without a result callback.
        updateUiValue();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.btGoalAdjustment) {
            Intent intent = new Intent(DietPlanWeightSettingActivity.this, DietPlanWeightSettingChangeActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.rlStartDate) {
            showCalendarDialog();
        }
    }




    private void showCalendarDialog(){
        String dietPlanStartDate = SPUtil.getInstance().getDietPlanStartDate();
        // The picker starts on the stored date string. Its callback gets year, month, day and a
        // calendar value, and only the calendar value is saved and shown.
        TimePickerCustom pickerCustom = new TimePickerCustom(this, StringUtil.getInstance().getStringResources(R.string.target_start_date),dietPlanStartDate, (year, month, day, calendar) -> {
            UteLog.i(TAG, year + "------" + month + "--------" + day + ",calendar=" + calendar);
            //保存日期
            SPUtil.getInstance().setDietPlanStartDate(calendar);
            // Stored before the text changes, so the next onResume shows the same date through
            // updateUiValue.
            binding.tvStartDateValue.setText(CalendarUtil.convertDateForm(calendar));
        });
        pickerCustom.show();
    }


    private void updateUiValue() {
        binding.tvStartDateValue.setText(CalendarUtil.convertDateForm(SPUtil.getInstance().getDietPlanStartDate()));
        binding.tvInitWeightValue.setText(DietPlanUtil.getInstance().getCurrentWeight());
        binding.tvTargetWeightValue.setText(DietPlanUtil.getInstance().getTargetWeight());
        binding.tvWeightLossCycleValue.setText(DietPlanUtil.getInstance().getWeekWeightLossCycleByUnit());
    }
}
