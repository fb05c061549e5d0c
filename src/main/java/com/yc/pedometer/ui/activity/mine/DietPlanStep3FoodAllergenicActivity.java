/*
 * Final step of the diet plan setup. It shows the foods from allergenic_food_list in a two-column
 * grid and records the allergenic ones. The last item stands alone and clears every other item,
 * and any other item toggles and clears the last. Each tap stores the selected names in SPUtil as
 * a JSON array. Next returns to the diet plan detail screen.
 */
package com.yc.pedometer.ui.activity.mine;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.ActivityDietPlanStepAllergenicFoodBinding;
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

public class DietPlanStep3FoodAllergenicActivity extends BaseBindingActivity<ActivityDietPlanStepAllergenicFoodBinding>{
    private String TAG = "DietPlanStep3FoodAllergenicActivity--";
    private List<String> list = new ArrayList<>();//所有食物
    private List<DietPlanFoodBean> foodList = new ArrayList<>();//所有食物
    private DietPlanFoodAdapter adapter = null;

    @Override
    public void init() {
        addClickListener(R.id.back,R.id.btNextStep);

        String[] arr = StringUtil.getInstance().getStringArray(R.array.allergenic_food_list);
        list.addAll(Arrays.asList(arr));
        // The adapter is given this same list, so flags set on these beans in the click handler
        // are what notifyDataSetChanged redraws.
        foodList = DietPlanUtil.getInstance().getFoodBeans(list,SPUtil.getInstance().getAllergiesFood());
        adapter = new DietPlanFoodAdapter(foodList,mContext);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        binding.rvLikeFood.setLayoutManager(layoutManager);
        binding.rvLikeFood.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            UteLog.i(TAG, "click position=" + position+","+new Gson().toJson(foodList.get(position)));
            boolean selected = foodList.get(position).isSelected();

            // Tapping the last item selects it and clears the rest, and tapping it again keeps it
            // on. The user leaves that state only by picking another item.
            if (position == foodList.size() - 1) {
                for (int i = 0; i < foodList.size(); i++) {
                    if (i == foodList.size() - 1) {
                        foodList.get(i).setSelected(true);
                    } else {
                        foodList.get(i).setSelected(false);
                    }
                }
            } else {
                // The tapped item toggles and the last item is cleared. With items 0 and 2 on,
                // tapping 2 leaves only 0.
                foodList.get(position).setSelected(!selected);
                foodList.get(foodList.size() - 1).setSelected(false);
            }

            List<String> selectedList = new ArrayList<>();
            for (DietPlanFoodBean bean : foodList){
                if (bean.isSelected()){
                    selectedList.add(bean.getFood());
                }
            }
            //保存数据
            SPUtil.getInstance().setAllergiesFood(new Gson().toJson(selectedList));
            adapter.notifyDataSetChanged();
        });
    }




    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.btNextStep) {
            Intent intent = new Intent(DietPlanStep3FoodAllergenicActivity.this, DietPlanAllDetailActivity.class);
            // With SINGLE_TOP, an existing detail screen receives the intent in onNewIntent
            // instead of being recreated. If none is in the task, a new instance starts.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);//回到已有的详情页并关闭其上的页面
            startActivity(intent);
        }
    }
}
