/*
 * Adds fixed spacing around each RecyclerView item, giving every item the same four margins.
 */
package com.yc.pedometer.onlinedial.acts;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MarginDecoration extends RecyclerView.ItemDecoration {
    private  int top;
    private  int bottom;
    private  int start=0;
    private  int end=0;

    /**
     * Sets only top and bottom; start and end stay 0.
     */
    public MarginDecoration(int top,int bottom){
        this.top=top;
        this.bottom=bottom;
    }


    /**
     * Applies one value to all four sides.
     */
    public MarginDecoration(int space){
        this.start=space;
        this.top=space;
        this.end=space;
        this.bottom=space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(start,top,end,bottom);
    }
}
