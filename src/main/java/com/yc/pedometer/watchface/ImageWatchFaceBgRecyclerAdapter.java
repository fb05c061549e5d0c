/*
 * Adapter for a RecyclerView of watch face background choices, built from an array of drawable
 * resource ids. Each entry except the last is decoded and scaled through the WatchFacePresenter
 * before it is shown; the last is shown straight from its resource. Screen shape and corner radius
 * are read once from the stored WatchFaceParams and applied to every image. A click records the
 * chosen position, reports it to the registered listener and redraws the list, so that only that
 * item carries the selection frame.
 */
package com.yc.pedometer.watchface;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.yc.gloryfit.R;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.onlinedial.acts.WatchFaceParams;
import com.yc.pedometer.utils.SPUtil;

public class ImageWatchFaceBgRecyclerAdapter extends RecyclerView.Adapter<ImageWatchFaceBgRecyclerAdapter.MyViewHolder> {
    private OnClickItemListener mOnClickItemListener;
    private final int[] mBgList;

    public ImageWatchFaceBgRecyclerAdapter(int[] bgList, WatchFacePresenter presenter) {
        mBgList = bgList;
        mPresenter = presenter;

        // Shape settings are read only here, so this adapter instance does not see changes made to
        // the stored parameters after construction.
        WatchFaceParams watchFaceParams = SPUtil.getInstance().getWatchFaceParams();
        mScreenCorner = watchFaceParams.getScreenCorner();
        screenType = watchFaceParams.getScreenType();
    }

    private final WatchFacePresenter mPresenter;
    private final int mScreenCorner;
    /**
     * The default 1 is always replaced in the constructor. A value of 0 makes each image oval; any
     * other value gives rounded corners of mScreenCorner.
     */
    private int screenType = 1;
    /**
     * Starts at 0, so the first item shows the selection frame before any click.
     */
    private int mCurrentPosition = 0;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_watch_face_bg_item_rv, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The last entry skips scaling. With 5 ids, position 4 uses setImageResource, while
        // positions 0 to 3 go through getFixedBgBitmap.
        if (position == mBgList.length - 1) {
            holder.iv_watch_face_defaultBg.setImageResource(mBgList[position]);
        } else {
            Bitmap bitmapZoom = getFixedBgBitmap(mBgList[position]);
            holder.iv_watch_face_defaultBg.setImageBitmap(bitmapZoom);
        }

        if (screenType == 0) {
            holder.iv_watch_face_defaultBg.setOval(true);
        } else {
            holder.iv_watch_face_defaultBg.setCornerRadius(mScreenCorner);
        }
        if (position == mCurrentPosition) {
            holder.iv_watch_face_defaultBg_bond.setImageResource(R.drawable.color_corner_choose_selector);
        } else {
            holder.iv_watch_face_defaultBg_bond.setImageResource(R.color.transparent);
        }
        // The lambda captures the position of this bind. Without a listener a click changes
        // nothing, not even the highlight.
        holder.iv_watch_face_defaultBg.setOnClickListener(view -> {
            if (mOnClickItemListener != null) {
                mCurrentPosition = position;
                mOnClickItemListener.onClickPositionItem(position);
                // Rebinding every item removes the frame from the old selection and draws it on
                // the new one.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Decodes the full resource on every bind and hands it to the presenter to scale; the scaled
     * bitmap is what gets displayed.
     */
    private Bitmap getFixedBgBitmap(int bgResId) {
        Resources resources = MyApplication.getContext().getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(resources, bgResId);
        Bitmap bitmapZoom = mPresenter.getBgBitmapZoom(bitmap);
        return bitmapZoom;
    }

    public void setOnclickItemListener(OnClickItemListener onClickItemListener) {
        mOnClickItemListener = onClickItemListener;
    }

    public interface OnClickItemListener {
        void onClickPositionItem(int position);
    }

    @Override
    public int getItemCount() {
        // A null array gives zero items instead of failing.
        return mBgList != null ? mBgList.length : 0;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        public View myView;
        public RoundedImageView iv_watch_face_defaultBg;
        public ImageView iv_watch_face_defaultBg_bond;

        public MyViewHolder(View itemView) {
            super(itemView);
            myView = itemView;
            iv_watch_face_defaultBg = itemView.findViewById(R.id.iv_watch_face_defaultBg);
            iv_watch_face_defaultBg_bond = itemView.findViewById(R.id.iv_watch_face_defaultBg_bond);

        }
    }

}
