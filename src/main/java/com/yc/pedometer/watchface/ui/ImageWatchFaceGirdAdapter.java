/*
 * Binds a grid of image watch-face previews to RoundedImageView cells, reusing each cell through a
 * ViewHolder kept in its tag. The parent must be an OnlineDialGridView, and while it is measuring,
 * cells are returned without any images bound. On the JX platform the background and a widget
 * overlay come from the image watch-face result list stored in SPUtil, read at the same position.
 * The overlay is picked by the stored widget position index. On other platforms the adapter's own
 * bean supplies a scaled preview bitmap and the overlay is hidden, and in both cases a bean type
 * of "2" makes the dial oval.
 */
package com.yc.pedometer.watchface.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.yc.gloryfit.R;
import com.yc.pedometer.ble.DevicePlatform;
import com.yc.pedometer.log.LogDial;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.onlinedial.OnlineDialGridView;
import com.yc.pedometer.onlinedial.Rgb;
import com.yc.pedometer.onlinedial.acts.ImageWatchFace;
import com.yc.pedometer.sports.util.BitmapUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.watchface.bean.ImageWatchFaceBean;
import com.yc.pedometer.watchface.bean.WidgetPositionBean;

import java.util.ArrayList;
import java.util.List;

public class ImageWatchFaceGirdAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The constructor and setData replace this reference rather than copying the list, so getCount
     * and getView read the caller's list.
     */
    List<ImageWatchFaceBean> mImageWatchFaceBeans = new ArrayList<>();

    public ImageWatchFaceGirdAdapter(Context context, List<ImageWatchFaceBean> imageWatchFaceBeans) {
        mContext = context;
        mImageWatchFaceBeans = imageWatchFaceBeans;
    }


    /**
     * Precondition: the list must be non-null, because getCount calls size() on it right after the
     * redraw request.
     */
    public void setData(List<ImageWatchFaceBean> imageWatchFaceBeans) {
        mImageWatchFaceBeans = imageWatchFaceBeans;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mImageWatchFaceBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mImageWatchFaceBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new cell inflates the item layout and caches both image views in a ViewHolder tag, and
        // recycled cells read the holder back instead of looking the views up again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.image_watch_item, null);
            holder = new ViewHolder();
            holder.ivBiaoPan = (RoundedImageView) convertView.findViewById(R.id.ivBiaoPan);
            holder.rivImageWatchFaceWidget = (RoundedImageView) convertView.findViewById(R.id.rivImageWatchFaceWidget);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cast needs the grid to be an OnlineDialGridView; any other parent makes it throw
        // ClassCastException.
        OnlineDialGridView onlineDialGridView = (OnlineDialGridView) parent;
        // During a measure pass the cell is handed back unbound, so measuring alone does not start
        // any image loads.
        if (onlineDialGridView.isOnMeasure) {
            return convertView;
        }

        if (DevicePlatform.getInstance().isJXPlatform()) {//JX平台的要去平台配置的默认的url显示图片
            List<ImageWatchFaceBean> list = SPUtil.getInstance().getImageWatchFaceResultSp().getList();
            // The stored list must be long enough to reach this position. Otherwise both images
            // keep whatever a recycled cell last showed.
            if (list != null && list.size() > 0 && list.size() > position) {
                ImageWatchFaceBean imageWatchFaceBean = list.get(position);
                String defaultBg = imageWatchFaceBean.getDefaultBg();
                LogDial.i("炬芯设置图片 url =" + defaultBg);
                BitmapUtil.loadBitmap(mContext, defaultBg, holder.ivBiaoPan);

                holder.rivImageWatchFaceWidget.setVisibility(View.VISIBLE);
                updatePreWidgetPosition(holder, imageWatchFaceBean);
            }
        } else {
            // Other platforms hide the widget layer and show the bean's own preview bitmap. With
            // no bitmap the image is cleared.
            holder.rivImageWatchFaceWidget.setVisibility(View.GONE);

            Bitmap preBitmap = mImageWatchFaceBeans.get(position).getPreviewBitmap();

            if (preBitmap != null) {
                // The preview is passed to zoomBitmap with 1.35 for both axes before it is shown.
                Bitmap zoomBitmap = Rgb.getInstance().zoomBitmap(preBitmap, 1.35f, 1.35f);
                holder.ivBiaoPan.setImageBitmap(zoomBitmap);
            } else {
                holder.ivBiaoPan.setImageDrawable(null);
                Rgb.LogD("请检查图片路径是否正确6 bitmap =" + preBitmap);
            }
        }

        LogDial.i("dalZipPreInfoList.get(position).getType()" + mImageWatchFaceBeans.get(position).getType());
        // Precondition: getType must not return null, since equals is called on it. Only the exact
        // string "2" gives a round dial.
        if (mImageWatchFaceBeans.get(position).getType().equals("2")) {
            holder.ivBiaoPan.setOval(true);
        } else {
            holder.ivBiaoPan.setOval(false);
        }


        return convertView;
    }


    /**
     * Loads the default widget image for the saved widget position into the overlay view. It reads
     * the saved ImageWatchFace from SPUtil and the bean's position list.
     */
    private void updatePreWidgetPosition(ViewHolder holder, ImageWatchFaceBean imageWatchFaceBean) {
        ImageWatchFace imageWatchFace = SPUtil.getInstance().getImageWatchFaceSp();
        // A stored index of 0 is treated as unset and becomes 1. For example, stored 0 gives 1 and
        // stored 3 stays 3.
        int positionIndex = 1;
        if (imageWatchFace.getPositionIndex() != 0) {
            positionIndex = imageWatchFace.getPositionIndex();
        }

        List<WidgetPositionBean> positionBeans = imageWatchFaceBean.getPosition();
        if (positionBeans != null && positionBeans.size() > 0) {
            // The first entry whose widgetPosition equals the index wins. With no match, or an
            // empty or null list, the overlay keeps its previous image.
            for (int i = 0; i < positionBeans.size(); i++) {
                if (positionIndex == positionBeans.get(i).getWidgetPosition()) {
                    String defaultWidget = positionBeans.get(i).getDefaultWidget();
                    BitmapUtil.loadBitmap(mContext, defaultWidget, holder.rivImageWatchFaceWidget);
                    break;
                }
            }
        }


        // Gson writes a null list as "null", so this log line also runs when the bean has no
        // positions.
        LogUtils.e("updatePreWidgetPosition positionBeans = " + new Gson().toJson(positionBeans));
    }


    class ViewHolder {

        RoundedImageView ivBiaoPan;
        RoundedImageView rivImageWatchFaceWidget;
    }
}
