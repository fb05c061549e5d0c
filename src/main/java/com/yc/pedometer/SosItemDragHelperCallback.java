/*
 * Allows vertical drags only; the swipe flags are 0, so onSwiped has nothing to do. Each drag step
 * is forwarded to SosCallRecyclerAdapter. The moved flag records that a step happened, so that
 * when clearView ends the gesture the new order is reported once, and a press released without
 * moving reports nothing.
 */
package com.yc.pedometer;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Long-press drag up and down to reorder the SOS contacts.
 */
public class SosItemDragHelperCallback extends ItemTouchHelper.Callback {
    private boolean moved;

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
        ((SosCallRecyclerAdapter) recyclerView.getAdapter()).onItemMove(from.getAdapterPosition(), to.getAdapterPosition());
        moved = true;
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (moved) {
            // Reset before reporting, so the next gesture starts without a stale move.
            moved = false;
            ((SosCallRecyclerAdapter) recyclerView.getAdapter()).onItemDragEnd();
        }
    }
}
