package com.yc.pedometer.watchface.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.yc.gloryfit.R;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.onlinedial.acts.WatchFaceParams;
import com.yc.pedometer.sports.util.BitmapUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.watchface.bean.aiwatch.AIWatchStyleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * AI表盘风格：示例图（按手表屏幕形状）和名称，选中的为当前风格
 */
public class AIWatchStyleRecyclerAdapter extends RecyclerView.Adapter<AIWatchStyleRecyclerAdapter.MyViewHolder> {
    private List<AIWatchStyleInfo> list;
    private final WatchFaceParams mWatchFaceParamsDao;

    public AIWatchStyleRecyclerAdapter(List<AIWatchStyleInfo> list, WatchFaceParams watchFaceParams) {
        this.list = list;
        this.mWatchFaceParamsDao = watchFaceParams;
    }

    public void notifyData(List<AIWatchStyleInfo> list) {
        this.list = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_watch_style_pic_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final AIWatchStyleInfo info = list.get(position);
        holder.tvStyleName.setText(info.getName());
        holder.tvStyleName.setSelected(info.getStyle() != null && info.getStyle().equals(SPUtil.getInstance().getCurrentAIWatchStyle()));
        if (mWatchFaceParamsDao.getScreenType() == 0) {
            holder.ivStyle.setOval(true);
        } else {
            holder.ivStyle.setOval(false);
            holder.ivStyle.setCornerRadius(mWatchFaceParamsDao.getScreenCorner());
        }
        if (info.getSampleImages() != null && !info.getSampleImages().isEmpty()) {
            BitmapUtil.loadBitmap(MyApplication.getContext(), info.getSampleImages().get(0), holder.ivStyle);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, holder.getAdapterPosition(), info.getStyle());
                }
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
        private final RoundedImageView ivStyle;
        private final TextView tvStyleName;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivStyle = itemView.findViewById(R.id.ivStyle);
            tvStyleName = itemView.findViewById(R.id.tvStyleName);
        }
    }
}
