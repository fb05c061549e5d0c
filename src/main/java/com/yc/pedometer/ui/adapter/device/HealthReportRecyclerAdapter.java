/*
 * Shows health report rows in a RecyclerView, each with an icon, a name and a value, and hides the
 * divider under the last row. Row taps go to an optional listener that is read at click time, so
 * it can be set before or after binding. notifyData swaps in new contents and redraws every row.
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
import com.yc.pedometer.bean.HealthReportRecyclerInfo;

import java.util.ArrayList;
import java.util.List;

public class HealthReportRecyclerAdapter extends RecyclerView.Adapter<HealthReportRecyclerAdapter.MyViewHolder> {
    private List<HealthReportRecyclerInfo> list;
    private OnItemClickListener listener;
    private Context mContext;

    public HealthReportRecyclerAdapter(Context context, List<HealthReportRecyclerInfo> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached; RecyclerView attaches it
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.health_report_recycle_item, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }


    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, int position) {
        myViewHolder.iv_icon.setImageResource(list.get(position).getItemIconId());
        myViewHolder.tv_item_name.setText(list.get(position).getItemName());
        myViewHolder.tv_item_value.setText(list.get(position).getItemValue());
        // Only the last row drops its divider: with 4 items, position 3 is GONE and 0 to 2 are
        // VISIBLE. The else branch is needed because holders are recycled.
        if (position == list.size() - 1) {
            myViewHolder.v_line.setVisibility(View.GONE);
        } else {
            myViewHolder.v_line.setVisibility(View.VISIBLE);
        }

        //添加点击监听事件。
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition gives the row's current position, which can differ from
                    // the bound position after items move, or be RecyclerView.NO_POSITION (-1)
                    // once the row is removed.
                    listener.onItemClick(myViewHolder.itemView, myViewHolder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Puts a fresh list in place when one exists, appends the given items, then rebinds every row
     * through notifyDataSetChanged.
     */
    public void notifyData(List<HealthReportRecyclerInfo> list) {
        if (this.list != null) {
            this.list = new ArrayList<>();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    //自定义ViewHolder
    class MyViewHolder extends RecyclerView.ViewHolder {
        public View myView;
        public ImageView iv_icon;
        public TextView tv_item_name;
        public TextView tv_item_value;
        public View v_line;

        public MyViewHolder(View itemView) {
            super(itemView);
            myView = itemView;
            iv_icon = (ImageView) myView.findViewById(R.id.iv_icon);
            tv_item_name = (TextView) myView.findViewById(R.id.tv_item_name);
            tv_item_value = (TextView) myView.findViewById(R.id.tv_item_value);
            v_line = (View) myView.findViewById(R.id.v_line);
        }
    }

    //点击事件
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The position is the adapter position at click time, as passed by the row click handler.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int postion);
    }
}
