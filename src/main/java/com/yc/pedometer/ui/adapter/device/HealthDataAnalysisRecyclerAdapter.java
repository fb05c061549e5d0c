/*
 * Shows health data analysis items as rows with an icon, a name, a description and a divider.
 * onCreateViewHolder inflates health_data_analysis_recycle_item, and MyViewHolder finds the four
 * views a single time. onBindViewHolder fills them from the list entry at the index and sends taps
 * on the row to the listener registered through setOnItemClickListener.
 */
package com.yc.pedometer.ui.adapter.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.gloryfit.R;
import com.yc.pedometer.bean.HealthDataAnalysisInfo;

import java.util.ArrayList;
import java.util.List;

public class HealthDataAnalysisRecyclerAdapter extends RecyclerView.Adapter<HealthDataAnalysisRecyclerAdapter.MyViewHolder> {

    private List<HealthDataAnalysisInfo> list;
    private Context mContext;

    public HealthDataAnalysisRecyclerAdapter(Context context, List<HealthDataAnalysisInfo> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.health_data_analysis_recycle_item, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(v);

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int i) {
        // The icon is a resource id supplied by each entry and is loaded with setImageResource on
        // every bind.
        myViewHolder.iv_icon.setImageResource(list.get(i).getItemIconId());
        myViewHolder.tv_item_name.setText(list.get(i).getItemName());
        myViewHolder.tv_item_des.setText(list.get(i).getItemDes());
        // The divider is dropped only below the final row, using INVISIBLE so the layout keeps its
        // space. With four entries, index 3 hides it while 0 to 2 show it. Both branches are
        // needed because holders are reused across positions.
        if (i == list.size() - 1) {
            myViewHolder.v_line.setVisibility(View.INVISIBLE);
        } else {
            myViewHolder.v_line.setVisibility(View.VISIBLE);
        }

        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The holder's current position is reported instead of i, so it stays right
                    // after the data moves. It is -1 (NO_POSITION) for a row that is being
                    // removed.
                    listener.onItemClick(myViewHolder.itemView, myViewHolder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The number of rows equals the size of the list currently held.
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_icon;
        public TextView tv_item_name;
        public TextView tv_item_des;
        public View v_line;
        public View myView;

        public MyViewHolder(View view) {
            super(view);
            myView = view;
            iv_icon = myView.findViewById(R.id.iv_icon);
            tv_item_name = myView.findViewById(R.id.tv_item_name);
            tv_item_des = myView.findViewById(R.id.tv_item_des);
            v_line = myView.findViewById(R.id.v_line);
        }
    }

    public void notifyData(List<HealthDataAnalysisInfo> data) {
        if (list != null) {
            list = new ArrayList<HealthDataAnalysisInfo>();
        }
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * This remains null until setOnItemClickListener is called, and no tap is reported while it is
     * null.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        //点击事件
        void onItemClick(View view, int pos);
    }
}
