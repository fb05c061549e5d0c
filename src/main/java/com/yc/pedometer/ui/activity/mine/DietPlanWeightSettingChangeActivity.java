/*
 * Adjusts the diet plan goal after setup. Current weight, target weight and weekly loss each have
 * a horizontal scale counting in tenths, started from the values in SPUtil. Scrolling only updates
 * the text and a field, and nothing is written until Save. On Save, values that were not scrolled
 * fall back to stored ones, a target above the current weight is rejected, and each scrolled value
 * is then written to SPUtil.
 */
package com.yc.pedometer.ui.activity.mine;

import android.view.View;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.ActivityDietPlanWeightSettingChangeBinding;
import com.yc.pedometer.customview.ScaleViewHorizontalFloat;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.ui.activity.base.BaseBindingActivity;
import com.yc.pedometer.utils.DietPlanUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.ToastUtils;

public class DietPlanWeightSettingChangeActivity extends BaseBindingActivity<ActivityDietPlanWeightSettingChangeBinding>{
    private final int MAX_WEIGHT = 2550;
    private final int MIN_WEIGHT = 200;
    private final int MAX_WEIGHT_LBS = 570;
    private final int MIN_WEIGHT_LBS = 40;
    /**
     * These three hold the last value picked on each scale. A value of 0 means that scale has not
     * been scrolled since the screen opened; the lowest marks passed below are 200 and 2.
     */
    private float currentWeight = 0;
    private float targetWeightSave = 0;
    private float weekWeightSave = 0;


    @Override
    public void init() {
        addClickListener(R.id.back,R.id.btSaveGoal);
        initWeightView();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.back){
            finish();
        }else if(v.getId()==R.id.btSaveGoal){
            //未滑动的刻度沿用已保存的值
            float current = currentWeight != 0 ? currentWeight : SPUtil.getInstance().getPersonageWeight();
            float target = targetWeightSave != 0 ? targetWeightSave : SPUtil.getInstance().getTargetWeight();
            // Unlike the first setup step, an equal target passes here and only a larger one is
            // rejected. Example: stored current 70.0, target scrolled to 72.0, current untouched
            // gives 72.0 > 70.0, so the toast shows and nothing is saved.
            if(target>current){
                ToastUtils.showShort(mContext, StringUtil.getInstance().getStringResources(R.string.weight_set_error_tip));
                return;
            }
            // Only scrolled values are written, so an untouched scale never rewrites its stored
            // value.
            if(currentWeight!=0){
                SPUtil.getInstance().setPersonageWeight(currentWeight);
            }
            if(targetWeightSave!=0){
                SPUtil.getInstance().setTargetWeight(targetWeightSave);
            }
            if(weekWeightSave!=0){
                SPUtil.getInstance().setWeekWeightLoss(weekWeightSave);
            }
        }
    }





    private void initWeightView() {
        float weight = SPUtil.getInstance().getPersonageWeight();
        TextView tvCurrentWeight = binding.tvCurrentWeight;
        tvCurrentWeight.setText(String.format("%s", weight));
        // Same cast order as the target scale: the start mark keeps the fraction, so 70.4 gives
        // 704.
        binding.scaleHorWeight0.setCountScale((int)(weight*10), MIN_WEIGHT, MAX_WEIGHT, 2);
        binding.scaleHorWeight0.setOnScrollListener(new ScaleViewHorizontalFloat.OnScrollListener() {
            @Override
            public void onScaleScroll(int scale) {
                UteLog.i("scale=" + scale);
                float f1 = scale / 10.0f;
                binding.tvCurrentWeight.setText(String.format("%s", f1));
                currentWeight = f1;
            }
        });


        float weight2 = SPUtil.getInstance().getTargetWeight();
        binding.tvTargetWeight.setText(String.format("%s", weight2));
        binding.tvStandardWeight.setText(DietPlanUtil.getInstance().getStandardWeight());
        // The target scale uses the same 20.0 to 255.0 range as the current weight, so only the
        // check on Save keeps the target at or below the current weight.
        binding.scaleHorWeight.setCountScale((int)(weight2*10), MIN_WEIGHT, MAX_WEIGHT, 2);
        binding.scaleHorWeight.setOnScrollListener(new ScaleViewHorizontalFloat.OnScrollListener() {
            @Override
            public void onScaleScroll(int scale) {
                UteLog.i("scale=" + scale);
                float f1 = scale / 10.0f;
                binding.tvTargetWeight.setText(String.format("%s", f1));
                targetWeightSave = f1;
            }
        });

        float weekWeight = SPUtil.getInstance().getWeekWeightLoss();
        binding.tvWeekWeightLoss.setText(String.format("%s", weekWeight));
        float weekRange = DietPlanUtil.getInstance().getWeekWeightLossScope();
        // The weekly loss scale spans mark 2 (0.2) to ten times the DietPlanUtil range. Unlike the
        // first step, the choice waits in weekWeightSave until Save.
        binding.scaleHorWeight2.setCountScale((int)(weekWeight*10), 2, (int)(weekRange*10), 2);
        binding.scaleHorWeight2.setOnScrollListener(new ScaleViewHorizontalFloat.OnScrollListener() {
            @Override
            public void onScaleScroll(int scale) {
                UteLog.i("scale=" + scale);
                float f1 = scale / 10.0f;
                binding.tvWeekWeightLoss.setText(String.format("%s", f1));
                weekWeightSave = f1;
            }
        });
    }
}
