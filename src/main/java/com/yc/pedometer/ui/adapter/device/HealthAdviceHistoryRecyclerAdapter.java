/*
 * Lists health advice history entries, each row showing a date, an item name and a description
 * above a divider line. onCreateViewHolder inflates health_advice_history_recycle_item, and
 * MyViewHolder looks up its four views once. onBindViewHolder fills those views from the list and
 * attaches a click handler that reports the row to the listener set by setOnItemClickListener.
 */
package com.yc.pedometer.ui.adapter.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.gloryfit.R;
import com.yc.pedometer.bean.HealthAdviceHistoryInfo;

import java.util.ArrayList;
import java.util.List;

public class HealthAdviceHistoryRecyclerAdapter extends RecyclerView.Adapter<HealthAdviceHistoryRecyclerAdapter.MyViewHolder> {

    private List<HealthAdviceHistoryInfo> list;
    private Context mContext;

    public HealthAdviceHistoryRecyclerAdapter(Context context, List<HealthAdviceHistoryInfo> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated against the parent without attaching it, so it gets RecyclerView
        // layout params and RecyclerView adds it itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.health_advice_history_recycle_item, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(v);

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int i) {
        myViewHolder.tv_date_time.setText(list.get(i).getDateTime());
        myViewHolder.tv_item_name.setText(list.get(i).getItemName());
        myViewHolder.tv_item_des.setText(list.get(i).getItemDes());
        // The divider is hidden only under the last row, and INVISIBLE keeps its space so the
        // row's height does not change. With three entries, index 2 hides the line while indexes 0
        // and 1 show it. Both branches set the visibility because holders are reused.
        if (i == list.size() - 1) {
            myViewHolder.v_line.setVisibility(View.INVISIBLE);
        } else {
            myViewHolder.v_line.setVisibility(View.VISIBLE);
        }

        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read when the tap happens, not taken from i, so it follows
                    // any inserts or removals since the bind. It is NO_POSITION (-1) if the row is
                    // being removed.
                    listener.onItemClick(myViewHolder.itemView, myViewHolder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Rows are indexed from 0 to size minus 1 of the list held at this moment.
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_date_time;
        public TextView tv_item_name;
        public TextView tv_item_des;
        public View v_line;
        public View myView;

        public MyViewHolder(View view) {
            super(view);
            myView = view;
            tv_date_time = myView.findViewById(R.id.tv_date_time);
            tv_item_name = myView.findViewById(R.id.tv_item_name);
            tv_item_des = myView.findViewById(R.id.tv_item_des);
            v_line = myView.findViewById(R.id.v_line);
        }
    }

    public void notifyData(List<HealthAdviceHistoryInfo> data) {
        if (list != null) {
            list = new ArrayList<HealthAdviceHistoryInfo>();
        }
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * This stays null until setOnItemClickListener is called, and while it is null, row taps are
     * ignored.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        //点击事件
        void onItemClick(View view, int pos);
    }
}
