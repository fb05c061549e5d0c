/*
 * A RecyclerView adapter that shows watch-face preview images with a selection mark. Items whose
 * BLE id is "-2" are drawn from a local file path, with corners shaped to the watch screen and a
 * bundled image as fallback; other items load their preview from its address only while the
 * network is available. Tapping an item toggles its own selection and clears every other item,
 * then rebinds all rows, so after any tap at most one item is selected.
 */
package com.yc.pedometer.watchface.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.yc.gloryfit.R;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.onlinedial.acts.WatchFaceParams;
import com.yc.pedometer.sports.util.BitmapUtil;
import com.yc.pedometer.utils.NetworkUtils;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.watchface.bean.WatchFaceInfoBean;
import com.yc.pedometer.watchface.image.ImageWatchFaceRk;

import java.io.File;
import java.util.List;

public class WatchFaceUpperLimitAdapter extends RecyclerView.Adapter<WatchFaceUpperLimitAdapter.MyViewHolder> {
    /**
     * Held by reference; taps change the select flag on the caller's beans directly.
     */
    private List<WatchFaceInfoBean> mWatchFaceInfoDaoList;

    public WatchFaceUpperLimitAdapter(List<WatchFaceInfoBean> watchFaceInfoDaos) {
        this.mWatchFaceInfoDaoList = watchFaceInfoDaos;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_watch_face_upper_limit, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final WatchFaceInfoBean watchFaceInfoBean = mWatchFaceInfoDaoList.get(position);
        if ("-2".equals(watchFaceInfoBean.getBleID())) {
            LogUtils.e("相册表盘的预览图 bean.getPreview() = " + watchFaceInfoBean.getPreview());
            setImageWatchFacePre(holder.iv_watch_face_pre, watchFaceInfoBean.getPreview());
        } else {
            if (NetworkUtils.getInstance().isNetworkAvailable()) {
                BitmapUtil.loadBitmap(MyApplication.getContext(), watchFaceInfoBean.getPreview(), holder.iv_watch_face_pre);
            } else {
                // Clearing the image stops a recycled holder from showing the previous item's
                // preview while offline.
                holder.iv_watch_face_pre.setImageDrawable(null);
            }
        }
        if (watchFaceInfoBean.getSelect()) {
            holder.ivDel.setBackgroundResource(R.drawable.watch_select);
        } else {
            holder.ivDel.setBackgroundResource(R.drawable.bg_notselect);
        }

        // The captured position stays current because notifyDataSetChanged rebinds every row.
        // Example with three items: tapping item 1 while item 0 is selected leaves only item 1
        // selected, and tapping item 1 again leaves none selected.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0;i < mWatchFaceInfoDaoList.size();i++) {
                    WatchFaceInfoBean watchFaceInfoBean = mWatchFaceInfoDaoList.get(i);
                    if(i == position) {
                        watchFaceInfoBean.setSelect(!watchFaceInfoBean.getSelect());
                    } else {
                        watchFaceInfoBean.setSelect(false);
                    }
                }
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return mWatchFaceInfoDaoList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        public View myView;
        public RoundedImageView iv_watch_face_pre;
        public ImageView ivDel;

        public MyViewHolder(View view) {
            super(view);
            myView = view;
            iv_watch_face_pre = view.findViewById(R.id.iv_watch_face_pre);
            ivDel = view.findViewById(R.id.ivDel);
        }
    }

    private void setImageWatchFacePre(RoundedImageView ivWatchFacePre, String bgBmpPath) {
        WatchFaceParams watchFaceParams = SPUtil.getInstance().getWatchFaceParams();
        int radius = watchFaceParams.getScreenCorner();
        // Screen type 0 gets an oval preview; any other type gets rounded corners.
        boolean isCircle = watchFaceParams.getScreenType() == 0;
        if (isCircle) {
            ivWatchFacePre.setOval(true);
        } else {
            ivWatchFacePre.setCornerRadius(radius);
            ImageWatchFaceRk imageWatchFaceRk = SPUtil.getInstance().getImageWatchFaceRk();
            // Scales the watch's corner radius to the preview width, which overrides the radius
            // set just above. Example: radius 20, preview width 150 and watch width 240 give
            // 2*20*150/240 = 25.
            float min = 2 * radius * imageWatchFaceRk.getPreviewWidth() * 1.0f / watchFaceParams.getWidth();
            ivWatchFacePre.setCornerRadius(min);
        }

        File file = new File(bgBmpPath);
        // A missing file, an undecodable file or any exception during decoding falls through to
        // the bundled image below.
        if (file.exists()) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(bgBmpPath);
                if (bitmap != null) {
                    ivWatchFacePre.setImageBitmap(bitmap);
                    return;
                }
            } catch (Exception e) {
            }
        }
        Bitmap bitmapRes = BitmapFactory.decodeResource(MyApplication.getContext().getResources(), R.drawable.image_watch_face_widget_top);
        ImageWatchFaceRk imageWatchFaceRk = SPUtil.getInstance().getImageWatchFaceRk();
        int previewWidth = imageWatchFaceRk.getPreviewWidth();
        int previewHeight = imageWatchFaceRk.getPreviewHeight();
        // Squeezes the fallback image to the preview's aspect ratio. Example: a 200 by 100 preview
        // gives scale_x 0.5, halving the width and keeping the height; a square preview keeps the
        // image unscaled.
        if (previewWidth != previewHeight) {
            float scale_x = 1.0f;
            float scale_y = 1.0f;
            if (previewWidth > previewHeight) {//如果宽>高，
                // 等比例缩放原图的宽度，高度保持不变。
                scale_x = previewHeight * 1.0f / previewWidth;
            } else {
                scale_y = previewWidth * 1.0f / previewHeight;
            }
            bitmapRes = zoomBitmap(bitmapRes, scale_x, scale_y);
        }

        ivWatchFacePre.setImageBitmap(bitmapRes);
    }

    private Bitmap zoomBitmap(Bitmap bitmap, float scaleX, float scaleY) {
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        // Builds a new filtered bitmap whose size is the source size multiplied by the two scale
        // factors.
        Bitmap dstBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return dstBmp;
    }
}
