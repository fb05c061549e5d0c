/*
 * Lists the heart-rate zones, one row per entry of the percent array. Each row takes its colour
 * from ZONE_COLORS and its name from the string array at the same index.
 */
package com.yc.pedometer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yc.gloryfit.R;

/**
 * The day's heart-rate zones, lowest first, each with its share of the readings in percent.
 */
public class RateListViewAdapter extends BaseAdapter {
    /**
     * Six colours, one per zone in the same order as the zone names, lowest zone first.
     */
    private static final int[] ZONE_COLORS = {R.color.rate_new_color_jingxi, R.color.rate_new_color_jianya,
            R.color.rate_new_color_ranzhi, R.color.rate_new_color_xinfei, R.color.rate_new_color_wuyang,
            R.color.rate_new_color_jixian};
    private final Context mContext;
    private final String[] zoneNames;
    /**
     * Starts as six zeros, so before setData the list shows six rows at 0%.
     */
    private int[] percents = new int[6];

    public RateListViewAdapter(Context context) {
        mContext = context;
        zoneNames = context.getResources().getStringArray(R.array.rate_status_name_array);
    }

    /**
     * The array length sets the row count; it must not exceed six, the number of colours.
     */
    public void setData(int[] percents) {
        this.percents = percents;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return percents.length;
    }

    @Override
    public Object getItem(int position) {
        return percents[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and all three views are rewritten, so no value is left over
        // from another position.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.rate_list_item, parent, false);
        }
        convertView.findViewById(R.id.v_zone_color).setBackgroundResource(ZONE_COLORS[position]);
        ((TextView) convertView.findViewById(R.id.tv_zone_name)).setText(zoneNames[position]);
        ((TextView) convertView.findViewById(R.id.tv_zone_percent)).setText(percents[position] + "%");
        return convertView;
    }
}
