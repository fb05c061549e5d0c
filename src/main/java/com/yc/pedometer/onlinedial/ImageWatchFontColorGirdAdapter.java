/*
 * The font-color grid for photo watch faces: ten color resources passed to the base adapter, which
 * resolves them through the resources when drawing.
 */
package com.yc.pedometer.onlinedial;

import android.content.Context;

import com.yc.gloryfit.R;

/**
 * 相册表盘字体颜色，最后一个是自定义颜色（打开取色框）
 */
public class ImageWatchFontColorGirdAdapter extends FontColorGirdAdapter {

    public ImageWatchFontColorGirdAdapter(Context context) {
        super(context, new int[]{
                R.color.imageFontColor0,
                R.color.imageFontColor1,
                R.color.imageFontColor2,
                R.color.imageFontColor3,
                R.color.imageFontColor4,
                R.color.imageFontColor5,
                R.color.imageFontColor6,
                R.color.imageFontColor7,
                R.color.imageFontColor8,
                R.color.imageFontColor9});
    }

    /**
     * A correctly spelled alias that forwards to the base adapter's setSeclection.
     */
    public void setSelection(int position) {
        setSeclection(position);
    }
}
