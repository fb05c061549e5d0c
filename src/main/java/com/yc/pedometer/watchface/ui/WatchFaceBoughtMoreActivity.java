/*
 * Lists purchased watch faces in a three-column grid. On init the adapter starts with an empty
 * list, then the presenter's local bought-face query fills it. Tapping a face needs a BLE
 * connection and then network access. When both are present, WatchDisplayPriceActivity opens with
 * the face serialized as JSON under "intent_watch_face_info_key".
 */
package com.yc.pedometer.watchface.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.ActivityWatchFaceBoughtMoreBinding;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.ui.activity.base.BaseVActivity;
import com.yc.pedometer.utils.NetworkUtils;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.ShowAlphaDialog;
import com.yc.pedometer.watchface.WatchFaceModelImpl;
import com.yc.pedometer.watchface.WatchFacePresenter;
import com.yc.pedometer.watchface.WatchFaceView;
import com.yc.pedometer.watchface.bean.WatchFaceInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 已购买的表盘
 */
public class WatchFaceBoughtMoreActivity extends BaseVActivity<ActivityWatchFaceBoughtMoreBinding, WatchFacePresenter> implements WatchFaceView {
    /**
     * Starts empty and is replaced, not copied, by each update, which then passes the same
     * reference to the adapter.
     */
    private List<WatchFaceInfoBean> mWatchFaceInfoBoughtBeans = new ArrayList<>();
    /**
     * Records the last tapped face. It is written in the click handler.
     */
    private WatchFaceInfoBean mWatchFaceInfoBean;
    private WatchFaceBoughtMoreAdapter mWatchFaceBoughtMoreAdapter;

    @Override
    public void init() {

        addClickListener(R.id.back);
        mWatchFaceBoughtMoreAdapter = new WatchFaceBoughtMoreAdapter(this, mWatchFaceInfoBoughtBeans);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        binding.mRecyclerView.setLayoutManager(layoutManager);
        binding.mRecyclerView.setAdapter(mWatchFaceBoughtMoreAdapter);
        mWatchFaceBoughtMoreAdapter.setOnItemClickListener(new WatchFaceBoughtMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position, WatchFaceInfoBean info) {
                LogUtils.i("点击了Free position = " + position + ",title = " + info.getTitle());
                mWatchFaceInfoBean = info;
                // BLE is checked before network. When disconnected, dialog type 1 shows and the
                // network check never runs.
                if (!SPUtil.getInstance().getBleConnectStatus()) {
                    ShowAlphaDialog.show(1, WatchFaceBoughtMoreActivity.this);
                    return;
                }
                //网络是否可用
                boolean networkAvailable = NetworkUtils.getInstance(mContext).isNetworkAvailable();
                if (!networkAvailable) {
                    ShowAlphaDialog.show(2, WatchFaceBoughtMoreActivity.this);
                } else {
                    Intent intent = new Intent(mContext, WatchDisplayPriceActivity.class);
                    // The receiving activity must parse this Gson JSON back into a
                    // WatchFaceInfoBean using the same key.
                    intent.putExtra("intent_watch_face_info_key", new Gson().toJson(info));
                    startActivity(intent);
                }
            }
        });
        // Runs after the adapter exists, because the update calls notifyData on it.
        loadBoughtWatchFace();
    }


    @Override
    public WatchFacePresenter getPresenter() {
        // Each call builds a fresh presenter that pairs a new WatchFaceModelImpl with this
        // activity as its WatchFaceView.
        return new WatchFacePresenter(new WatchFaceModelImpl(), this);
    }


    /**
     * 查询收费表盘--已购买
     */
    private void loadBoughtWatchFace() {
        // The query returns its result directly, so the grid is filled synchronously during init.
        List<WatchFaceInfoBean> watchFaceInfoBoughtBeans = mPresenter.queryWatchFaceBoughtDao();
        updateWatchFaceInfoBoughtUi(watchFaceInfoBoughtBeans);
    }

    private void updateWatchFaceInfoBoughtUi(List<WatchFaceInfoBean> watchFaceInfoBoughtBeans) {
        LogUtils.i("已购买的收费表盘：" + new Gson().toJson(watchFaceInfoBoughtBeans));
        // A null result becomes an empty list so the adapter's getItemCount can call size().
        if (watchFaceInfoBoughtBeans == null) {
            mWatchFaceInfoBoughtBeans = new ArrayList<>();
        } else {
            mWatchFaceInfoBoughtBeans = watchFaceInfoBoughtBeans;
        }
        mWatchFaceBoughtMoreAdapter.notifyData(mWatchFaceInfoBoughtBeans);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
