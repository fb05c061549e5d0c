/*
 * Third step of the diet plan setup. It shows the foods from not_like_food_list in a two-column
 * grid and records the disliked ones. Items other than the last can be toggled freely, while the
 * last item excludes all others. After every tap the selected names are stored in SPUtil as a JSON
 * string array and the grid is redrawn; Next opens the allergen step.
 */
package com.yc.pedometer.ui.activity.mine;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.ActivityDietPlanStepDislikeFoodBinding;
import com.yc.pedometer.bean.DietPlanFoodBean;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.ui.activity.base.BaseBindingActivity;
import com.yc.pedometer.ui.adapter.device.DietPlanFoodAdapter;
import com.yc.pedometer.utils.DietPlanUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DietPlanStep2FoodDisLikeActivity extends BaseBindingActivity<ActivityDietPlanStepDislikeFoodBinding> {
    private String TAG = "DietPlanStep2FoodNotLikeActivity--";
    private List<String> list = new ArrayList<>();//所有食物
    private List<DietPlanFoodBean> foodList = new ArrayList<>();//所有食物
    private DietPlanFoodAdapter adapter = null;

    @Override
    public void init() {
        addClickListener(R.id.back,R.id.btNextStep);

        String[] arr = StringUtil.getInstance().getStringArray(R.array.not_like_food_list);
        list.addAll(Arrays.asList(arr));
        foodList = DietPlanUtil.getInstance().getFoodBeans(list,SPUtil.getInstance().getDislikeFood());
        adapter = new DietPlanFoodAdapter(foodList,mContext);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        binding.rvLikeFood.setLayoutManager(layoutManager);
        binding.rvLikeFood.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            UteLog.i(TAG, "click position=" + position+","+new Gson().toJson(foodList.get(position)));
            // Read before any change, because the else branch flips exactly this value.
            boolean selected = foodList.get(position).isSelected();

            // The last item is exclusive. Tapping it always leaves it selected on its own, even if
            // it was already selected: with five items, tapping index 4 clears 0 to 3 and keeps 4.
            if (position == foodList.size() - 1) {
                for (int i = 0; i < foodList.size(); i++) {
                    if (i == foodList.size() - 1) {
                        foodList.get(i).setSelected(true);
                    } else {
                        foodList.get(i).setSelected(false);
                    }
                }
            } else {
                // Any other item toggles and also clears the last item, so the last one is never
                // stored together with another food. Tapping index 1 while index 4 is on leaves
                // only index 1.
                foodList.get(position).setSelected(!selected);
                foodList.get(foodList.size() - 1).setSelected(false);
            }

            // Collected and saved on every tap, so going Back still keeps the change.
            List<String> selectedList = new ArrayList<>();
            for (DietPlanFoodBean bean : foodList){
                if (bean.isSelected()){
                    selectedList.add(bean.getFood());
                }
            }
            //保存数据
            SPUtil.getInstance().setDislikeFood(new Gson().toJson(selectedList));
            adapter.notifyDataSetChanged();
        });
    }


    

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.btNextStep) {
            //下一步
            Intent intent = new Intent(DietPlanStep2FoodDisLikeActivity.this, DietPlanStep3FoodAllergenicActivity.class);
            startActivity(intent);
        }
    }
}
