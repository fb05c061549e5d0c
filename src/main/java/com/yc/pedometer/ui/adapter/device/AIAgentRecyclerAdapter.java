/*
 * Shows a list of AIAgentBean entries in a RecyclerView, each row holding a name and a rounded
 * avatar loaded from a URL. onCreateViewHolder inflates ai_agent_item, and MyViewHolder looks up
 * the row's two views once. onBindViewHolder fills those views from the list at the given position
 * and passes taps on the avatar to the listener set through setOnItemClickListener. The adapter
 * keeps only the list reference and that listener between calls.
 */
package com.yc.pedometer.ui.adapter.device;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.yc.gloryfit.R;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.bean.AIAgentBean;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.sports.util.BitmapUtil;
import com.yc.pedometer.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class AIAgentRecyclerAdapter extends RecyclerView.Adapter<AIAgentRecyclerAdapter.MyViewHolder> {

    private List<AIAgentBean> list;

    public AIAgentRecyclerAdapter(List<AIAgentBean> list) {
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false gives the row layout params that
        // suit the RecyclerView, while leaving RecyclerView to attach the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ai_agent_item, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(v);

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int i) {
        myViewHolder.tvWatchName.setText(list.get(i).getName());//名字
        // The avatar is only requested while the network is available. Otherwise the image view is
        // cleared so a recycled holder does not keep the previous row's picture.
        if (NetworkUtils.getInstance().isNetworkAvailable()) {
            BitmapUtil.loadBitmap(MyApplication.getContext(), list.get(i).getAvatarUrl(), myViewHolder.ivWatchPre);
            // With oval turned off, the corner radius of 30 rounds the corners instead of cropping
            // the image to a circle.
            myViewHolder.ivWatchPre.setOval(false);
            myViewHolder.ivWatchPre.setCornerRadius(30);
        } else {
            myViewHolder.ivWatchPre.setImageDrawable(null);
        }
        // Only the avatar reacts to taps, not the whole row, and the position passed on is the
        // index i captured when the row was bound.
        myViewHolder.ivWatchPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    UteLog.i("点击了分类 i = " + i + ",getAdapterPosition = " + myViewHolder.getAdapterPosition());
                    listener.onItemClick(myViewHolder.itemView, i);
                    // After the listener runs, every row is rebound, so any change the listener
                    // made to the data is redrawn.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is read from whichever list is currently held, so that list must not be null.
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvWatchName;
        private View myView;
        private RoundedImageView ivWatchPre;

        public MyViewHolder(View view) {
            super(view);
            myView = view;
            tvWatchName = myView.findViewById(R.id.tv_watch_name);
            ivWatchPre = myView.findViewById(R.id.iv_watch_pre);
        }
    }

    public void notifyData(List<AIAgentBean> data) {
        if (list != null) {
            list = new ArrayList<AIAgentBean>();
        }
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * This is null until setOnItemClickListener is called, and taps on the avatar do nothing until
     * then.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }
}
