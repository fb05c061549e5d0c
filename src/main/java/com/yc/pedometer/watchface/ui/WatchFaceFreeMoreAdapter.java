/*
 * A RecyclerView adapter that draws each free watch face as a grid cell with its title, preview
 * and delete marker. The activity replaces the list and edit flag together through notifyData,
 * which redraws every row. In edit mode a tap flips the bean's own select flag, which the activity
 * later reads; otherwise the tap goes to the registered OnItemClickListener.
 */
package com.yc.pedometer.watchface.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.yc.gloryfit.R;
import com.yc.pedometer.sports.util.BitmapUtil;
import com.yc.pedometer.utils.NetworkUtils;
import com.yc.pedometer.watchface.bean.WatchFaceInfoBean;

import java.util.List;

public class WatchFaceFreeMoreAdapter extends RecyclerView.Adapter<WatchFaceFreeMoreAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Holds the caller's list reference, not a copy, so the activity's changes to that list show
     * up after a redraw.
     */
    private List<WatchFaceInfoBean> list;
    private boolean isEditMode = false;

    public WatchFaceFreeMoreAdapter(Context context, List<WatchFaceInfoBean> list) {
        this.mContext = context;
        this.list = list;
    }

    @NonNull
    @Override
    public WatchFaceFreeMoreAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.watch_face_manage_free_more_item, viewGroup, false);
        return new WatchFaceFreeMoreAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, @SuppressLint("RecyclerView") int position) {

        WatchFaceInfoBean watchFaceInfoBean = list.get(position);

        myViewHolder.tv_dial_name.setText(watchFaceInfoBean.getTitle());

        // When offline, the image is cleared instead of loaded, so a recycled cell never keeps the
        // previous face's preview.
        if (NetworkUtils.getInstance().isNetworkAvailable()) {
            BitmapUtil.loadBitmap(mContext, watchFaceInfoBean.getPreview(), myViewHolder.ivBiaoPan);
        } else {
            myViewHolder.ivBiaoPan.setImageDrawable(null);
        }
        // Shape "2" draws the preview as an oval; any other value draws it with the view's normal
        // corners.
        if (watchFaceInfoBean.getShape().equals("2")) {//圆
            myViewHolder.ivBiaoPan.setOval(true);
        } else {
            myViewHolder.ivBiaoPan.setOval(false);
        }

        // The marker shows only in edit mode, and its drawable reflects the bean's current select
        // flag.
        if (isEditMode) {
            myViewHolder.ivDel.setVisibility(View.VISIBLE);
            if (watchFaceInfoBean.getSelect()) {
                myViewHolder.ivDel.setBackgroundResource(R.drawable.watch_face_select);
            } else {
                myViewHolder.ivDel.setBackgroundResource(R.drawable.watch_face_unselect);
            }
        } else {
            myViewHolder.ivDel.setVisibility(View.GONE);
        }


        // A new listener is set on every bind, capturing this bean and its bind-time position. An
        // edit-mode tap toggles the flag and redraws all rows so the marker updates.
        myViewHolder.ll_ivBiaoPan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEditMode) {
                    watchFaceInfoBean.setSelect(!watchFaceInfoBean.getSelect());
                    notifyDataSetChanged();

                } else if(listener !=null){
                    listener.onItemClick(myViewHolder.itemView, position, watchFaceInfoBean);
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Sets the mode before redrawing so every rebound row uses the new flag and list.
     */
    public void notifyData(boolean isEditMode, List<WatchFaceInfoBean> list) {
        this.isEditMode = isEditMode;
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Looks up the cell's views once, so binds reuse them instead of searching the layout again.
     */
    static class  MyViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView ivBiaoPan;
        private LinearLayout ll_ivBiaoPan;
        private TextView tv_dial_name;
        private ImageView ivDel;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ivBiaoPan= itemView.findViewById(R.id.ivBiaoPan);
            ll_ivBiaoPan=itemView.findViewById(R.id.ll_ivBiaoPan);
            tv_dial_name= itemView.findViewById(R.id.tv_dial_name);
            ivDel=itemView.findViewById(R.id.ivDel);
        }
    }

    /**
     * Stays null until setOnItemClickListener is called; until then, non-edit taps do nothing.
     */
    private OnItemClickListener listener;

    /*define interface*/
    public interface OnItemClickListener {
        void onItemClick(View view, int position, WatchFaceInfoBean watchFaceInfoBean);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


}
