/*
 * Shows diet plan foods as rows whose background marks whether each food is selected.
 * BaseQuickAdapter holds the rows and calls convert for each one. notifyData hands a new list to
 * the base adapter, and the constructor and convert both write the data to the log as JSON.
 */
package com.yc.pedometer.ui.adapter.device;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.yc.gloryfit.R;
import com.yc.pedometer.bean.DietPlanFoodBean;
import com.yc.pedometer.log.UteLog;

import java.util.List;

public class DietPlanFoodAdapter extends BaseQuickAdapter<DietPlanFoodBean, BaseViewHolder> {
    private Context context;
    private List<DietPlanFoodBean> dataList;


    public DietPlanFoodAdapter(List<DietPlanFoodBean> data, Context context) {
        super(R.layout.item_diet_plan_food, data);
        this.context = context;
        // Gson serialises the entire initial list into a single log line.
        UteLog.i("Adapter--data=" + new Gson().toJson(data));
    }


    @Override
    protected void convert(BaseViewHolder helper, final DietPlanFoodBean bean) {
        UteLog.i("Adapter--convert bean=" + new Gson().toJson(bean));
        helper.setText(R.id.tvFood, bean.getFood());
        // Setting the background in both branches keeps a recycled row from showing the selection
        // state of the food it displayed before.
        if (bean.isSelected()) {
            helper.setBackgroundResource(R.id.rlView, R.drawable.item_food_selected_bg);
        } else {
            helper.setBackgroundResource(R.id.rlView, R.drawable.item_food_bg);
        }
    }

    public void notifyData(List<DietPlanFoodBean> data) {
        // Rows are drawn from the list held by BaseQuickAdapter, so data is copied into it and
        // the rows are rebound.
        this.dataList = data;
        setList(data);
    }
}
