/*
 * Hosts WatchFaceImageFragment in the container, passing it the AI history JSON from the intent
 * when one is present. The back button and the system back key both go through doFinish. While the
 * device is connected, doFinish reads the fragment's sync-button text and blocks leaving with a
 * toast during syncing, downloading (only while the network is up) or data preparation.
 */
package com.yc.pedometer.watchface.ui;

import android.text.TextUtils;
import android.view.View;

import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.ActivityWatchFaceImageBinding;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.sports.device.Utils;
import com.yc.pedometer.ui.activity.base.BaseBindingActivity;
import com.yc.pedometer.utils.NetworkUtils;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;

/**
 * 背景图表盘
 */
public class WatchFaceImageActivity extends BaseBindingActivity<ActivityWatchFaceImageBinding> {

    private WatchFaceImageFragment mWatchFaceImageFragment;

    @Override
    public void init() {
        UteLog.i("WatchFaceImageActivity init()");
        addClickListener(new int[]{R.id.back});

        mWatchFaceImageFragment = new WatchFaceImageFragment();

        // A missing or empty extra leaves the fragment without history data.
        String aiData = getIntent().getStringExtra("ai_watch_history_key");
        UteLog.i("WatchFaceImageActivity aiData = " + aiData);
        if (!TextUtils.isEmpty(aiData))
            mWatchFaceImageFragment.setAIWatchHistoryJson(aiData);

        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, mWatchFaceImageFragment).commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            doFinish();
        }
    }

    @Override
    public void onBackPressed() {
        doFinish();
    }

    private void doFinish() {
        // If the fragment is missing or the device is disconnected, the activity finishes at once,
        // since no transfer needs guarding.
        if (mWatchFaceImageFragment != null && SPUtil.getInstance().getBleConnectStatus()) {
            String text = mWatchFaceImageFragment.getTvSyncWatchFaceText();
            if (TextUtils.isEmpty(text)) {
                finish();
                return;
            }
            // Syncing is matched with contains, so any text that includes the syncing string
            // blocks leaving. Downloading and preparing are matched exactly.
            if (text.contains(StringUtil.getInstance().getStringResources(R.string.syncing))){
                Utils.showToast(mContext, StringUtil.getInstance().getStringResources(R.string.syncing));
            } else if(text .equals(StringUtil.getInstance().getStringResources(R.string.downLoading))&& NetworkUtils.getInstance().isNetworkAvailable()){
                Utils.showToast(mContext, StringUtil.getInstance().getStringResources(R.string.downLoading));
            } else if (text.equals(StringUtil.getInstance().getStringResources(R.string.prepare_data))){
                Utils.showToast(mContext, StringUtil.getInstance().getStringResources(R.string.prepare_data));
            } else {
                finish();
            }
        } else {
            finish();
        }
    }
}
