/*
 * Binds watch faces to a grid of cards that show a title, a preview image and a round or square
 * shape, and reports taps to one registered listener. notifyData replaces the shown list with a
 * copy of at most maxCount items. The list passed to the constructor is shown as given until
 * notifyData is first called.
 */
package com.yc.pedometer.watchface.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.yc.gloryfit.R;
import com.yc.pedometer.sports.util.BitmapUtil;
import com.yc.pedometer.utils.NetworkUtils;
import com.yc.pedometer.watchface.bean.WatchFaceInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 免费表盘adapter
 */
public class WatchFaceManageFreeAdapter extends RecyclerView.Adapter<WatchFaceManageFreeAdapter.MyViewHolder> {

    /**
     * Cap on shown items. Example: notifyData with 5 faces keeps indexes 0, 1 and 2.
     */
    private final int maxCount = 3;
    private List<WatchFaceInfoBean> list;
    private Context mContext;

    /**
     * Stores the given list reference without copying it or applying maxCount.
     */
    public WatchFaceManageFreeAdapter(Context mContext, List<WatchFaceInfoBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public WatchFaceManageFreeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.watch_face_manage_item, parent, false);
        return new WatchFaceManageFreeAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(WatchFaceManageFreeAdapter.MyViewHolder holder, final int position) {

        WatchFaceInfoBean infoBean = list.get(position);
        holder.tv_dial_name.setText(infoBean.getTitle());

        // The preview loads only while the network is available. Otherwise the image is cleared,
        // so a recycled card does not keep the previous face's picture.
        if (NetworkUtils.getInstance().isNetworkAvailable()) {
            //设置图片
            BitmapUtil.loadBitmap(mContext, infoBean.getPreview(), holder.ivBiaoPan);
        } else {
            holder.ivBiaoPan.setImageDrawable(null);
        }
        //设置表盘形状，"2"为圆形
        if (infoBean.getShape().equals("2")) {
            // Shape "2" gives an oval image; any other shape value gives a non-oval one.
            holder.ivBiaoPan.setOval(true);
        } else {
            holder.ivBiaoPan.setOval(false);
        }

        // The listener gets the position and bean captured at bind time. A tap does nothing while
        // no listener is set.
        holder.ll_ivBiaoPan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.itemView, position, infoBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Builds a new list instead of changing the caller's list. Lists at or under maxCount are
     * copied whole; longer ones keep only their first maxCount items.
     */
    public void notifyData(List<WatchFaceInfoBean> list) {
        this.list = new ArrayList<>();
        if (list.size() > maxCount) {
            for (int i = 0; i < list.size(); i++) {
                if (i < maxCount) {
                    this.list.add(list.get(i));
                }
            }
        } else {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position,WatchFaceInfoBean watchFaceInfo);
    }

    /**
     * Only one listener is kept; a later set replaces the earlier one.
     */
    private WatchFaceManageFreeAdapter.OnItemClickListener listener;

    public void setOnItemClickListener(WatchFaceManageFreeAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView ivBiaoPan;
        private TextView tv_dial_name;
        private LinearLayout ll_ivBiaoPan ;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivBiaoPan = itemView.findViewById(R.id.ivBiaoPan);
            ll_ivBiaoPan = itemView.findViewById(R.id.ll_ivBiaoPan);
            tv_dial_name = itemView.findViewById(R.id.tv_dial_name);
        }
    }
}
