/*
 * Clears the stored device binding state, but only for one exact stored image version after an OTA
 * has been flagged. myRB303JDUnbind reads three SPUtil values: the version string, the OTA status
 * and the bind status. Only when all three pass does it run doUnbindRB303JD. That method deletes
 * alarms if the device supports that feature, removes the sync dates and resets many SPUtil
 * preferences to defaults. It finishes with the bind status set to 0 and the BLE connection status
 * set to false.
 */
package com.yc.pedometer.utils;

import android.text.TextUtils;

import com.yc.pedometer.MyApplication;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.log.LogConnect;
import com.yc.pedometer.sdk.UTESQLOperate;

public class RB303JDUtil {

    private static RB303JDUtil Instance;

    /**
     * Creates the shared instance lazily on the first call, with no locking.
     */
    public static RB303JDUtil getInstance() {
        if (Instance == null) {
            Instance = new RB303JDUtil();
        }
        return Instance;
    }

    /**
     * Compares the stored image version with one exact string; a null, empty or different value
     * gives false.
     */
    public boolean isRB303JDV002715() {
        String imgLocalVersion = SPUtil.getInstance().getImgLocalVersion();
        if (!TextUtils.isEmpty(imgLocalVersion)) {
            if ("RB303JDV002715".equals(imgLocalVersion)) {
                return true;
            }

        }
        return false;
    }


    /**
     * isRB303JDV002715 runs twice, once for the log and once for the check, and reads preferences
     * each time. If any condition fails, nothing is changed.
     */
    public void myRB303JDUnbind() {
        LogConnect.i("isRB303JDV002715 =" + isRB303JDV002715() + ",SPUtil.getInstance().getRB303JDOTAStatus()  =" + SPUtil.getInstance().getRB303JDOTAStatus());
        // The bind status must be exactly 1, so a repeat call after the unbind (status now 0) does
        // nothing.
        if (isRB303JDV002715() && SPUtil.getInstance().getRB303JDOTAStatus()) {

            if (SPUtil.getInstance().getBindDeviceStatus() == 1) {

                doUnbindRB303JD();


            }
        }
    }


    /**
     * Resets the local state with no device communication and returns nothing. The alarm rows are
     * removed only when the function flag is supported; the other preference writes always run.
     */
    private void doUnbindRB303JD() {
        if (GetFunctionList.isSupportFunction_Sixth(131072)) {
            UTESQLOperate.getInstance(MyApplication.getContext()).deleteAllAlarmClock();
        }//删除闹钟
        SyncDateUtils.getInstance().removeAllSyncDate();
        SPUtil.getInstance().setLastConnectDeviceAddress("00:00:00:00:00:00");
        SPUtil.getInstance().clearFunctionList();
        //解绑后清除 语言显示，推送APP显示
        SPUtil.getInstance().setBandLanguageDisplay1(0);
        SPUtil.getInstance().setBandLanguageDisplay2(0);
        SPUtil.getInstance().setBandLanguageDisplay3(0);
        SPUtil.getInstance().setBandLanguageDisplay4(0);
        SPUtil.getInstance().setBandLanguageDisplay5(0);
        SPUtil.getInstance().setPushMessageDisplay1(0);
        SPUtil.getInstance().setPushMessageDisplay2(0);
        SPUtil.getInstance().setPushMessageDisplay3(0);
        SPUtil.getInstance().setPushMessageDisplay4(0);
        SPUtil.getInstance().setPushMessageDisplay5(0);

        SPUtil.getInstance().setSupSport("");     //前台显示的运动模式
        SPUtil.getInstance().setSelectedSport("");     //前台选定显示的运动模式
        SPUtil.getInstance().setSportManagementSelectedSports("");     //运动管理的前台选定显示的运动模式
        SPUtil.getInstance().setSportManagementSupLists("");
        SPUtil.getInstance().removeBodyConfirmNoLongerRemind();
        SPUtil.getInstance().setLastPassWord("1234");     //默认蓝牙连接密码 "1234"
        SPUtil.getInstance().setBindDeviceStatus(0);     //是否绑定了手环:0代表没有绑定，1代表绑定了

        SPUtil.getInstance().setShowPhysiological(true);     //生理周期功能
        SPUtil.getInstance().setFirstOpenPhysiological(true);     //生理周期功能
        SPUtil.getInstance().setPhysiologicalSwitch(false);     //生理周期功能

        SPUtil.getInstance().removeHomeItemManageJson();
        // Together with the bind status and account id below, this returns the app to its unbound
        // defaults: device type 0 and account id -1.
        SPUtil.getInstance().setDeviceType(0);
        SPUtil.getInstance().setBpHasSetPersonalInfo(false);     //是否设置了血压个人信息
        SPUtil.getInstance().setAccountID(-1);
        // Setting this to false makes the app treat its next connection as a first connection.
        SPUtil.getInstance().setBleConnectStatus(false); //BLE连接是否断开连接。用这个判断app是否做第一次连接的动作
        LogConnect.i("0设备已解绑");

    }



}
