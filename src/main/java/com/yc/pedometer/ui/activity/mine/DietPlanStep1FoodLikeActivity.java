/*
 * Second step of the diet plan setup. It lists the foods from like_food_list in a two-column
 * staggered grid and lets the user mark a liked food. Each tap changes the DietPlanFoodBean flags,
 * then rebuilds the selected names and stores them in SPUtil as a JSON array of strings. The
 * choice is therefore kept even without Next, which opens the disliked-food step.
 */
package com.yc.pedometer.ui.activity.mine;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.ActivityDietPlanStepLikeFoodBinding;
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

public class DietPlanStep1FoodLikeActivity extends BaseBindingActivity<ActivityDietPlanStepLikeFoodBinding>{
    private String TAG = "DietPlanStepFoodLikeActivity--";
    private List<String> list = new ArrayList<>();//所有食物
    private List<DietPlanFoodBean> foodList = new ArrayList<>();//所有食物
    private DietPlanFoodAdapter adapter = null;


    @Override
    public void init() {
        addClickListener(R.id.back,R.id.btNextStep);

        String[] arr = StringUtil.getInstance().getStringArray(R.array.like_food_list);
        list.addAll(Arrays.asList(arr));
        // DietPlanUtil builds the beans from the resource names and the stored liked-food value.
        // The adapter is given this same list, so flags changed in the click handler are what
        // notifyDataSetChanged redraws.
        foodList = DietPlanUtil.getInstance().getFoodBeans(list,SPUtil.getInstance().getLikeFood());
        adapter = new DietPlanFoodAdapter(foodList,mContext);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        binding.rvLikeFood.setLayoutManager(layoutManager);
        binding.rvLikeFood.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            UteLog.i(TAG, "click position=" + position+","+new Gson().toJson(foodList.get(position)));
            // Single choice. Tapping the selected item clears it and leaves none, while tapping
            // another item selects it and clears every other one, so at most one food is selected.
            if(foodList.get(position).isSelected()){
                foodList.get(position).setSelected(false);
            }else{
                for (int i = 0; i < foodList.size(); i++) {
                    foodList.get(i).setSelected(i == position);
                }
            }

            // The names are rebuilt from the flags after every tap. One chosen food is stored as a
            // one-element JSON array, and no choice is stored as an empty array.
            List<String> selectedList = new ArrayList<>();
            for (DietPlanFoodBean bean : foodList){
                if (bean.isSelected()){
                    selectedList.add(bean.getFood());
                }
            }
            //保存数据
            SPUtil.getInstance().setLikeFood(new Gson().toJson(selectedList));
            adapter.notifyDataSetChanged();
        });
    }


    

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.btNextStep) {
            Intent intent = new Intent(DietPlanStep1FoodLikeActivity.this, DietPlanStep2FoodDisLikeActivity.class);
            startActivity(intent);
        }
    }
}
