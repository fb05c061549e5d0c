/*
 * Draws the list of translation languages in item_trans_lan_type rows, showing a check image on
 * the selected entry and dimming the text of disabled entries. BaseQuickAdapter owns the list and
 * calls convert for each row.
 */
package com.yc.pedometer.ui.adapter.device;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yc.gloryfit.R;
import com.yc.pedometer.bean.TransLanTypeBean;

import java.util.List;

public class AITransLanTypeAdapter extends BaseQuickAdapter<TransLanTypeBean, BaseViewHolder> {
    private Context context;


    public AITransLanTypeAdapter(List<TransLanTypeBean> data, Context context) {
        super(R.layout.item_trans_lan_type, data);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, final TransLanTypeBean bean) {
        // Both branches set the visibility, so a recycled row never keeps the check mark from the
        // entry it showed before.
        if (bean.isSelect()) {
            helper.setVisible(R.id.ivSelect, true);
        } else {
            helper.setVisible(R.id.ivSelect, false);
        }
        helper.setText(R.id.tvMedicationTitle, String.valueOf(bean.getName()));

        // The stored context is used only here, to resolve the text colours: disabled entries get
        // color_22_50 and all others get color_22.
        if (bean.isDisable()) {
            helper.setTextColor(R.id.tvMedicationTitle, ContextCompat.getColor(context, R.color.color_22_50));
        } else {
            helper.setTextColor(R.id.tvMedicationTitle, ContextCompat.getColor(context, R.color.color_22));
        }

    }
}
