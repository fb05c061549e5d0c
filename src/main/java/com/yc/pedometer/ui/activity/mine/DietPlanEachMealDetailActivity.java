/*
 * Shows one meal of a diet plan: the title, three dishes with calories and ingredients, and a
 * note. init reads the plan JSON and the meal type from the extras written by
 * DietPlanAllDetailActivity and parses the plan with Gson. updateData then copies the chosen
 * meal's fields into the views, and the back button only finishes the page.
 */
package com.yc.pedometer.ui.activity.mine;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.ActivityDietPlanEachMealDetailBinding;
import com.yc.pedometer.bean.DietPlanResponse;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.ui.activity.base.BaseBindingActivity;
import com.yc.pedometer.utils.StringUtil;

public class DietPlanEachMealDetailActivity extends BaseBindingActivity<ActivityDietPlanEachMealDetailBinding> {
    private String TAG = "DietPlanEachMealDetailActivity--";
    private DietPlanResponse foodBean;
    private int type;

    @Override
    public void init() {
        addClickListener(R.id.back);
        Intent intent = getIntent();
        String data = intent.getStringExtra(DietPlanAllDetailActivity.DIET_PLAN_BEAN_KEY);
        // Defaults to breakfast when the extra is absent.
        type = intent.getIntExtra(DietPlanAllDetailActivity.DIET_PLAN_MEAL_TYPE_KEY, DietPlanAllDetailActivity.MEAL_TYPE_BREAKFAST);
        // Gson returns null for a null string, so the plan extra must be present before updateData
        // dereferences foodBean.
        foodBean = new Gson().fromJson(data, DietPlanResponse.class);
        // Logs the parsed plan re-serialized, not the raw extra.
        UteLog.i(TAG, "接收数据 = " + new Gson().toJson(foodBean));
        UteLog.i(TAG, "接收数据 type= " + type);
        updateData();
    }

    /**
     * Starts from breakfast and overwrites every field for lunch or dinner, so any other type, for
     * example 5, shows breakfast. Calories are shown as the raw strings, without the integer
     * parsing used on the overview screen.
     */
    private void updateData() {
        String title = StringUtil.getInstance().getStringResources(R.string.breakfastDetail);
        String food1 = foodBean.getBreakfast().getMainName();
        String food2 = foodBean.getBreakfast().getSideName1();
        String food3 = foodBean.getBreakfast().getSideName2();
        String ingredients1 = foodBean.getBreakfast().getMainIngredients();
        String ingredients2 = foodBean.getBreakfast().getSideIngredients1();
        String ingredients3 = foodBean.getBreakfast().getSideIngredients2();
        String calories1 = foodBean.getBreakfast().getMainCalories();
        String calories2 = foodBean.getBreakfast().getSideCalories1();
        String calories3 = foodBean.getBreakfast().getSideCalories2();
        String illustrate = foodBean.getBreakfast().getIllustrate();
        if (type == DietPlanAllDetailActivity.MEAL_TYPE_LUNCH) {
            title = StringUtil.getInstance().getStringResources(R.string.lunchDetail);
            food1 = foodBean.getLunch().getMainName();
            food2 = foodBean.getLunch().getSideName1();
            food3 = foodBean.getLunch().getSideName2();
            ingredients1 = foodBean.getLunch().getMainIngredients();
            ingredients2 = foodBean.getLunch().getSideIngredients1();
            ingredients3 = foodBean.getLunch().getSideIngredients2();
            calories1 = foodBean.getLunch().getMainCalories();
            calories2 = foodBean.getLunch().getSideCalories1();
            calories3 = foodBean.getLunch().getSideCalories2();
            illustrate = foodBean.getLunch().getIllustrate();
        } else if (type == DietPlanAllDetailActivity.MEAL_TYPE_DINNER) {
            title = StringUtil.getInstance().getStringResources(R.string.dinnerDetail);
            food1 = foodBean.getDinner().getMainName();
            food2 = foodBean.getDinner().getSideName1();
            food3 = foodBean.getDinner().getSideName2();
            ingredients1 = foodBean.getDinner().getMainIngredients();
            ingredients2 = foodBean.getDinner().getSideIngredients1();
            ingredients3 = foodBean.getDinner().getSideIngredients2();
            calories1 = foodBean.getDinner().getMainCalories();
            calories2 = foodBean.getDinner().getSideCalories1();
            calories3 = foodBean.getDinner().getSideCalories2();
            illustrate = foodBean.getDinner().getIllustrate();
        }

        // All eleven views are set from the same meal chosen above, so no value from another meal
        // can remain.
        binding.tvTitleName.setText(title);
        binding.tvFood1.setText(food1);
        binding.tvFood2.setText(food2);
        binding.tvFood3.setText(food3);
        binding.tvCalories1.setText(calories1);
        binding.tvCalories2.setText(calories2);
        binding.tvCalories3.setText(calories3);
        binding.tvIngredients1.setText(ingredients1);
        binding.tvIngredients2.setText(ingredients2);
        binding.tvIngredients3.setText(ingredients3);
        binding.tvIllustrate.setText(illustrate);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Returns to the full-plan screen below it without any result.
            case R.id.back:
                finish();
                break;
        }
    }
}
