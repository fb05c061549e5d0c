package com.yc.pedometer.onlinedial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.yc.gloryfit.R;

/**
 * 相册表盘字体颜色，最后一个是自定义颜色（打开取色框）
 */
public class ImageWatchFontColorGirdAdapter extends BaseAdapter {
    private final int[] colorRes = {
            R.color.imageFontColor0,
            R.color.imageFontColor1,
            R.color.imageFontColor2,
            R.color.imageFontColor3,
            R.color.imageFontColor4,
            R.color.imageFontColor5,
            R.color.imageFontColor6,
            R.color.imageFontColor7,
            R.color.imageFontColor8,
            R.color.imageFontColor9};
    private final Context mContext;
    private int selection = 0;

    public ImageWatchFontColorGirdAdapter(Context context) {
        this.mContext = context;
    }

    public void setSelection(int position) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.font_color_item, parent, false);
        }
        ImageView ivFontColor = convertView.findViewById(R.id.iv_font_color);
        ivFontColor.setBackgroundColor(mContext.getResources().getColor(colorRes[position]));
        ivFontColor.setImageResource(position == selection ? R.drawable.color_corner_choose_selector : 0);
        return convertView;
    }
}
