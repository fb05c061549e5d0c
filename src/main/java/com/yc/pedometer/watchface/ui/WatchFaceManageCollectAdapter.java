/*
 * Adapter for collected faces that adds nothing to WatchFaceManageFreeAdapter; it only passes the
 * context and list on.
 */
package com.yc.pedometer.watchface.ui;

import android.content.Context;

import com.yc.pedometer.watchface.bean.WatchFaceInfoBean;

import java.util.List;

/**
 * 收藏表盘adapter
 */
public class WatchFaceManageCollectAdapter extends WatchFaceManageFreeAdapter {

    public WatchFaceManageCollectAdapter(Context mContext, List<WatchFaceInfoBean> list) {
        super(mContext, list);
    }
}
