/*
 * A grid adapter of color cells: each cell's background is the color for its position, and the
 * selected cell also shows a marker drawable. Subclasses can override color() to change where
 * colors come from, as the picker dialog does for raw values.
 */
package com.yc.pedometer.onlinedial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.yc.gloryfit.R;

/**
 * 字体颜色网格，colorRes为颜色资源，最后一个是自定义颜色（打开取色框）
 */
public class FontColorGirdAdapter extends BaseAdapter {
    private final Context mContext;
    private final int[] colorRes;
    /**
     * Index of the marked cell; the first cell stays marked until setSeclection is called.
     */
    private int selection = 0;

    public FontColorGirdAdapter(Context context, int[] colorRes) {
        this.mContext = context;
        this.colorRes = colorRes;
    }

    /**
     * Redraws the grid so the marker moves; a position outside the list marks no cell.
     */
    public void setSeclection(int position) {
        selection = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return colorRes.length;
    }

    @Override
    public Object getItem(int position) {
        return colorRes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Item views are recycled, and a new one is inflated only when none is handed in. Both
            // the color and the marker are set on every call, so a recycled view never shows stale
            // values.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.font_color_item, parent, false);
        }
        ImageView ivFontColor = convertView.findViewById(R.id.iv_font_color);
        ivFontColor.setBackgroundColor(color(position));
        // Resource 0 clears the image, removing a marker left over on a recycled view.
        ivFontColor.setImageResource(position == selection ? R.drawable.color_corner_choose_selector : 0);
        return convertView;
    }

    protected int color(int position) {
        // Here the entries are read as color resource ids.
        return mContext.getResources().getColor(colorRes[position]);
    }
}
