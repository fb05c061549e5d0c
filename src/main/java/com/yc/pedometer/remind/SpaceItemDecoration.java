package com.yc.pedometer.remind;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Space around each item of a list: the given margins, or the same space on every side.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final Rect space;

    public SpaceItemDecoration(Rect space) {
        this.space = space;
    }

    public SpaceItemDecoration(int space) {
        this.space = new Rect(space, space, space, space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space);
    }
}
