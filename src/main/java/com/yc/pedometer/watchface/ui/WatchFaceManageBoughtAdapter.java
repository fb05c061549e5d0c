/*
 * Adapter for bought faces that adds nothing to WatchFaceManageFreeAdapter; it only passes the
 * context and list on.
 */
package com.yc.pedometer.watchface.ui;

import android.content.Context;

import com.yc.pedometer.watchface.bean.WatchFaceInfoBean;

import java.util.List;

/**
 * 已购表盘adapter
 */
public class WatchFaceManageBoughtAdapter extends WatchFaceManageFreeAdapter {

    public WatchFaceManageBoughtAdapter(Context mContext, List<WatchFaceInfoBean> list) {
        super(mContext, list);
    }
}
