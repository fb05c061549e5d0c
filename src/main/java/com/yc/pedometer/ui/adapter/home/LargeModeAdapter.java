/*
 * Lists large-model choices, showing each model's name and logo as looked up from its type and
 * marking the used one with a check icon.
 */
package com.yc.pedometer.ui.adapter.home;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yc.gloryfit.R;
import com.yc.pedometer.gptapi.chat.LargeModeBean;
import com.yc.pedometer.gptapi.chat.LargeModeUtils;

import java.util.List;

public class LargeModeAdapter extends BaseQuickAdapter<LargeModeBean, BaseViewHolder> {

    private Context context;

    public LargeModeAdapter(List<LargeModeBean> bdChatGptExpertRvBeans, Context context) {
        super(R.layout.item_large_mode, bdChatGptExpertRvBeans);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, LargeModeBean item) {
        // Both branches are needed because a recycled row keeps the check mark's previous
        // visibility.
        if (item.isUsed()) {
            viewHolder.setVisible(R.id.ivSelect, true);
        } else {
            viewHolder.setVisible(R.id.ivSelect, false);
        }
        // Name and logo are both resolved from the same type value through LargeModeUtils.
        viewHolder.setText(R.id.tvLargeModeName, String.valueOf(LargeModeUtils.lmNameByType(item.getType())));
        viewHolder.setImageResource(R.id.ivModeLogo, LargeModeUtils.lmIconType(item.getType()));
    }
}
