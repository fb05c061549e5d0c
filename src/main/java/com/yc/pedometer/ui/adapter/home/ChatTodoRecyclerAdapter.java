/*
 * Lists saved notes, each showing the note question as title, the note prompt as content and its
 * timestamp. The share button sends the item's prompt text through the share helper. Row taps go
 * to the item listener, looked up at click time. Delete and checkbox listeners are held through
 * their own setters and interfaces. A null list counts as empty.
 */
package com.yc.pedometer.ui.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.gloryfit.R;
import com.yc.pedometer.dao.bean.ChatGptDao;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.CustomShareUtils;

import java.util.List;

public class ChatTodoRecyclerAdapter extends RecyclerView.Adapter<ChatTodoRecyclerAdapter.MyViewHolder> {
    /**
     * May be null; getItemCount then returns 0, so onBindViewHolder is never called on it.
     */
    private List<ChatGptDao> list;
    private OnItemClickListener mOnItemClickListener;
    private OnDeleteClickLister mDeleteClickListener;
    private OnCheckBoxClickLister mOnCheckBoxClickLister;

    public ChatTodoRecyclerAdapter(List<ChatGptDao> list) {
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_todo, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Captured as final so the share lambda uses the item bound now; the next bind of a
        // recycled holder replaces the lambda.
        final ChatGptDao item = list.get(position);
        holder.tvTitle.setText(item.getNoteQuestion());
        holder.tvContent.setText(item.getNotePrompt());
        // Shown to the minute, for example 2 digits each for month, day, hour and minute after a
        // 4-digit year.
        holder.tvTime.setText(CalendarUtil.timesStampToDate(item.getNoteTimeStamp(), "yyyy-MM-dd HH:mm"));

        holder.tvShare.setOnClickListener(v -> {
            // Uses the clicked view's context because the adapter keeps none of its own.
            todoShare(v.getContext(), item);
        });

        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // Reports the current adapter position, not the bind-time position.
                mOnItemClickListener.onItemClick(holder.itemView, holder.getAdapterPosition());
            }
        });
    }

    private void todoShare(Context context, ChatGptDao item) {
        // Shares getPrompt(), not the note prompt shown in the content field.
        CustomShareUtils.shareCustomApkTxt(item.getPrompt(), context);
    }

    @Override
    public int getItemCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    //自定义ViewHolder
    static class MyViewHolder extends RecyclerView.ViewHolder {
        public View myView;
        /**
         * Private, but still readable from the outer adapter because MyViewHolder is nested in it.
         */
        private TextView tvTitle, tvContent, tvTime, tvShare;

        public MyViewHolder(View itemView) {
            super(itemView);
            myView = itemView;
            tvTitle = myView.findViewById(R.id.tvTitle);
            tvContent = myView.findViewById(R.id.tvContent);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvShare = itemView.findViewById(R.id.tvShare);
        }
    }

    //点击事件
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnDeleteClickListener(OnDeleteClickLister listener) {
        this.mDeleteClickListener = listener;
    }

    public void setOnCheckBoxClickLister(OnCheckBoxClickLister listener) {
        this.mOnCheckBoxClickLister = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public interface OnDeleteClickLister {
        void onDeleteClick(View view, int position);
    }

    public interface OnCheckBoxClickLister {
        /**
         * The callback carries the checkbox, its row position and the new checked state.
         */
        void onCheckBoxClick(CheckBox checkBox, int position, boolean isChecked);
    }
}
