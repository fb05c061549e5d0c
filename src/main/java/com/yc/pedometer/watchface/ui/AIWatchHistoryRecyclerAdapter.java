/*
 * Binds AI watch history entries to grid cells, each showing the face name and preview bitmap in a
 * RoundedImageView shaped by the watch screen params. Taps on the preview go to
 * OnItemClickListener along with the bound AIWatchHistoryInfo. notifyData replaces the content and
 * redraws every cell.
 */
package com.yc.pedometer.watchface.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.yc.gloryfit.R;
import com.yc.pedometer.onlinedial.acts.WatchFaceParams;
import com.yc.pedometer.watchface.bean.aiwatch.AIWatchHistoryInfo;

import java.util.ArrayList;
import java.util.List;

public class AIWatchHistoryRecyclerAdapter extends RecyclerView.Adapter<AIWatchHistoryRecyclerAdapter.MyViewHolder> {

    private List<AIWatchHistoryInfo> list;
    private OnItemClickListener listener;
    private WatchFaceParams mWatchFaceParamsDao;

    public AIWatchHistoryRecyclerAdapter(List<AIWatchHistoryInfo> list, WatchFaceParams mWatchFaceParamsDao) {
        // The caller's list is held by reference until notifyData replaces it.
        this.list = list;
        this.mWatchFaceParamsDao = mWatchFaceParamsDao;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_watch_history_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {

        // An empty name clears the text view.
        final AIWatchHistoryInfo info = list.get(position);

        if (!TextUtils.isEmpty(info.getWatchName())) {
            myViewHolder.tvWatchName.setText(info.getWatchName());
        } else {
            myViewHolder.tvWatchName.setText("");
        }

        // The preview is whatever bitmap the history entry already holds; nothing is decoded here.
        myViewHolder.ivWatchPre.setImageBitmap(info.getBitmap());

        //根据屏幕类型设置圆形圆角窗口、
        if (mWatchFaceParamsDao.getScreenType() == 0) {
            myViewHolder.ivWatchPre.setOval(true);
        } else {
            myViewHolder.ivWatchPre.setOval(false);
            myViewHolder.ivWatchPre.setCornerRadius(mWatchFaceParamsDao.getScreenCorner());
        }
        // A new listener is set on every bind and captures that bind's position and info, so a
        // recycled cell reports its latest entry.
        myViewHolder.ivWatchPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(myViewHolder.itemView, position, info);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private View myView;
        private TextView tvWatchName;
        private RoundedImageView ivWatchPre;

        public MyViewHolder(View itemView) {
            super(itemView);
            myView = itemView;
            tvWatchName = itemView.findViewById(R.id.tv_watch_name);
            ivWatchPre = itemView.findViewById(R.id.iv_watch_pre);
        }
    }


    /**
     * When a list exists it is swapped for a fresh ArrayList before copying, so the result holds
     * only the new items and no longer shares the list passed to the constructor.
     */
    public void notifyData(List<AIWatchHistoryInfo> list) {
        if (this.list != null) {
            this.list = new ArrayList<>();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, AIWatchHistoryInfo info);
    }

    /**
     * Until a listener is set, taps on previews are ignored.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
