/*
 * Offers three device commands, power off, restart and factory reset, each behind a confirm dialog
 * and only while the watch is connected. The connection flag is read from SPUtil on every click,
 * and when it is false an auto-closing dialog reports the connection state instead. Power off and
 * restart are either written at once or, when SYNC_CLICK_ENABLE is false, queued by command index
 * with SyncParameterUtils. Reset is written only when SYNC_CLICK_ENABLE is true.
 */
package com.yc.pedometer;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yc.gloryfit.R;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.customview.CustomAutoQuitDialog;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.ui.dialog.NormalTitleDialog;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.SyncParameterUtils;

/**
 *系统操作设置界面
 */
public class SystemOperationActivity extends BaseDrawsActivity implements View.OnClickListener{

    private RelativeLayout rlPowerOff,rlRestart,rlReset;//关机、重启、恢复出厂设置
    private Context mContext;
    private ImageView back;

    /**
     * Binds the three rows and the back arrow to this activity's onClick. It must run after
     * setContentView, or findViewById finds no views.
     */
    private void findIdOnClick(){
        rlPowerOff = (RelativeLayout) findViewById(R.id.rlPowerOff);
        rlRestart = (RelativeLayout) findViewById(R.id.rlRestart);
        rlReset = (RelativeLayout) findViewById(R.id.rlReset);
        rlPowerOff.setOnClickListener(this);
        rlRestart.setOnClickListener(this);
        rlReset.setOnClickListener(this);

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_operation);
        findIdOnClick();
        // Application context handed to the BLE and sync singletons in the dialog callbacks.
        mContext = getApplicationContext();
    }

    @Override
    public void onClick(View v) {
        // Read once per click, before the switch, so every branch sees the same value.
        boolean isConnect = SPUtil.getInstance().getBleConnectStatus();
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rlPowerOff:
                // Each action opens its confirm dialog only when connected; otherwise status 1
                // shows the connection message.
                if (isConnect) {
                    showPowerOffDialog();
                } else {
                    showAlphaDismissDialog(1);
                }
                break;
            case R.id.rlReset:
                if (isConnect) {
                    showResetDialog();
                } else {
                    showAlphaDismissDialog(1);
                }
                break;
            case R.id.rlRestart:
                if (isConnect) {
                    showRestartDialog();
                } else {
                    showAlphaDismissDialog(1);
                }
                break;

        }
    }

    private void showPowerOffDialog() {
        String comment =  StringUtil.getInstance().getStringResources(R.string.power_off_tip);
        String title =  StringUtil.getInstance().getStringResources(R.string.tip);
        String confirm =  StringUtil.getInstance().getStringResources(R.string.confirm);
        String cancel =  StringUtil.getInstance().getStringResources(R.string.cancel);
        NormalTitleDialog dialog = new NormalTitleDialog(SystemOperationActivity.this);
        // The dialog is shown first, and its buttons, title and text are set afterwards.
        dialog.show();
        dialog.setPositiveButton(confirm,(dialog1, which) -> {
            dialog1.dismiss();
            // Direct write when SYNC_CLICK_ENABLE is true; otherwise command index 220 is queued
            // for the parameter sync.
            if(GlobalVariable.SYNC_CLICK_ENABLE) {
                WriteCommandToBLE.getInstance(mContext).devicePowerOff();
            }else {
                SyncParameterUtils.getInstance(mContext).addCommandIndex(220);
            }

        });
        dialog.setNegativeButton(cancel,(dialog12, which) -> {
            dialog12.dismiss();
        });
        dialog.setTitle(title);
        dialog.setComment1(comment);

    }

    private void showRestartDialog() {
        String comment =  StringUtil.getInstance().getStringResources(R.string.restart_tip);
        String title =  StringUtil.getInstance().getStringResources(R.string.tip);
        String confirm =  StringUtil.getInstance().getStringResources(R.string.confirm);
        String cancel =  StringUtil.getInstance().getStringResources(R.string.cancel);
        NormalTitleDialog dialog = new NormalTitleDialog(SystemOperationActivity.this);
        dialog.show();
        dialog.setPositiveButton(confirm,(dialog1, which) -> {
            dialog1.dismiss();
            // Same pattern as power off, with queued command index 221.
            if(GlobalVariable.SYNC_CLICK_ENABLE) {
                WriteCommandToBLE.getInstance(mContext).deviceRestart();
            }else {
                SyncParameterUtils.getInstance(mContext).addCommandIndex(221);
            }
        });
        dialog.setNegativeButton(cancel,(dialog12, which) -> {
            dialog12.dismiss();
        });
        dialog.setTitle(title);
        dialog.setComment1(comment);

    }

    private void showResetDialog() {
        String comment =  StringUtil.getInstance().getStringResources(R.string.factory_data_reset_tip);
        String title =  StringUtil.getInstance().getStringResources(R.string.tip);
        String confirm =  StringUtil.getInstance().getStringResources(R.string.confirm);
        String cancel =  StringUtil.getInstance().getStringResources(R.string.cancel);
        NormalTitleDialog dialog = new NormalTitleDialog(SystemOperationActivity.this);
        dialog.show();
        dialog.setPositiveButton(confirm,(dialog1, which) -> {
            dialog1.dismiss();
            // Reset has only the direct path, so with SYNC_CLICK_ENABLE false, confirming just
            // closes the dialog.
            if(GlobalVariable.SYNC_CLICK_ENABLE) {
                WriteCommandToBLE.getInstance(mContext).deleteDevicesAllData();
            }
        });
        dialog.setNegativeButton(cancel,(dialog12, which) -> {
            dialog12.dismiss();
        });
        dialog.setTitle(title);
        dialog.setComment1(comment);
    }

    /**
     * Auto-closing notice. For status 1 it shows the connecting text when CONNECTION_STATUS is 1
     * and the not-connected text otherwise; other status values leave the message unset.
     */
    private void showAlphaDismissDialog(int status) {
        CustomAutoQuitDialog.Builder builder = new CustomAutoQuitDialog.Builder(SystemOperationActivity.this);
        builder.create().show();
        if (status == 1) {
            builder.setMessage(GlobalVariable.CONNECTION_STATUS == 1 ? StringUtil.getInstance().getStringResources(R.string.YC_Dolen_connecting) : StringUtil.getInstance().getStringResources(R.string.have_not_connect_ble));
        }
    }
}
