/*
 * First step of the diet plan setup. It shows the stored target weight and weekly weight loss on
 * two horizontal scales that count in tenths, so a mark of 625 stands for 62.5. Scrolling the
 * weekly loss writes it to SPUtil at once. The target is only held in targetWeightSave until Next,
 * which checks it against the stored current weight, saves it and opens the liked-food step.
 */
package com.yc.pedometer.ui.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.ActivityDietPlanStepWeightBinding;
import com.yc.pedometer.customview.ScaleViewHorizontalFloat;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.ui.activity.base.BaseBindingActivity;
import com.yc.pedometer.utils.DietPlanUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.ToastUtils;

public class DietPlanStep0WeightActivity extends BaseBindingActivity<ActivityDietPlanStepWeightBinding> {
    private String TAG = "DietPlanStep0WeightActivity--";

    private final int MAX_WEIGHT = 2550;
    private final int MIN_WEIGHT = 200;
    private final int MAX_WEIGHT_LBS = 570;
    private final int MIN_WEIGHT_LBS = 40;

    /**
     * Last target picked on the scale in this screen. It stays 0 until the scale is scrolled,
     * which is why onClick falls back to the stored target.
     */
    private float targetWeightSave;


    @Override
    public void init() {
        addClickListener(R.id.back,R.id.btNextStep);

        initWeightView();
    }



    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.btNextStep) {
            //未滑动的刻度沿用已保存的值
            float target = targetWeightSave != 0 ? targetWeightSave : SPUtil.getInstance().getTargetWeight();
            // The target must be strictly below the stored current weight. With 70.0 stored, 70.0
            // or 72.5 shows the toast and saves nothing, while 69.9 passes.
            if (target >= SPUtil.getInstance().getPersonageWeight()) {
                ToastUtils.showShort(mContext, StringUtil.getInstance().getStringResources(R.string.weight_set_error_tip));
                return;
            }

            SPUtil.getInstance().setTargetWeight(target);
            Intent intent = new Intent(DietPlanStep0WeightActivity.this, DietPlanStep1FoodLikeActivity.class);
            startActivity(intent);
        }
    }


    private void initWeightView() {
        float weight = SPUtil.getInstance().getTargetWeight();
        TextView tvTargetWeight = binding.tvTargetWeight;
        tvTargetWeight.setText(String.format("%s", weight));
        binding.tvStandardWeight.setText(DietPlanUtil.getInstance().getStandardWeight());
        binding.tvCurrentWeight.setText(DietPlanUtil.getInstance().getCurrentWeightByUnit());
        // The cast applies to the product, so the start mark keeps the fraction:
        // 62.5 gives 625.
        binding.scaleHorWeight.setCountScale((int) (weight * 10), MIN_WEIGHT, MAX_WEIGHT, 2);
        binding.scaleHorWeight.setOnScrollListener(new ScaleViewHorizontalFloat.OnScrollListener() {
            @Override
            public void onScaleScroll(int scale) {
                UteLog.i(TAG, "scale=" + scale);
                // Marks are tenths, so 625 becomes 62.5. The weight scale was given marks 200 to
                // 2550, that is 20.0 to 255.0.
                float f1 = scale / 10.0f;
                binding.tvTargetWeight.setText(String.format("%s", f1));
                targetWeightSave = f1;
            }
        });

        float weekWeight = SPUtil.getInstance().getWeekWeightLoss();
        binding.tvWeekWeightLoss.setText(String.format("%s", weekWeight));
        float weekRange = DietPlanUtil.getInstance().getWeekWeightLossScope();
        // The weekly loss scale starts at mark 2 (0.2) and ends at ten times the DietPlanUtil
        // range, so a range of 1.0 gives marks 2 to 10.
        binding.scaleHorWeight2.setCountScale((int) (weekWeight * 10), 2, (int) (weekRange * 10), 2);
        binding.scaleHorWeight2.setOnScrollListener(new ScaleViewHorizontalFloat.OnScrollListener() {
            @Override
            public void onScaleScroll(int scale) {
                UteLog.i(TAG, "scale=" + scale);
                float f1 = scale / 10.0f;
                binding.tvWeekWeightLoss.setText(String.format("%s", f1));
                // Saved straight away, so leaving with Back still keeps a changed weekly loss,
                // unlike the target.
                SPUtil.getInstance().setWeekWeightLoss(f1);
            }
        });
    }
}
