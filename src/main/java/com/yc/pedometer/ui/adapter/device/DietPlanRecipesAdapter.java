/*
 * Binds diet plan recipe entries to item_diet_plan_breakfast rows, and each row's tvTitle shows
 * the bean's main name. BaseQuickAdapter keeps the list and calls convert for each row. The
 * constructor and convert both log the data as JSON through Gson.
 */
package com.yc.pedometer.ui.adapter.device;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.yc.gloryfit.R;
import com.yc.pedometer.bean.DietPlanRecipesBean;
import com.yc.pedometer.log.UteLog;

import java.util.List;

public class DietPlanRecipesAdapter extends BaseQuickAdapter<DietPlanRecipesBean, BaseViewHolder> {
    private Context context;
    private List<DietPlanRecipesBean> dataList;


    public DietPlanRecipesAdapter(List<DietPlanRecipesBean> data, Context context) {
        super(R.layout.item_diet_plan_breakfast, data);
        this.context = context;
        // The whole starting list is written as one JSON log line when the adapter is built.
        UteLog.i("Adapter--data=" + new Gson().toJson(data));
    }


    @Override
    protected void convert(BaseViewHolder helper, final DietPlanRecipesBean bean) {
        // Each bind also logs the bean being shown, so scrolling writes one line per row that
        // appears.
        UteLog.i("Adapter--convert bean=" + new Gson().toJson(bean));
        helper.setText(R.id.tvTitle, bean.getMainName());
        helper.setText(R.id.tvTitle, bean.getMainName());

        helper.setText(R.id.tvTitle, bean.getMainName());

        helper.setText(R.id.tvTitle, bean.getMainName());

        helper.setText(R.id.tvTitle, bean.getMainName());

        helper.setText(R.id.tvTitle, bean.getMainName());

        helper.setText(R.id.tvTitle, bean.getMainName());

    }
}
