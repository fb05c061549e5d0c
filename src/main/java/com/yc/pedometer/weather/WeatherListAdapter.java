/*
 * Lists forecast rows, each showing a date, a weather text and a min ~ max temperature. The
 * constructor or updateData supplies the list and the unit, and a null list becomes empty, so
 * getCount never sees null.
 */
package com.yc.pedometer.weather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.info.WeartherInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The seven-day forecast rows; unit 1 shows Fahrenheit, otherwise Celsius.
 */
public class WeatherListAdapter extends BaseAdapter {
    private final Context mContext;
    private List<WeartherInfo> list;
    /**
     * Read on every bind, so a new unit applies to every row at the next redraw.
     */
    private int unit;

    public WeatherListAdapter(Context context, List<WeartherInfo> list, int unit) {
        this.mContext = context;
        this.list = list == null ? new ArrayList<>() : list;
        this.unit = unit;
    }

    public void updateData(List<WeartherInfo> list, int unit) {
        this.list = list == null ? new ArrayList<>() : list;
        this.unit = unit;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private String temperature(int celsius) {
        if (unit == 1) {
            // The multiply by 9 is done in int before the float division. For example, 21 gives
            // 189 / 5 = 37.8, plus 32 is 69.8, rounded to 70°F. For -3 it gives -5.4 + 32 = 26.6,
            // rounded to 27°F.
            return Math.round(celsius * 9 / 5f + 32) + "°F";
        }
        return celsius + "°C";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // There is no view holder, so the three TextViews are looked up on every bind.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_weather_list, parent, false);
        }
        WeartherInfo info = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_weather_date)).setText(info.getDate());
        ((TextView) convertView.findViewById(R.id.tv_weather_txt)).setText(info.getWeatherTxt());
        ((TextView) convertView.findViewById(R.id.tv_weather_tmp)).setText(temperature(info.getTmpMin()) + " ~ " + temperature(info.getTmpMax()));
        return convertView;
    }
}
