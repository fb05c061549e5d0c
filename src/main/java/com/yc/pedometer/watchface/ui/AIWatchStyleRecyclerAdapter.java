/*
 * A picture version of the style adapter. It keeps the parent's list, name, selection and click
 * handling, and adds the first sample image, shaped to the watch screen. notifyData always sets
 * the list in the collapsed state.
 */
package com.yc.pedometer.watchface.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.makeramen.roundedimageview.RoundedImageView;
import com.yc.gloryfit.R;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.onlinedial.acts.WatchFaceParams;
import com.yc.pedometer.sports.util.BitmapUtil;
import com.yc.pedometer.watchface.bean.aiwatch.AIWatchStyleInfo;

import java.util.List;

/**
 * AI表盘风格：示例图（按手表屏幕形状）和名称，选中的为当前风格
 */
public class AIWatchStyleRecyclerAdapter extends AIWatchSmartStyleAdapter {
    private final WatchFaceParams mWatchFaceParamsDao;

    public AIWatchStyleRecyclerAdapter(List<AIWatchStyleInfo> list, WatchFaceParams watchFaceParams) {
        super(list);
        this.mWatchFaceParamsDao = watchFaceParams;
    }

    public void notifyData(List<AIWatchStyleInfo> list) {
        setHideList(list);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_watch_style_pic_item, parent, false);
        // Every holder is a PicViewHolder, which is what makes the cast in onBindViewHolder hold.
        // The picture layout must also contain tvStyleName, since the parent holder looks it up.
        return new PicViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The parent bind runs first to set the name, the selection and the click listener.
        super.onBindViewHolder(holder, position);
        final AIWatchStyleInfo info = list.get(position);
        RoundedImageView ivStyle = ((PicViewHolder) holder).ivStyle;
        // Screen type 0 draws an oval image; any other type draws a rounded rectangle using the
        // corner value from WatchFaceParams.
        if (mWatchFaceParamsDao.getScreenType() == 0) {
            ivStyle.setOval(true);
        } else {
            ivStyle.setOval(false);
            ivStyle.setCornerRadius(mWatchFaceParamsDao.getScreenCorner());
        }
        // Only the first sample image is loaded, and a null or empty list skips loading.
        if (info.getSampleImages() != null && !info.getSampleImages().isEmpty()) {
            BitmapUtil.loadBitmap(MyApplication.getContext(), info.getSampleImages().get(0), ivStyle);
        }
    }

    static class PicViewHolder extends MyViewHolder {
        private final RoundedImageView ivStyle;

        public PicViewHolder(View itemView) {
            super(itemView);
            ivStyle = itemView.findViewById(R.id.ivStyle);
        }
    }
}
