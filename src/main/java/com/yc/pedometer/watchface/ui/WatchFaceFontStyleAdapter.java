/*
 * RecyclerView adapter that shows ImageWatchFaceBean previews as rounded images: oval for type
 * "2", rectangular otherwise. It keeps the list it is given by reference; notifyData swaps in a
 * new list and redraws every row. A tap on a preview image passes the row view, the bound position
 * and the bean to the single listener registered through setOnItemClickListener, and does nothing
 * while no listener is set.
 */
package com.yc.pedometer.watchface.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.yc.gloryfit.R;
import com.yc.pedometer.watchface.bean.ImageWatchFaceBean;

import java.util.List;

public class WatchFaceFontStyleAdapter extends RecyclerView.Adapter<WatchFaceFontStyleAdapter.MyViewHolder> {
    /**
     * Held by reference, not copied; getItemCount reads its size, so it must not be null.
     */
    private List<ImageWatchFaceBean> list ;

    public WatchFaceFontStyleAdapter(List<ImageWatchFaceBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.watch_face_font_style_item, parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        ImageWatchFaceBean mWatchFaceBean = list.get(position);
        myViewHolder.iv_watch_face_preview.setImageBitmap(mWatchFaceBean.getPreviewBitmap());
        // getType must be non-null, since equals is called on it; any value other than "2" gives a
        // rectangular image.
        if (mWatchFaceBean.getType().equals("2")){
            myViewHolder.iv_watch_face_preview.setOval(true);
        }else{
            myViewHolder.iv_watch_face_preview.setOval(false);
        }
        // The listener field is read at click time, so a listener set after binding still receives
        // clicks.
        myViewHolder.iv_watch_face_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    // Position and bean are those captured when this row was bound.
                    listener.onItemClick(myViewHolder.itemView, position,mWatchFaceBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces the list reference and refreshes all rows at once.
     */
    public void notifyData(List<ImageWatchFaceBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView iv_watch_face_preview ;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_watch_face_preview = itemView.findViewById(R.id.iv_watch_face_preview);
        }
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ImageWatchFaceBean mWatchFaceBean);
    }
}
