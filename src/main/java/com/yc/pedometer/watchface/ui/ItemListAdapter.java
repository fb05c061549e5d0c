/*
 * Base for these list adapters: it holds the context and a list that subclasses may swap. A null
 * list gives zero rows, and each item's id is simply its position.
 */
package com.yc.pedometer.watchface.ui;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表adapter：list为空时没有行
 */
abstract class ItemListAdapter<T> extends BaseAdapter {
    final Context mContext;
    List<T> list;

    ItemListAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
