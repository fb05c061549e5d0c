/*
 * Grid adapter that shows one dial preview per DialZipPreInfo entry, choosing the image source by
 * device platform. When isJXPlatform is true, each cell loads a background URL from the cached
 * default-background result at the same index. It also overlays a widget picture chosen by the
 * stored position index. Otherwise the cell shows the entry's own bitmap zoomed by 1.35. In both
 * cases an entry whose type is "2" is drawn oval, and cells are returned unbound while the parent
 * OnlineDialGridView reports it is measuring.
 */
package com.yc.pedometer.onlinedial;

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
import com.yc.pedometer.onlinedial.acts.GetImageWatchFaceDefaultBgResult;
import com.yc.pedometer.onlinedial.acts.ImageWatchFace;
import com.yc.pedometer.sports.util.BitmapUtil;
import com.yc.pedometer.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomDialGirdAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor and by setData, not copied, so the caller's list is shared. A
     * null list makes getCount throw NullPointerException.
     */
    List<DialZipPreInfo> dalZipPreInfoList = new ArrayList<>();
    private Context mContext;

    public CustomDialGirdAdapter(Context context, List<DialZipPreInfo> dalZipPreInfoList) {
        mContext = context;
        this.dalZipPreInfoList = dalZipPreInfoList;
    }


    public void setData(List<DialZipPreInfo> dalZipPreInfoList) {
        this.dalZipPreInfoList = dalZipPreInfoList;
        // Tells the grid to rebind every visible cell against the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dalZipPreInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return dalZipPreInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null root, so layout parameters on the item's root element are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dial_custom_item, null);
            holder = new ViewHolder();
            holder.ivBiaoPan = (RoundedImageView) convertView.findViewById(R.id.ivBiaoPan);
            holder.rivImageWatchFaceWidget = (RoundedImageView) convertView.findViewById(R.id.rivImageWatchFaceWidget);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The adapter assumes its parent is an OnlineDialGridView; any other parent throws
        // ClassCastException here. During that view's measure pass the cell is returned without
        // loading images.
        OnlineDialGridView onlineDialGridView = (OnlineDialGridView) parent;
        if (onlineDialGridView.isOnMeasure) {
            return convertView;
        }

        //炬芯设置图片
        if (DevicePlatform.getInstance().isJXPlatform()) {
            // The background list is read from SPUtil on every getView call and looked up by grid
            // position.
            GetImageWatchFaceDefaultBgResult iw = SPUtil.getInstance().getImageWatchFaceDefaultBgResult();
            List<GetImageWatchFaceDefaultBgResult.ListBean> listBeans = iw.getList();
            // Background entries are indexed by the same position as dalZipPreInfoList. A position
            // past the end of that list clears the preview and hides the widget overlay.
            if (listBeans != null && listBeans.size() > 0 && listBeans.size() > position) {
                GetImageWatchFaceDefaultBgResult.ListBean listBean = listBeans.get(position);
                String url = listBean.getDefaultBg();
                LogDial.i("炬芯设置图片 url =" + url);
                BitmapUtil.loadBitmap(mContext, url, holder.ivBiaoPan);
                holder.rivImageWatchFaceWidget.setVisibility(View.VISIBLE);
                updatePreWidgetPosition(holder, listBean);
            } else {
                holder.ivBiaoPan.setImageDrawable(null);
                holder.rivImageWatchFaceWidget.setVisibility(View.GONE);
            }
        } else {
            holder.rivImageWatchFaceWidget.setVisibility(View.GONE);
            // A null bitmap is only logged; ivBiaoPan is not reset in that case.
            Bitmap bitmap = dalZipPreInfoList.get(position).getBitmap();
            if (bitmap != null) {
                holder.ivBiaoPan.setImageBitmap(Rgb.getInstance().zoomBitmap(bitmap, 1.35f, 1.35f));
            } else {
                Rgb.LogD("请检查图片路径是否正确6 bitmap =" + bitmap);
            }
        }
        LogDial.i("dalZipPreInfoList.get(position).getType()" + dalZipPreInfoList.get(position).getType());
        // Compared as the string "2", so getType must not return null or equals throws
        // NullPointerException. The oval flag is set both ways so recycled cells do not keep the
        // previous shape.
        if (dalZipPreInfoList.get(position).getType().equals("2")) {
            holder.ivBiaoPan.setOval(true);
        } else {
            holder.ivBiaoPan.setOval(false);
        }
        return convertView;
    }

    class ViewHolder {
        RoundedImageView ivBiaoPan;
        RoundedImageView rivImageWatchFaceWidget;
    }

    private void updatePreWidgetPosition(ViewHolder holder, GetImageWatchFaceDefaultBgResult.ListBean listBean) {

        ImageWatchFace iwfLocal = SPUtil.getInstance().getImageWatchFaceSp();
        int positionIndex = 0;
        // A stored index of 0 is treated as 1, so stored values 0 and 1 both select widgetPosition
        // 1.
        if (iwfLocal.getPositionIndex() == 0) {
            positionIndex = 1;
        } else {
            positionIndex = iwfLocal.getPositionIndex();
        }
        List<GetImageWatchFaceDefaultBgResult.ListBean.PositionBean> positionBeans = listBean.getPosition();
        if (positionBeans != null && positionBeans.size() > 0) {
            // Loads the first entry whose widgetPosition equals the index. If none matches, the
            // widget view keeps its previous image.
            for (int i = 0; i < positionBeans.size(); i++) {
                if (positionIndex == positionBeans.get(i).getWidgetPosition()) {
                    BitmapUtil.loadBitmap(mContext, positionBeans.get(i).getDefaultWidget(), holder.rivImageWatchFaceWidget);
                    break;
                }
            }
        }
        LogUtils.e("updatePreWidgetPosition positionBeans = " + new Gson().toJson(positionBeans));
    }
}
