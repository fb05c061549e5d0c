/*
 * Shows watch-face categories one row each, with the category name, a "more" link and a grid of
 * that category's faces. Rows come from the constructor list or from setWatchFaceClassList, which
 * also stores the bought list. Each bind builds a WatchFaceListAdapter for the row's watch list
 * and hands it the bought list, so matching faces are marked bought before the grid shows them.
 * Taps on "more" and on any face go to the one OnClickWatchFaceListener, when it is not null.
 */
package com.yc.pedometer.watchface.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.onlinedial.OnlineDialGridView;
import com.yc.pedometer.watchface.bean.WatchFaceByClass;
import com.yc.pedometer.watchface.bean.WatchFaceInfoBean;

import java.util.List;

/**
 * 表盘市场：每个分类一行，分类名、更多、该分类的表盘网格
 */
public class DialTypeListAdapter extends ItemListAdapter<WatchFaceByClass.WatchFaceClass> {
    /**
     * Null until setWatchFaceClassList is called; while null, the inner adapter's markBought
     * returns at once and no face is marked bought.
     */
    private List<WatchFaceInfoBean> boughtList;
    private final OnClickWatchFaceListener listener;

    public DialTypeListAdapter(Context context, List<WatchFaceByClass.WatchFaceClass> list, OnClickWatchFaceListener listener) {
        super(context, list);
        this.listener = listener;
    }

    /**
     * Replaces both lists as they are and redraws. A null category list gives zero rows, because
     * ItemListAdapter.getCount treats null as empty.
     */
    public void setWatchFaceClassList(List<WatchFaceByClass.WatchFaceClass> list, List<WatchFaceInfoBean> bought) {
        this.list = list;
        this.boughtList = bought;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dial_type_list_item, parent, false);
            holder = new ViewHolder();
            holder.tv_class_name = convertView.findViewById(R.id.tv_class_name);
            holder.tv_more = convertView.findViewById(R.id.tv_more);
            holder.gv_watch_face = convertView.findViewById(R.id.gv_watch_face);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final WatchFaceByClass.WatchFaceClass watchFaceClass = list.get(position);
        holder.tv_class_name.setText(watchFaceClass.getClassName());
        // The click listener is set again on every bind, so a recycled row reports the category it
        // shows now, not the one it showed before.
        holder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickWatchMore(watchFaceClass);
                }
            }
        });
        // A new inner adapter is made on every bind, so the grid always reflects the current
        // bought list.
        WatchFaceListAdapter adapter = new WatchFaceListAdapter(mContext, watchFaceClass.getWatchList(), new WatchFaceListAdapter.OnClickWatchFaceListener() {
            @Override
            public void onClickWatchFace(WatchFaceInfoBean watchFaceInfoBean) {
                if (listener != null) {
                    listener.onClickWatchFace(watchFaceInfoBean);
                }
            }
        });
        // Called right after construction so markBought sets bought state 1 on the beans from
        // getWatchList before the grid is attached.
        adapter.setWatchFaceInfoList(watchFaceClass.getWatchList(), boughtList);
        holder.gv_watch_face.setAdapter(adapter);
        return convertView;
    }

    /**
     * Receives both kinds of tap from every row: a single face from a grid, or a whole category
     * from its "more" text.
     */
    public interface OnClickWatchFaceListener {
        void onClickWatchFace(WatchFaceInfoBean watchFaceInfoBean);

        void onClickWatchMore(WatchFaceByClass.WatchFaceClass watchFaceClass);
    }

    /**
     * Cached as the row view's tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView tv_class_name;
        TextView tv_more;
        OnlineDialGridView gv_watch_face;
    }
}
