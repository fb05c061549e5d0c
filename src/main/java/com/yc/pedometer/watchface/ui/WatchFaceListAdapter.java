/*
 * Fills a grid cell for each watch face with its preview, title and a price label.
 * setWatchFaceInfoList first marks faces whose id appears in the bought list, then redraws. The
 * label is "free" when the face has no price entries, "bought" when its bought state is 1, and
 * otherwise the first price formatted by AmountDisplayUtils. Tapping a cell passes its bean to the
 * listener.
 */
package com.yc.pedometer.watchface.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.yc.gloryfit.R;
import com.yc.pedometer.onlinedial.OnlineDialGridView;
import com.yc.pedometer.sports.util.BitmapUtil;
import com.yc.pedometer.watchface.AmountDisplayUtils;
import com.yc.pedometer.watchface.bean.WatchFaceInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 表盘网格：预览图、名称、价格（免费/已购买）
 */
public class WatchFaceListAdapter extends ItemListAdapter<WatchFaceInfoBean> {
    /**
     * May be null; taps are then ignored.
     */
    private final OnClickWatchFaceListener listener;

    public WatchFaceListAdapter(Context context, List<WatchFaceInfoBean> list, OnClickWatchFaceListener listener) {
        super(context, list);
        this.listener = listener;
    }

    /**
     * bought中有相同id的表盘标记为已购买
     */
    public void setWatchFaceInfoList(List<WatchFaceInfoBean> list, List<WatchFaceInfoBean> bought) {
        // Marking runs before the list is stored and the view is notified, so the first redraw
        // already shows the bought labels.
        markBought(list, bought);
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Only ever sets state 1 and never clears it, so a face stays bought once marked. Ids are
     * compared with String.equals through List.contains. With a null list or a null bought list,
     * nothing changes.
     */
    private static void markBought(List<WatchFaceInfoBean> list, List<WatchFaceInfoBean> bought) {
        if (list == null || bought == null) {
            return;
        }
        List<String> boughtIds = new ArrayList<>();
        for (WatchFaceInfoBean bean : bought) {
            boughtIds.add(bean.getId());
        }
        for (WatchFaceInfoBean bean : list) {
            if (boughtIds.contains(bean.getId())) {
                bean.setBoughtState(1);
            }
        }
    }

    /**
     * The order of checks matters. A face with no price entries reads "free" even if its bought
     * state is 1. A priced face with state 1 reads "bought". Only a priced face that is not bought
     * shows priceDetail.get(0) as an amount.
     */
    private static String priceText(Context context, WatchFaceInfoBean bean) {
        if (bean.getPriceDetail() == null || bean.getPriceDetail().isEmpty()) {
            return context.getString(R.string.watch_face_free);
        }
        if (bean.getBoughtState() == 1) {
            return context.getString(R.string.watch_face_bought);
        }
        return AmountDisplayUtils.amountDisplay(bean.getPriceDetail().get(0));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.watch_face_list_item, parent, false);
            holder = new ViewHolder();
            holder.ivBiaoPan = convertView.findViewById(R.id.ivBiaoPan);
            holder.tv_dial_name = convertView.findViewById(R.id.tv_dial_name);
            holder.tv_dial_price = convertView.findViewById(R.id.tv_dial_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final WatchFaceInfoBean bean = list.get(position);
        holder.tv_dial_name.setText(bean.getTitle());
        holder.tv_dial_price.setText(priceText(mContext, bean));
        // A shape of "2" makes the preview oval; any other value, null included, turns the oval
        // off for this recycled view.
        holder.ivBiaoPan.setOval("2".equals(bean.getShape()));
        // The preview image is skipped while the parent OnlineDialGridView reports isOnMeasure.
        // Under any other parent it is always loaded.
        if (!(parent instanceof OnlineDialGridView) || !((OnlineDialGridView) parent).isOnMeasure) {
            BitmapUtil.loadBitmap(mContext, bean.getPreview(), holder.ivBiaoPan);
        }
        // Set again on each bind, so a recycled cell reports the bean it shows now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickWatchFace(bean);
                }
            }
        });
        return convertView;
    }

    public interface OnClickWatchFaceListener {
        void onClickWatchFace(WatchFaceInfoBean watchFaceInfoBean);
    }

    static class ViewHolder {
        RoundedImageView ivBiaoPan;
        TextView tv_dial_name;
        TextView tv_dial_price;
    }
}
