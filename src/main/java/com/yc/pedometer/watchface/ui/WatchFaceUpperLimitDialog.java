/*
 * Shows the given faces in a horizontal RecyclerView through WatchFaceUpperLimitAdapter and
 * reports the user's choice to the listener. The close icon reports which 1 with position -1. The
 * sync button looks up the first selected face and does nothing if none is selected. On the JX
 * platform it sends a delete request for that face first and then reports which 2. On any other
 * platform it only reports which 3 with the position. The dialog never dismisses itself; the
 * listener gets it as a DialogInterface for that.
 */
package com.yc.pedometer.watchface.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.DialogWatchFaceUpperLimitBinding;
import com.yc.pedometer.ble.DevicePlatform;
import com.yc.pedometer.onlinedial.acts.ActsDialUtil;
import com.yc.pedometer.onlinedial.acts.ApplyWatchFace;
import com.yc.pedometer.onlinedial.acts.DeviceWatchFaceDao;
import com.yc.pedometer.watchface.bean.WatchFaceInfoBean;

import java.util.List;

/**
 * 手表表盘已满：选择一个要替换的表盘。
 * which 1 取消；which 2 (炬芯) 已删除所选表盘，直接下载；which 3 替换position位置的表盘
 */
public class WatchFaceUpperLimitDialog extends Dialog {
    private final List<WatchFaceInfoBean> mList;
    private final OnDialogClickListener mListener;

    public WatchFaceUpperLimitDialog(Context context, List<WatchFaceInfoBean> list, OnDialogClickListener listener) {
        super(context);
        mList = list;
        mListener = listener;
        // Clears the select flag on the caller's beans, so no face starts selected. The list must
        // not be null.
        for (WatchFaceInfoBean bean : list) {
            bean.setSelect(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogWatchFaceUpperLimitBinding binding = DialogWatchFaceUpperLimitBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Back key and outside touches do not close the dialog, which leaves the close icon as its
        // exit.
        setCancelable(false);
        binding.mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.mRecyclerView.setAdapter(new WatchFaceUpperLimitAdapter(mList));
        binding.btSyncWatch.setText(R.string.syncWathch);
        binding.ivDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClick(WatchFaceUpperLimitDialog.this, 1, -1);
            }
        });
        binding.btSyncWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If several beans are selected, the lowest index wins.
                int position = getSelectPosition();
                if (position < 0) {
                    return;
                }
                if (DevicePlatform.getInstance().isJXPlatform()) {
                    // The delete request is sent before the listener is told, so which 2 means the
                    // removal was already requested.
                    deleteJXWatchFace(mList.get(position));
                    mListener.onClick(WatchFaceUpperLimitDialog.this, 2, position);
                } else {
                    mListener.onClick(WatchFaceUpperLimitDialog.this, 3, position);
                }
            }
        });
    }

    private int getSelectPosition() {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getSelect()) {
                return i;
            }
        }
        return -1;
    }

    private void deleteJXWatchFace(WatchFaceInfoBean bean) {
        // The request carries the face's BLE id, the version stored in its device dao and operate
        // 2.
        DeviceWatchFaceDao dao = ActsDialUtil.getInstance().queryDeviceWatchFaceDao(bean.getBleID());
        ApplyWatchFace apply = new ApplyWatchFace();
        apply.setId(bean.getBleID());
        apply.setVersion(dao.getVersion());
        apply.setOperate(2);
        ActsDialUtil.getInstance().applyWatchFace(apply);
    }

    /**
     * which is 1 for close (position -1), 2 after a JX delete, or 3 to replace the face at
     * position.
     */
    public interface OnDialogClickListener {
        void onClick(DialogInterface dialog, int which, int position);
    }
}
