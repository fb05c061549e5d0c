/*
 * A grid view meant to show every row at once inside a scrolling parent. Measuring asks for
 * unbounded height. isOnMeasure is raised in onMeasure and lowered in onLayout, so an adapter can
 * tell measuring passes apart.
 */
package com.yc.pedometer.onlinedial;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 全部展开的表盘网格（放在 ScrollView 里）；测量时 isOnMeasure 为 true，适配器不加载图片
 */
public class OnlineDialGridView extends GridView {
    public boolean isOnMeasure;

    public OnlineDialGridView(Context context) {
        super(context);
    }

    public OnlineDialGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnlineDialGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        isOnMeasure = true;
        // MeasureSpec keeps the mode in its top two bits, so the size is shifted right by two to
        // fit. AT_MOST with this size lets the grid take the full height of all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The flag is lowered before the base layout runs, so getView calls made during layout see
        // false.
        isOnMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }
}
