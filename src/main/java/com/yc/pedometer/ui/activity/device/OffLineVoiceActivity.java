package com.yc.pedometer.ui.activity.device;

import android.view.View;

import com.yc.gloryfit.databinding.ActivityOffLineVoiceBinding;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.olv.OlvDeviceAuthInfo;
import com.yc.pedometer.sdk.data.OffLineVoiceProcessing;
import com.yc.pedometer.ui.activity.base.BaseBindingActivity;
import com.yc.pedometer.utils.Response;
import com.yc.pedometer.utils.SPUtil;

/**
 * Offline voice (speech recognition on the watch). Opening it asks the connected watch for its
 * licence state; a watch not yet licensed (state 0) gets the licence from the server.
 */
public class OffLineVoiceActivity extends BaseBindingActivity<ActivityOffLineVoiceBinding> {
    private static final String TAG = "OffLineVoiceActivity";

    @Override
    public void init() {
        binding.back.setOnClickListener(this);
        if (SPUtil.getInstance().getBleConnectStatus()) {
            // The query waits for the watch's reply, so it runs off the main thread.
            new Thread(() -> {
                Response<OlvDeviceAuthInfo> response = OffLineVoiceProcessing.getInstance().queryOlvDeviceAuthInfo();
                LogUtils.i(TAG, "queryOlvDeviceAuthInfo code = " + response.getErrorCode() + ", info = " + response.getData());
                if (response.isSuccess() && response.getData().getState() == 0) {
                    OffLineVoiceProcessing.getInstance().requestYjAsrAuthData();
                }
            }).start();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == binding.back) {
            finish();
        }
    }
}
