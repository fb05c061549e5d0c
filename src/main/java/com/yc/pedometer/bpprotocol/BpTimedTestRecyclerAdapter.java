/*
 * Binds each timed test to a row that shows its time as two-digit hour and minute, with a switch
 * image chosen from its status. Row taps and switch taps go to a single listener and are told
 * apart by the status argument, with the position read at the moment of the tap. notifyData
 * replaces the whole list and redraws every row.
 */
package com.yc.pedometer.bpprotocol;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.gloryfit.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The blood-pressure timed tests on the device tab: the time (a tap edits it) and a switch.
 */
public class BpTimedTestRecyclerAdapter extends RecyclerView.Adapter<BpTimedTestRecyclerAdapter.ViewHolder> {
    private List<BpTimedTestInfo> mList;
    private OnItemClickListener mOnItemClickListener;

    public BpTimedTestRecyclerAdapter(List<BpTimedTestInfo> list) {
        mList = list;
    }

    public interface OnItemClickListener {
        /**
         * status 1: the switch was tapped; 0: the row was tapped to edit it.
         */
        void onItemClick(View view, int position, int status);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void notifyData(List<BpTimedTestInfo> list) {
        // A null list becomes an empty one, so binding and counting do not meet a null list after
        // this call.
        mList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bp_timed_test, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BpTimedTestInfo info = mList.get(position);
        // Locale.US with %02d pads each part to two digits, so hour 7 and minute 5 show as
        // "07:05".
        holder.tvTime.setText(String.format(Locale.US, "%02d:%02d", info.getTimedTestHour(), info.getTimedTestMinute()));
        // Only status 1 shows the on image, and every other value shows off.
        holder.ivSwitch.setImageResource(info.getTimedTestStatus() == 1 ? R.drawable.switch_on : R.drawable.switch_off);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time rather than captured at bind time, so it follows
            // later inserts and removals. It can be -1 (NO_POSITION) while the row is being
            // removed.
            if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(v, holder.getAdapterPosition(), 0);
        });
        holder.ivSwitch.setOnClickListener(v -> {
            if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(v, holder.getAdapterPosition(), 1);
        });
    }

    @Override
    public int getItemCount() {
        // The null check is needed because the constructor stores its list as given, and that list
        // may be null.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        ImageView ivSwitch;

        ViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            ivSwitch = itemView.findViewById(R.id.iv_switch);
        }
    }
}
