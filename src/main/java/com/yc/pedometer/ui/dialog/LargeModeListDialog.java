/*
 * Shows the supported modes in a wrap-content popup as a single-column list, which is filled once
 * when the popup is built. Tapping a row marks that row used and every other row unused. It then
 * saves the whole list, passes the tapped bean to the listener set by setItemListener, and closes
 * the popup.
 */
package com.yc.pedometer.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.yc.gloryfit.R;
import com.yc.pedometer.gptapi.chat.LargeModeBean;
import com.yc.pedometer.gptapi.chat.LargeModeUtils;
import com.yc.pedometer.ui.adapter.home.LargeModeAdapter;

import java.util.ArrayList;
import java.util.List;

public class LargeModeListDialog extends PopupWindow {
    private LargeModeAdapter adapter = null;
    private RecyclerView rvLargeModeList;
    private Context context;
    private LargeModeListDialog.LargeModeItemListener itemListener;
    /**
     * Shared by the adapter and the click handler and never replaced, so the used flags the
     * handler changes are the ones shown and saved.
     */
    private List<LargeModeBean> list = new ArrayList<>();


    public LargeModeListDialog(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        final View mainView = LayoutInflater.from(context).inflate(R.layout.dialog_large_mode_list, null);
        rvLargeModeList = mainView.findViewById(R.id.rvLargeModeList);
        // 设置contentView
        setContentView(mainView);
        //设置弹窗宽高
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置外部可点击
        setOutsideTouchable(true);
        // A background drawable is set together with outside touch so that a tap outside the popup
        // can close it, and transparent keeps the layout's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initRecycleView();
    }

    private void initRecycleView() {
        list.addAll(LargeModeUtils.getSupLargeMode());
        adapter = new LargeModeAdapter(list, context);
        // One span in vertical orientation gives a plain single column.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rvLargeModeList.setLayoutManager(layoutManager);
        rvLargeModeList.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Exactly one bean ends up used: with three modes and position 1, the flags become
            // false, true, false.
            for (int i = 0; i < list.size(); i++) {
                LargeModeBean temp = list.get(i);
                if (i == position){
                    temp.setUsed(true);
                }else{
                    temp.setUsed(false);
                }
            }
            LargeModeBean mode = list.get(position);
            // The whole list is saved, not just the chosen bean, so the mode used before is stored
            // as unused too.
            LargeModeUtils.saveLargeMode(list);
            // Without a listener the choice is still saved and the popup still closes.
            if (itemListener != null) {
                itemListener.item(mode);
            }
            dismiss();
        });
    }

    /**
     * 设置条目监听
     */
    public void setItemListener(LargeModeListDialog.LargeModeItemListener listener) {
        this.itemListener = listener;
    }

    public interface LargeModeItemListener {
        void item(LargeModeBean item);
    }
}
