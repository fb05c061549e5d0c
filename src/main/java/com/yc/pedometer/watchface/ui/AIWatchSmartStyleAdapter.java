/*
 * A list of AI watch styles where each row shows the style name and is marked selected when its
 * style equals the current style stored in SPUtil. setExpandList and setHideList replace the list
 * and record the expand flag, and the caller chooses which rows each state shows. A row click
 * reports the position and style to the listener, then rebinds every row so the selection is
 * recomputed.
 */
package com.yc.pedometer.watchface.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.gloryfit.R;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.watchface.bean.aiwatch.AIWatchStyleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * AI表盘风格，可展开/收起；选中的为当前风格
 */
public class AIWatchSmartStyleAdapter extends RecyclerView.Adapter<AIWatchSmartStyleAdapter.MyViewHolder> {
    /**
     * Package-private so that AIWatchStyleRecyclerAdapter can read the same list in its bind. The
     * constructor stores the caller's list as is, while both setters copy it.
     */
    List<AIWatchStyleInfo> list;
    private boolean isExpand = false;

    public AIWatchSmartStyleAdapter(List<AIWatchStyleInfo> list) {
        this.list = list;
    }

    /**
     * Because of the copy, later changes to the caller's list do not reach the adapter until the
     * list is passed in again.
     */
    public void setExpandList(List<AIWatchStyleInfo> list) {
        this.list = new ArrayList<>(list);
        isExpand = true;
        notifyDataSetChanged();
    }

    public void setHideList(List<AIWatchStyleInfo> list) {
        this.list = new ArrayList<>(list);
        isExpand = false;
        notifyDataSetChanged();
    }

    public boolean getExpand() {
        return isExpand;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_watch_style_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final AIWatchStyleInfo info = list.get(position);
        holder.tvStyleName.setText(info.getName());
        // A null style is never selected. The stored style is read again on every bind, not
        // cached.
        holder.tvStyleName.setSelected(info.getStyle() != null && info.getStyle().equals(SPUtil.getInstance().getCurrentAIWatchStyle()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition can be -1 if the row was removed before the click is
                    // handled.
                    listener.onItemClick(v, holder.getAdapterPosition(), info.getStyle());
                }
                // The full refresh runs after the listener, so if the listener saves the new style
                // first, the highlight moves to the clicked row on the rebind.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String style);
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvStyleName;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvStyleName = itemView.findViewById(R.id.tvStyleName);
        }
    }
}
