/*
 * Shows a working copy of the SOS contacts as name and phone rows. In edit mode each row shows a
 * delete icon, and a tap flips that contact's delete flag. Drag steps from
 * SosItemDragHelperCallback arrive as onItemMove swaps, and onItemDragEnd hands a copy of the new
 * order to the listener. notifyData replaces the whole list and redraws every row.
 */
package com.yc.pedometer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.gloryfit.R;
import com.yc.pedometer.info.SosCallInfo;
import com.yc.pedometer.listener.SosCallListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The SOS contacts. In edit mode a tap marks a contact for deletion; a drag changes the order,
 * which is reported to the SosCallListener when the drag ends.
 */
public class SosCallRecyclerAdapter extends RecyclerView.Adapter<SosCallRecyclerAdapter.ViewHolder> {
    private final Context mContext;
    private final SosCallListener mListener;
    /**
     * Copied in the constructor and in notifyData, so the caller's list keeps its own order, but
     * the SosCallInfo objects are shared, so delete flags set here show in the caller's objects
     * too. getList returns this working list itself.
     */
    private List<SosCallInfo> mList;
    private boolean editMode;

    public SosCallRecyclerAdapter(Context context, List<SosCallInfo> list, SosCallListener listener) {
        mContext = context;
        mList = new ArrayList<>(list);
        mListener = listener;
    }

    /**
     * Does not notify the RecyclerView; the caller must refresh the rows before the delete icons
     * appear or hide.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public List<SosCallInfo> getList() {
        return mList;
    }

    public void notifyData(List<SosCallInfo> list) {
        mList = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /**
     * Swaps the two entries and reports a move rather than a change, so the row animates into
     * place without a full rebind.
     */
    void onItemMove(int from, int to) {
        Collections.swap(mList, from, to);
        notifyItemMoved(from, to);
    }

    /**
     * Sends a new list, so the listener can keep it without later drags changing it.
     */
    void onItemDragEnd() {
        mListener.onSosCallChange(new ArrayList<>(mList));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.sos_call_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SosCallInfo info = mList.get(position);
        holder.tvName.setText(info.getName());
        holder.tvPhone.setText(info.getPhone());
        holder.ivDelete.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.ivDelete.setImageResource(info.isDelete() ? R.drawable.icon_sos_call_delete_press : R.drawable.icon_sos_call_delete_normal);
        // The position is read from the holder at tap time rather than captured at bind time,
        // because drags can move the row after it was bound.
        holder.itemView.setOnClickListener(v -> {
            if (!editMode) return;
            SosCallInfo clicked = mList.get(holder.getAdapterPosition());
            clicked.setDelete(!clicked.isDelete());
            notifyItemChanged(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvPhone;
        final ImageView ivDelete;

        ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_sos_name);
            tvPhone = view.findViewById(R.id.tv_sos_phone);
            ivDelete = view.findViewById(R.id.iv_sos_delete);
        }
    }
}
