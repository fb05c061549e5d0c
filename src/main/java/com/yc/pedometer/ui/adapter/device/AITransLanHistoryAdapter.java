/*
 * Binds translation history records to item_trans_lan_his rows through BaseQuickAdapter, which
 * holds the list and calls convert once for each row it shows.
 */
package com.yc.pedometer.ui.adapter.device;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yc.gloryfit.R;
import com.yc.pedometer.dao.bean.AITranslateDao;

import java.util.List;

public class AITransLanHistoryAdapter extends BaseQuickAdapter<AITranslateDao, BaseViewHolder> {
    private Context context;


    public AITransLanHistoryAdapter(List<AITranslateDao> data, Context context) {
        super(R.layout.item_trans_lan_his, data);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, final AITranslateDao bean) {
        // String.valueOf turns a null source text into the word "null" rather than failing, and
        // the result text on the next line is handled the same way.
        helper.setText(R.id.tvTransTxt, String.valueOf(bean.getNeedTranslate()));
        helper.setText(R.id.tvTransAlreadyTxt, String.valueOf(bean.getResultTranslate()));
    }
}
