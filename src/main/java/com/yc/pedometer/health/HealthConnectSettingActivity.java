/*
 * Screen that asks the user to let the app write to Health Connect. Confirm checks the write
 * permissions through HealthConnectUtils. If all are held, it just sets the stored switch;
 * otherwise it launches the permission request registered in init. That request's callback turns
 * the switch on when anything was granted, uploads all records if the switch is on, and closes the
 * screen. Back and cancel just close it.
 */
package com.yc.pedometer.health;

import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import com.google.gson.Gson;
import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.ActivityHealthConnectSettingBinding;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.ui.activity.base.BaseBindingActivity;
import com.yc.pedometer.utils.SPUtil;

import java.util.Set;

public class HealthConnectSettingActivity extends BaseBindingActivity<ActivityHealthConnectSettingBinding> {
    private ActivityResultLauncher<Set<String>> requestPermission = null;

    @Override
    public void init() {
        mContext = getApplicationContext();
        addClickListener(new int[]{R.id.back, R.id.bt_cancel, R.id.bt_confirm});
        // AndroidX allows registerForActivityResult only before the activity is started, so the
        // launcher is created here rather than on click.
        requestPermission = registerForActivityResult(HealthConnectUtils.getInstance().requestPermissionsActivityContract(), new ActivityResultCallback<Set<String>>() {
            @Override
            public void onActivityResult(Set<String> stringSet) {
                LogUtils.i("申请权限回调 grantedPermissions = " + (new Gson()).toJson(stringSet));
                // An empty set means nothing was granted. The switch is then left as it was, not
                // cleared, so an earlier true still triggers the upload below.
                if (!stringSet.isEmpty()) {
                    SPUtil.getInstance().setHealthConnectSwitch(true);
                }
                // 判断权限
                if (SPUtil.getInstance().getHealthConnectSwitch()) {
                    HealthConnectUtils.getInstance().uploadAllRecordToHealthConnect();
                }
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bt_cancel:
                finish();
                break;
            case R.id.bt_confirm: {
                // 打开权限列表
                requestPermissionList();
                break;
            }
        }
    }

    private void requestPermissionList() {
        boolean allPermission = HealthConnectUtils.getInstance().hasAllWritePermissions();
        LogUtils.i("开始申请权限 hasAllWritePermissions = " + allPermission);
        if (!allPermission) {
            Set<String> writePermissions = HealthConnectUtils.getInstance().getWritePermissions();
            requestPermission.launch(writePermissions);
            LogUtils.i("开始申请权限 writePermissions = " + (new Gson()).toJson(writePermissions));
        } else {
            // When every write permission is already held, no request is launched, so no upload
            // happens and the screen stays open.
            SPUtil.getInstance().setHealthConnectSwitch(true);
        }
    }
}
