/*
 * Screen that turns syncing of health data to Health Connect on and off. init registers a
 * permissions listener on the HealthConnectUtils singleton and, when the SDK is usable, starts a
 * permission query of type 1. The answer arrives in mHealthPermissionsListener, which saves the
 * granted set and redraws the switch. Taps on the switch or permission rows recheck the SDK
 * status; unusable states show a dialog, and usable states open a settings screen or flip a flag
 * stored in SPUtil. Returning from either settings screen starts a query of type 2, and the
 * listener is removed in onDestroy.
 */
package com.yc.pedometer.health;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.gson.Gson;
import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.ActivityHealthConnectBinding;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.ui.activity.base.BaseBindingActivity;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;

import java.util.Set;

/**
 * 谷歌健康数据同步的开关界面
 */
public class HealthConnectActivity extends BaseBindingActivity<ActivityHealthConnectBinding> {
    /**
     * Used to open both the Health Connect settings intent and HealthConnectSettingActivity.
     * Either return leads to the same permission re-query.
     */
    private ActivityResultLauncher<Intent> resultLauncher = null;
    @Override
    public void init() {
        mContext = getApplicationContext();
        addClickListener(R.id.back, //
                R.id.rl_health_connect_switch, //
                R.id.rl_health_connect_permission);

        // Set before the query below, because the permission result is delivered only through this
        // listener.
        HealthConnectUtils.getInstance().setHealthPermissionsListener(mHealthPermissionsListener);

        // The code comments name statuses 1, 2 and 4 as unusable, and any other value is treated
        // as usable. In the unusable cases init only logs and leaves the switch drawable
        // unchanged.
        int sdkStatus = HealthConnectUtils.getInstance().getSdkStatus();
        if (sdkStatus == 1) {
            // 目前此设备上无法使用 Health Connect SDK。这可能是由于设备运行的 Android 版本低于要求。
            String error = "目前此设备上无法使用 Health Connect SDK。这可能是由于设备运行的 Android 版本低于要求。";
            LogUtils.e(error);
        } else if (sdkStatus == 2) {
            // Health Connect SDK API 当前不可用，提供程序可能未安装或需要更新应用程序。
            String error = "Health Connect SDK API 当前不可用，Health Connect未安装或需要更新。";
            LogUtils.e(error);
        } else if (sdkStatus == 4) {
            // 未安装 GooglePlayServices
            String error = "未安装 GooglePlayServices";
            LogUtils.e(error);
        } else {
            //发起查询写入权限
            //然后,HealthPermissionsListener#getPermissionsCallback获取到当前写入的权限
            //根据权限查询情况, 设置开关的开关状态
            HealthConnectUtils.getInstance().getGrantedPermissions(1);
        }

        // AndroidX requires this registration before the activity is started. The result code is
        // not checked, so any return re-queries permissions with type 2, and the switch is redrawn
        // to match whatever the user changed.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if(result != null){
                LogUtils.e("registerForActivityResult resultCode = " + result.getResultCode());
                HealthConnectUtils.getInstance().getGrantedPermissions(2);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Detaches the listener set in init, so later permission callbacks no longer reach this
        // destroyed screen.
        HealthConnectUtils.getInstance().setHealthPermissionsListener(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            // Runs the same status check as init but shows a dialog for each unusable status; when
            // usable, opens Health Connect's own settings.
            case R.id.rl_health_connect_permission://授权
                int sdkStatus = HealthConnectUtils.getInstance().getSdkStatus();
                if (sdkStatus == 1) {
                    // 目前此设备上无法使用 Health Connect SDK。这可能是由于设备运行的 Android 版本低于要求。
                    String error = "目前此设备上无法使用 Health Connect SDK。这可能是由于设备运行的 Android 版本低于要求。";
                    LogUtils.e(error);
                    String string = StringUtil.getInstance().getStringResources(R.string.health_connect_device_sdk_unavailable);
                    showNormalDialog(string, sdkStatus);
                } else if (sdkStatus == 2) {
                    // Health Connect SDK API 当前不可用，提供程序未安装或需要更新。
                    String error = "Health Connect SDK API 当前不可用，提供程序未安装或需要更新。";
                    LogUtils.e(error);

                    String string = StringUtil.getInstance().getStringResources(R.string.health_connect_install_dialog);
                    showNormalDialog(string, sdkStatus);
                } else if (sdkStatus == 4) {
                    // 未安装 GooglePlayServices
                    String error = "未安装 GooglePlayServices";
                    LogUtils.e(error);

                    String string = StringUtil.getInstance().getStringResources(R.string.google_play_services_install_dialog);
                    showNormalDialog(string, sdkStatus);
                } else {
                    Intent healthConnectSettingsIntent = HealthConnectUtils.getInstance().getHealthConnectSettingsIntent();
                    resultLauncher.launch(healthConnectSettingsIntent);
                }
                break;

            // With the SDK usable, the outcome depends on two things. If the stored flag is on, a
            // dialog asks whether to turn it off. If the flag is off but saved permissions exist,
            // the switch turns on at once. Otherwise the user is sent to
            // HealthConnectSettingActivity to grant access.
            case R.id.rl_health_connect_switch:
                int sdkStatus1 = HealthConnectUtils.getInstance().getSdkStatus();
                if (sdkStatus1 == 1) {
                    // 目前此设备上无法使用 Health Connect SDK。这可能是由于设备运行的 Android 版本低于要求。
                    String error = "目前此设备上无法使用 Health Connect SDK。这可能是由于设备运行的 Android 版本低于要求。";
                    LogUtils.e(error);
                    String string = StringUtil.getInstance().getStringResources(R.string.health_connect_device_sdk_unavailable);
                    showNormalDialog(string, sdkStatus1);
                } else if (sdkStatus1 == 2) {
                    // Health Connect SDK API 当前不可用，提供程序可能未安装或需要更新应用程序。
                    String error = "Health Connect SDK API 当前不可用，Health Connect未安装或需要更新。";
                    LogUtils.e(error);

                    String string = StringUtil.getInstance().getStringResources(R.string.health_connect_install_dialog);
                    showNormalDialog(string, sdkStatus1);
                } else if (sdkStatus1 == 4) {
                    // 未安装 GooglePlayServices
                    String error = "未安装 GooglePlayServices";
                    LogUtils.e(error);

                    String string = StringUtil.getInstance().getStringResources(R.string.google_play_services_install_dialog);
                    showNormalDialog(string, sdkStatus1);
                } else {
                    if (SPUtil.getInstance().getHealthConnectSwitch()) {
                        LogUtils.i("开关已开启，则弹窗提示是否要关闭");
                        String des_4_1 = StringUtil.getInstance().getStringResources(R.string.health_connect_des_4_1);
                        String des_4_2 = StringUtil.getInstance().getStringResources(R.string.health_connect_des_4_2);
                        showHealthConnectCloseDialog(des_4_1, des_4_2);
                    } else {
                        boolean hasPermissions = isHasPermissions();
                        if (hasPermissions) {
                            LogUtils.i("开关已关闭，但有权限，则直接打开");
                            //直接打开，并将数据同步
                            SPUtil.getInstance().setHealthConnectSwitch(true);
                            setHealthConnectSwitchUi();
                            //开启后将所有记录同步到Health Connect
                            HealthConnectUtils.getInstance().uploadAllRecordToHealthConnect();
                        } else {
                            LogUtils.i("开关已关闭，且没有权限，则跳转到权限设置界面");
                            //跳转授权界面
                            Intent intent = new Intent(HealthConnectActivity.this, HealthConnectSettingActivity.class);
                            resultLauncher.launch(intent);
                        }
                    }

                }
                break;

        }
    }

    /**
     * Confirming revokes all permissions, clears the stored flag and redraws the switch, in that
     * order; cancelling only dismisses. The texts and listeners are set after show().
     */
    private void showHealthConnectCloseDialog(String des_4_1, String des_4_2) {
        HealthConnectCloseDialog healthConnectCloseDialog = new HealthConnectCloseDialog(this);
        healthConnectCloseDialog.show();
        healthConnectCloseDialog.setPositiveButton(StringUtil.getInstance().getStringResources(R.string.got_it), (dialog, which) -> {
            HealthConnectUtils.getInstance().revokeAllPermissions();
            SPUtil.getInstance().setHealthConnectSwitch(false);
            setHealthConnectSwitchUi();
            dialog.dismiss();
        });
        healthConnectCloseDialog.setNegativeButton(StringUtil.getInstance().getStringResources(R.string.cancel), (dialog, which) -> {
            dialog.dismiss();
        });
        healthConnectCloseDialog.setComment1(des_4_1);
        healthConnectCloseDialog.setComment2(des_4_2);
    }

    /**
     * Reads the permission set cached in SP rather than querying Health Connect, and any non-empty
     * set counts as granted. As a side effect, an empty set also clears the stored switch flag. An
     * unsupported phone returns false without touching the flag.
     */
    private boolean isHasPermissions() {
        boolean phoneSupport = HealthConnectUtils.getInstance().isPhoneSupport();
        if (phoneSupport) {
            Set<String> grantedPermissions = HealthConnectUtils.getInstance().getSPGrantedPermissions();
            boolean isGranted = !grantedPermissions.isEmpty();
            LogUtils.i("isGranted = " + isGranted + ",set = " + new Gson().toJson(grantedPermissions));
            if (!isGranted) {
                SPUtil.getInstance().setHealthConnectSwitch(false);
            }

            return isGranted;
        } else {
            return false;
        }
    }

    /**
     * Every callback overwrites the cached permission set that isHasPermissions reads. Only types
     * 1 and 2, the two queries this screen issues, trigger a redraw; other types are just saved.
     */
    private final HealthPermissionsListener mHealthPermissionsListener = new HealthPermissionsListener() {
        @Override
        public void getPermissionsCallback(int type, Set<String> grantedPermissions) {
            LogUtils.i("activity code = " + type + ",permissions =" + new Gson().toJson(grantedPermissions));
            HealthConnectUtils.getInstance().setSPGrantedPermissions(grantedPermissions);

            if (type == 1 || type == 2) {
                LogUtils.i("activity 查询到权限后要更新UI");
                setHealthConnectSwitchUi();
            }
        }
    };

    /**
     * 设置开关状态
     */
    private void setHealthConnectSwitchUi() {
        boolean phoneSupport = HealthConnectUtils.getInstance().isPhoneSupport();
        if (phoneSupport) {
            boolean phoneIsHasPermissions = isHasPermissions();
            boolean isOpen = SPUtil.getInstance().getHealthConnectSwitch();

            LogUtils.i("isOpen = " + isOpen + ",isHasPermissions = " + phoneIsHasPermissions);
            binding.cbHealthConnectSwitch.setBackgroundResource(isOpen && phoneIsHasPermissions ? R.drawable.switch_on : R.drawable.switch_off);
        } else {
            //手机不支持，则关闭开关
            SPUtil.getInstance().setHealthConnectSwitch(false);
            binding.cbHealthConnectSwitch.setBackgroundResource(R.drawable.switch_off);
        }
    }

    /**
     * 三个弹窗
     */
    private void showNormalDialog(String comment1, int type) {
        HealthConnectNoTitleDialog healthConnectNoTitleDialog = new HealthConnectNoTitleDialog(this);
        healthConnectNoTitleDialog.show();
        healthConnectNoTitleDialog.setPositiveButton(StringUtil.getInstance().getStringResources(R.string.got_it), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (type == 2
                        || type == 4) {
                    HealthConnectUtils.getInstance().goToAppStore(type);
                }
                dialog.dismiss();
            }
        });
        healthConnectNoTitleDialog.setNegativeButton(StringUtil.getInstance().getStringResources(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        healthConnectNoTitleDialog.setComment1(comment1);
        if(type == 1){
            healthConnectNoTitleDialog.setCancelButton(View.GONE, "");
        }
    }
}
