/*
 * Builds a three-tab watch-face screen: the market tab, then a middle tab, then the manage tab.
 * The middle tab is the image watch-face tab when the device is on the ZK platform and the stored
 * params support image faces, and the custom tab otherwise. Titles and fragments are added in the
 * same order, so SportsDetailsFragAdapter pairs them by index. The back button and system back
 * both go through doFinish, which can keep the screen open while the image tab reports work in
 * progress.
 */
package com.yc.pedometer.watchface.ui;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.ActivityWatchFaceBinding;
import com.yc.pedometer.ble.DevicePlatform;
import com.yc.pedometer.fragment.SportsDetailsFragAdapter;
import com.yc.pedometer.sports.device.Utils;
import com.yc.pedometer.ui.activity.base.BaseBindingActivity;
import com.yc.pedometer.utils.NetworkUtils;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.ShowAlphaDialog;
import com.yc.pedometer.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class WatchFaceActivity extends BaseBindingActivity<ActivityWatchFaceBinding> {
    /**
     * Holds the fragments in tab order, and index i must match the title at mList index i.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Set only when the image tab is chosen. Staying null makes doFinish close the screen at once.
     */
    private WatchFaceImageFragment mWatchFaceImageFragment;

    @Override
    public void init() {
        List<String> mList = new ArrayList<>();

        mList.add(StringUtil.getInstance().getStringResources(R.string.watch_face_market));
        WatchFaceMarketFragment watchFaceMarketFragment = WatchFaceMarketFragment.getInstance();
        fragments.add(watchFaceMarketFragment);

        // Read from the stored watch-face params, which must already hold the support flag for the
        // image tab to appear.
        boolean mSupportImageWatchFace = SPUtil.getInstance().getWatchFaceParams().getSupportImageWatchFace();
        //只有智康平台才需要用
        if (DevicePlatform.getInstance().isZKPlatform() && mSupportImageWatchFace) {
            mList.add(StringUtil.getInstance().getStringResources(R.string.image_watch_face));
            mWatchFaceImageFragment = WatchFaceImageFragment.getInstance();
            fragments.add(mWatchFaceImageFragment);
        } else {
            mList.add(StringUtil.getInstance().getStringResources(R.string.dial_custom));
            WatchFaceCustomFragment watchFaceCustomFragment = WatchFaceCustomFragment.getInstance();
            fragments.add(watchFaceCustomFragment);
        }

        mList.add(StringUtil.getInstance().getStringResources(R.string.watch_face_manage));
        WatchFaceManageFragment watchFaceManageFragment = WatchFaceManageFragment.getInstance();
        fragments.add(watchFaceManageFragment);
        for (int i = 0; i < mList.size(); i++) {
            binding.mainTab.addTab(binding.mainTab.newTab().setText(mList.get(i)));
        }
        binding.mainTab.setupWithViewPager(binding.mainViewpager);
        binding.mainTab.setTabMode(2);
        // Takes the fragment list and the title list together, so both must have the same length
        // and order.
        SportsDetailsFragAdapter sportsDetailsFragAdapter = new SportsDetailsFragAdapter(getSupportFragmentManager(), fragments, mList);
        binding.mainViewpager.setAdapter(sportsDetailsFragAdapter);
        addClickListener(R.id.back);

        // Having no network when the screen opens only shows dialog type 2, and the tabs are still
        // built.
        boolean networkAvailable = NetworkUtils.getInstance().isNetworkAvailable();
        if (!networkAvailable) {
            ShowAlphaDialog.show(2, this);
        }

    } @Override
    public void onBackPressed() {
        doFinish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            doFinish();
        }
    }


    /**
     * Decides whether leaving is allowed, based on the image tab's sync label. Without the image
     * tab or a BLE connection it finishes. Otherwise it stays with a toast if the label contains
     * the syncing text or equals the prepare-data text, and also for the downloading text when the
     * network is up. Offline downloading and any other label finish the screen.
     */
    private void doFinish() {
        if (mWatchFaceImageFragment != null) {
            if (SPUtil.getInstance().getBleConnectStatus()) {
                String tvSyncWatchFaceText = mWatchFaceImageFragment.getTvSyncWatchFaceText();
                if (TextUtils.isEmpty(tvSyncWatchFaceText)) {
                    finish();
                }
                // Syncing matches as a substring, so a label that only includes the syncing text
                // still blocks leaving. Downloading and prepare-data need an exact match.
                if (tvSyncWatchFaceText.contains(StringUtil.getInstance().getStringResources(R.string.syncing))) {
                    Utils.showToast(mContext, StringUtil.getInstance().getStringResources(R.string.syncing));
                } else if (tvSyncWatchFaceText.equals(StringUtil.getInstance().getStringResources(R.string.downLoading))) {                    //网络是否可用
                    boolean networkAvailable = NetworkUtils.getInstance().isNetworkAvailable();
                    if (networkAvailable) {
                        Utils.showToast(mContext, StringUtil.getInstance().getStringResources(R.string.downLoading));
                    } else {
                        finish();
                    }
                } else if (tvSyncWatchFaceText.equals(StringUtil.getInstance().getStringResources(R.string.prepare_data))) {
                    Utils.showToast(mContext, StringUtil.getInstance().getStringResources(R.string.prepare_data));
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }

    }
}
