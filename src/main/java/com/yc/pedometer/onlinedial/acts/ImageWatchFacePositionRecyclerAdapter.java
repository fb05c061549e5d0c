/*
 * Shows a row of watch face preview tiles, one per WidgetPositionBean, each drawing the shared
 * default background with that position's widget image on top. notifyData replaces the rows and
 * sets the background, the selected widget position and the screen shape. onBindViewHolder then
 * draws a coloured border on the tile whose position matches the selection. A tap on a background
 * image goes to OnClickItemListener, and only when it returns true does the selection move and
 * every row redraw; isClickTooFast drops taps that come too quickly and shows a toast.
 */
package com.yc.pedometer.onlinedial.acts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.yc.gloryfit.R;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.sports.util.BitmapUtil;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.ToastUtils;
import com.yc.pedometer.watchface.bean.WidgetPositionBean;

import java.util.ArrayList;
import java.util.List;

public class ImageWatchFacePositionRecyclerAdapter extends RecyclerView.Adapter<ImageWatchFacePositionRecyclerAdapter.MyViewHolder> {

    private List<WidgetPositionBean> mWatchFaceInfoDaoList = new ArrayList<>();
    private OnClickItemListener mOnClickItemListener;
    private String mDefaultBgUrl = "";
    /**
     * Compared with WidgetPositionBean.getWidgetPosition, not with the adapter index.
     */
    private int mCurrentWidgetPosition;
    private int mScreenCorner;
    //上次点击时间
    private long mLastClickTime = 0;
    //连续点击次数
    private int mClickCount = 0;

    /**
     * A value of 0 draws tiles as ovals; any other value uses mScreenCorner as the corner radius.
     */
    private int screenType=1;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_watch_face_position_item_rv, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final WidgetPositionBean bean = mWatchFaceInfoDaoList.get(position);
        BitmapUtil.loadBitmap(MyApplication.getContext(), mDefaultBgUrl, holder.iv_watch_face_defaultBg);
        BitmapUtil.loadBitmap(MyApplication.getContext(), bean.getDefaultWidget(), holder.iv_watch_face_defaultWidget);
        if (screenType==0){
            holder.iv_watch_face_defaultBg.setOval(true);
            holder.iv_watch_face_defaultWidget.setOval(true);
        }else {
            holder.iv_watch_face_defaultBg.setCornerRadius(mScreenCorner);
            holder.iv_watch_face_defaultWidget.setCornerRadius(mScreenCorner);
        }
        // Both images get the same 6-pixel border on every tile. Unselected tiles keep the border
        // but make it transparent, so the selected tile is the same size as the others.
        holder.iv_watch_face_defaultBg.setBorderWidth(6.0F);
        holder.iv_watch_face_defaultWidget.setBorderWidth(6.0F);
        if (bean.getWidgetPosition() == mCurrentWidgetPosition) {
            holder.iv_watch_face_defaultBg.setBorderColor(MyApplication.getContext().getResources().getColor(R.color.color_00a2));
            holder.iv_watch_face_defaultWidget.setBorderColor(MyApplication.getContext().getResources().getColor(R.color.color_00a2));
        } else {
            holder.iv_watch_face_defaultBg.setBorderColor(MyApplication.getContext().getResources().getColor(R.color.transparent));
            holder.iv_watch_face_defaultWidget.setBorderColor(MyApplication.getContext().getResources().getColor(R.color.transparent));

        }
        // Only the background image takes clicks, and a listener returning false leaves the
        // selection unchanged. The whole list is refreshed because both the old and the new
        // selected tile change.
        holder.iv_watch_face_defaultBg.setOnClickListener(view -> {
            if (mOnClickItemListener == null || isClickTooFast()) return;
            if (mOnClickItemListener.onClickPositionItem(bean)) {
                mCurrentWidgetPosition = bean.getWidgetPosition();
                notifyDataSetChanged();
            }
        });

    }


    @Override
    public int getItemCount() {
        return mWatchFaceInfoDaoList != null ? mWatchFaceInfoDaoList.size() : 0;
    }

    public void notifyData(List<WidgetPositionBean> daoList,
                           String defaultBgUrl,
                           int currentWidgetPosition,
                           int screenCorner,int screenType) {
        // The field is always non-null here, so a new list is made each time and daoList's items
        // replace the old rows rather than being added to them; daoList itself must not be null.
        if (mWatchFaceInfoDaoList != null) {
            mWatchFaceInfoDaoList = new ArrayList<>();
        }
        mWatchFaceInfoDaoList.addAll(daoList);
        mDefaultBgUrl = defaultBgUrl;
        mCurrentWidgetPosition = currentWidgetPosition;
        mScreenCorner = screenCorner;
        this.screenType=screenType;
        notifyDataSetChanged();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        public View myView;
        public RoundedImageView iv_watch_face_defaultBg;
        public RoundedImageView iv_watch_face_defaultWidget;

        public MyViewHolder(View itemView) {
            super(itemView);
            myView = itemView;
            iv_watch_face_defaultBg = itemView.findViewById(R.id.iv_watch_face_defaultBg);
            iv_watch_face_defaultWidget = itemView.findViewById(R.id.iv_watch_face_defaultWidget);
        }
    }

    public void setOnclickItemListener(OnClickItemListener onClickItemListener) {
        mOnClickItemListener = onClickItemListener;
    }


    public interface OnClickItemListener {
        boolean onClickPositionItem(WidgetPositionBean positionBean);
    }


    /**
     * 是否快速点击
     */
    private boolean isClickTooFast() {
        // Counts taps that come less than 2000 ms after the last accepted tap, and rejects the
        // third in a row with a toast. For example, taps at t, t+500 and t+1000 give counts 1, 2
        // and 3, so the third is blocked. Because mLastClickTime stays at t+500, a tap at t+2400
        // is blocked too, while one at t+2600 restarts the count at 1.
        long currentTime = System.currentTimeMillis();
        if (currentTime - mLastClickTime < 2000) {
            mClickCount++;
        } else {
            mClickCount = 1;
        }
        if (mClickCount >= 3) {
            ToastUtils.showShort(MyApplication.getContext(), StringUtil.getInstance().getStringResources(R.string.net_error_message_code_61));
            return true;
        }

        mLastClickTime = currentTime;
        return false;
    }

}
