/*
 * A RecyclerView adapter that shows one cell per bought watch face with its title, preview image
 * and dial shape. A tap on the image container reports the holder's itemView, the bound position
 * and the bean to an optional listener.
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

import java.util.List;

public class WatchFaceBoughtMoreAdapter extends RecyclerView.Adapter<WatchFaceBoughtMoreAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Replaced by notifyData and must stay non-null, since getItemCount and onBindViewHolder read
     * it directly.
     */
    private List<WatchFaceInfoBean> list;
    private OnItemClickListener listener;

    public WatchFaceBoughtMoreAdapter(Context context, List<WatchFaceInfoBean> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public WatchFaceBoughtMoreAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so that RecyclerView itself
        // attaches the row.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.watch_face_manage_item, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Declared final so the click listener reports the bean bound here, even after the list is
        // later replaced.
        final WatchFaceInfoBean watchFaceInfoBean = list.get(position);
        holder.tv_dial_name.setText(watchFaceInfoBean.getTitle());

        // Previews load only with network. Offline, the image is cleared so a recycled holder
        // does not show an earlier row.
        boolean networkAvailable = NetworkUtils.getInstance().isNetworkAvailable();
        if (networkAvailable) {
            BitmapUtil.loadBitmap(mContext, watchFaceInfoBean.getPreview(), holder.ivBiaoPan);
        } else {
            holder.ivBiaoPan.setImageDrawable(null);
        }

        //表盘形状，2 代表圆形
        if (watchFaceInfoBean.getShape().equals("2")) {
            holder.ivBiaoPan.setOval(true);
        } else {
            holder.ivBiaoPan.setOval(false);
        }

        // A new listener replaces the old one on every bind, and it keeps the position value from
        // this bind.
        holder.ll_ivBiaoPan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, taps are ignored.
                if (listener != null) {
                    listener.onItemClick(holder.itemView, position, watchFaceInfoBean);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Swaps the list reference and redraws every row. Callers must pass a non-null list.
     */
    public void notifyData(List<WatchFaceInfoBean> beans) {
        list = beans;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, WatchFaceInfoBean dialBean);
    }

    /**
     * Caches the title, the clickable image container and the preview view for one row of the
     * watch_face_manage_item layout.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_dial_name;
        private LinearLayout ll_ivBiaoPan;
        private RoundedImageView ivBiaoPan;


        public MyViewHolder(View inflate) {
            super(inflate);
            ivBiaoPan = (RoundedImageView) inflate.findViewById(R.id.ivBiaoPan);
            ll_ivBiaoPan = (LinearLayout) inflate.findViewById(R.id.ll_ivBiaoPan);
            tv_dial_name = (TextView) inflate.findViewById(R.id.tv_dial_name);
        }
    }
}
