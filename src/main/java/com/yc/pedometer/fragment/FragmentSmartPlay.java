/*
 * Renders the device page of the app: binding and unbinding a wearable, showing its connection,
 * battery and firmware state, and listing feature rows whose visibility follows the device's
 * function flags. onCreateView inflates the layout, binds views, registers the firmware-update
 * callback and sets up the timed blood-pressure list. onResume re-reads bind state, flags and
 * switch states from SPUtil and registers the quick-switch listener. Callbacks from other
 * components are turned into messages on a main-looper Handler, so views change only on the UI
 * thread. Binding passes GPS, Bluetooth and permission checks that can detour through dialogs and
 * activity results, and isClickBindDevice records which flow to resume.
 */
package com.yc.pedometer.fragment;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.yc.gloryfit.R;
import com.yc.pedometer.AppRemindActivity;
import com.yc.pedometer.BpSettingActivity;
import com.yc.pedometer.BpTimeSettingActivity;
import com.yc.pedometer.BpTimedAddActivity;
import com.yc.pedometer.BtCallActivity;
import com.yc.pedometer.CallRemindActivity;
import com.yc.pedometer.ScanConnectHelp;
import com.yc.pedometer.ContactsActivity;
import com.yc.pedometer.DoNotDisturbActivity;
import com.yc.pedometer.DrinkWaterReminderActivity;
import com.yc.pedometer.FirmwareActivity;
import com.yc.pedometer.Friends.FriendsHttpPostUtils;
import com.yc.pedometer.GeneralSettingActivity;
import com.yc.pedometer.MainActivity;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.PermissionSettingsActivity;
import com.yc.pedometer.Rate24HourSetting;
import com.yc.pedometer.RateMonitorActivity;
import com.yc.pedometer.ScanConnectProcess;
import com.yc.pedometer.ScanHeadsetGuiActivity;
import com.yc.pedometer.SitReminderActivity;
import com.yc.pedometer.SmsRemindActivity;
import com.yc.pedometer.SosCallActivity;
import com.yc.pedometer.SystemOperationActivity;
import com.yc.pedometer.TimeZoneActivity;
import com.yc.pedometer.TurnWristActivity;
import com.yc.pedometer.WashHandsReminderActivity;
import com.yc.pedometer.WristDetectionSwitchActivity;
import com.yc.pedometer.alarm.AlarmClockActivity;
import com.yc.pedometer.bean.eventbus.EventBusMessageNotify;
import com.yc.pedometer.ble.ClsUtils;
import com.yc.pedometer.ble.SearchDeviceActivity;
import com.yc.pedometer.bpprotocol.BpTimedTestInfo;
import com.yc.pedometer.bpprotocol.BpTimedTestRecyclerAdapter;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.customizesms.CustomizeSMSActivity;
import com.yc.pedometer.customview.CustomAutoQuitDialog;
import com.yc.pedometer.customview.NoTitleDoubleDialog;
import com.yc.pedometer.event.EventActivity;
import com.yc.pedometer.gptapi.RkSupportUtils;
import com.yc.pedometer.hrv.HrvSettingActivity;
import com.yc.pedometer.listener.OnServerCallbackListener;
import com.yc.pedometer.listener.QuickSwitchListener;
import com.yc.pedometer.log.LogConnect;
import com.yc.pedometer.log.LogHome;
import com.yc.pedometer.log.LogQuickSwitch;
import com.yc.pedometer.log.LogSync;
import com.yc.pedometer.log.LogUpdate;
import com.yc.pedometer.log.LogWeb;
import com.yc.pedometer.mood.MoodSettingsActivity;
import com.yc.pedometer.oxygen.OxygenSettingActivity;
import com.yc.pedometer.remind.AppRemindUtils;
import com.yc.pedometer.remind.StatusbarMsgNotificationListener;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.DataProcessing;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.sports.device.Utils;
import com.yc.pedometer.sports.entity.SportItemChanged;
import com.yc.pedometer.temperature.TemperatureSettingActivity;
import com.yc.pedometer.ui.activity.device.AIAgentActivity;
import com.yc.pedometer.ui.activity.device.AITranslateActivity;
import com.yc.pedometer.ui.activity.device.OffLineVoiceActivity;
import com.yc.pedometer.update.Updates;
import com.yc.pedometer.utils.CommandTimeOut;
import com.yc.pedometer.utils.GattDeviveConnection;
import com.yc.pedometer.utils.NetworkUtils;
import com.yc.pedometer.utils.PermissoinUploadUtil;
import com.yc.pedometer.utils.QuickSwitchUtils;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.ShowAlphaDialog;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.SyncDateUtils;
import com.yc.pedometer.utils.SyncParameterUtils;
import com.yc.pedometer.utils.UtePermissionsUtils;
import com.yc.pedometer.watchface.ui.AIWatchActivity;
import com.yc.pedometer.watchface.ui.WatchFaceActivity;
import com.yc.zhichi.ZhiChiFloatWindowManager;
import com.yzq.zxinglibrary.android.CaptureNewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/**
 * One onClick implementation serves every clickable row; mfindViewById and initTimedTest register
 * this fragment as the listener and onClick dispatches on the view id.
 */
public class FragmentSmartPlay extends Fragment implements View.OnClickListener {
    private static final 	String  TAG = "FragmentSmartPlay";
    /**
     * Taken from getActivity in onCreateView; most methods below dereference it, so they must not
     * run before onCreateView.
     */
    private  Context mContext;
    /**
     * Cached SPUtil singleton, set in onCreateView and read by updateSwitchStatus,
     * getAPPSwitchStatus and doUnbind.
     */
    private  SPUtil mSPUtil;
    /**
     * Filled lazily by updateHasVersionInfo on the first onResume; the cancel branch of
     * showNormalDialog for code 13 uses it.
     */
    private   Updates mUpdates;
    /**
     * Root of the inflated layout; initTimedTest looks up its views through this field, so it has
     * to be assigned first.
     */
    private View view;
    /**
     * layout_unbind and layout_bind are shown as a pair: when one is VISIBLE the other is set
     * GONE, chosen from the stored bind status.
     */
    private LinearLayout layout_unbind;
    private ViewGroup layout_bind ;
    private Button btn_bind_status;
    /**
     * Feature rows; each is registered with this fragment as click listener in mfindViewById, and
     * isSupportFunction sets their visibility from the device flags and connection state.
     */
    private RelativeLayout rl_connect_help,rl_band,rl_headset,rl_call_remind,rl_sms_remind,rl_app_remind,rl_alarm_remind,rl_do_not_disturb,rl_sit_remind,rl_event_remind,
            rl_raise_hand_bright_screen,rl_ble_update,rl_clear_data,rl_general_settings,rl_dial_setting,rl_temperature_setting,rl_contacts,rl_wrist_detection_switch,
            rl_heart_rate_monitoring,rl_oxygen_setting,rl_mood_setting,rl_time_zone, rl_drinking_remind,rl_wash_hands_remind,rl_sms_reply,rl_sos_call,rl_device_bt_call ,rlSystemOperation;
    /**
     * rl_add_bp_timed_test is bound in initTimedTest rather than mfindViewById; the other three
     * are bound with the rest of the rows.
     */
    private RelativeLayout rl_blood_pressure_setting,rl_bp_time_setting,rl_add_bp_timed_test,rl_hrv_setting;
    /**
     * Status labels that show the open or closed text; updateSwitchStatus fills them from stored
     * switches and updateQuickSwitchStatus changes single labels when the device reports a change.
     */
    private TextView drinking_status, call_remind_status, sms_remind_status, app_remind_status, wash_hands_status, alarm_remind_status, event_remind_status, sit_remind_status, raise_hand_bright_status,
            version_update_status, do_not_disturb_status,heart_rate_monitoring_status,temperature_setting_status,oxygen_setting_status,mood_setting_status,sms_reply_status,
            blood_pressure_setting_status,bp_time_setting_status,hrv_setting_status;
    private TextView tv_battery;
    private TextView ble_version;
    private TextView ble_version_des;
    private TextView tv_mac;
    private TextView tv_device_value;
    private TextView tv_mac_value;
    /**
     * Battery icon; updateBattery picks its drawable and hides it while disconnected.
     */
    private ImageView iv_battery_level;
    /**
     * Bound to R.id.iv_connect_status; isSupportFunction treats a null value here as "views not
     * bound yet" and returns early.
     */
    private ImageView iv_connect_device_type ;
    private ImageView icon_disconnection_band;
    /**
     * Firmware-update badge, shown by updateHasVersionInfo and by the UPDATE_NEW_VERSION_INFO_MSG
     * handler case.
     */
    private ImageView iv_has_new_version_ble;
    private ImageView iv_qrcode;//扫码绑定设备
    /**
     * Both dividers are hidden when the device reports the headset flag and shown otherwise.
     */
    private View thick_dividing_line1,thick_dividing_line2;
    /**
     * updateConnectStatus shows exactly one of these two: the blood-pressure layout when the
     * stored device type is 1, the general function layout otherwise.
     */
    private LinearLayout layout_custom_blood_pressure;
    private LinearLayout layout_device_function;
    private RelativeLayout rl_ai_agent,rl_ai_translate,rl_off_line_voice,rl_ai_watch;
    /**
     * Cached bind state where 1 means bound; refreshed in mfindViewById, onResume and the 107
     * handler case, and checked by the firmware row in onClick.
     */
    private int bindStatus = 0;
    private final int UPDATE_HAS_NEW_VERSION_INFO_MSG = 200;
    private final int UPDATE_NO_NEW_VERSION_INFO_MSG = 201;
    /**
     * Posted by OnUpdateCallBack once the global new-version flags are written.
     */
    private final int UPDATE_NEW_VERSION_INFO_MSG = 202;
    /**
     * Posted 200 ms after a QR scan result so the handler can pass scanMac to ScanConnectProcess.
     */
    private final int SHOW_SCAN_CALLBACK_MSG = 203;
    /**
     * Value 2; updateConnectStatus and onActivityResult build messages with a literal what of 2,
     * which lands in this handler case.
     */
    private final int UPDATE_BP_TIMED_TEST_MSG = 2;
    /**
     * Request code for the QR scan activity; onActivityResult matches on it to read the scanned
     * content.
     */
    public static final int REQUEST_CODE_BIND_SCAN = 5;
    /**
     * Extra key under which the scan activity returns its decoded text.
     */
    public static final String BIND_CONTENT_KEY = "QRCodeScanBindBandKey";
    /**
     * Single shared instance handed out by getInstance.
     */
    private static FragmentSmartPlay instance;
    /**
     * Value 1 serves two channels: the request code for the Bluetooth-enable intent in
     * openBluetooth, and the handler's what for quick-switch updates. They do not meet, because
     * one returns through onActivityResult and the other through mHandler.
     */
    private final int ENABLE_BT = 1;
    /**
     * Holds the decoded QR text between onActivityResult and the delayed SHOW_SCAN_CALLBACK_MSG
     * handling.
     */
    private String scanMac = "";
    /**
     * The first call creates the fragment and later calls return that same object, so every caller
     * shares one set of views and fields.
     */
    public static FragmentSmartPlay getInstance(){
        if(instance == null){
            instance = new FragmentSmartPlay();
        }
        return instance;
    }

    /**
     * Registered with Updates in onCreateView; it receives the outcome of the server version
     * check.
     */
    private OnServerCallbackListener serverCallbackListener = new OnServerCallbackListener() {
        // Only logs the status; this callback changes no state.
        @Override
        public void OnServerCallback(int status, String versionDescription) {
            LogUpdate.i("SMARTPALY 收到服务器请求成功回调--status"+status);

        }

        // Copies both flags into GlobalVariable and then posts a message, so the badge is updated
        // on the main looper whatever thread invokes this callback.
        @Override
        public void OnUpdateCallBack(boolean apkHasNewVersion ,boolean bleHasNewVersion , boolean ble_connected) {
            // The logged connection value is read from SPUtil, not from the ble_connected
            // argument.
            LogUpdate.i("SMARTPALY 收到回调 apkHasNewVersion="+apkHasNewVersion+",bleHasNewVersion="+bleHasNewVersion+",ble_connected="+SPUtil.getInstance().getBleConnectStatus());

            if(apkHasNewVersion){
                GlobalVariable.IS_APK_HAS_NEW_VERSION = true;
            }else{
                GlobalVariable.IS_APK_HAS_NEW_VERSION = false;
            }

            if(bleHasNewVersion){
                GlobalVariable.IS_BLE_HAS_NEW_VERSION = true;
            }else{
                GlobalVariable.IS_BLE_HAS_NEW_VERSION = false;
            }

            mHandler.sendEmptyMessage(UPDATE_NEW_VERSION_INFO_MSG);
        }

    };


    /**
     * Bound to the main looper, so every case below may touch views; messages come from callbacks,
     * doUnbind, onActivityResult and updateConnectStatus.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what){
                // The isAdded check skips the badge update when the callback arrives after the
                // fragment was detached. This path looks only at the global flag;
                // updateHasVersionInfo also hides the badge when the device is disconnected.
                case UPDATE_NEW_VERSION_INFO_MSG:
                    if(isAdded()){
                        LogUpdate.i("SMARTPALY updateNewVersionImg--IS_BLE_HAS_NEW_VERSION="+GlobalVariable.IS_BLE_HAS_NEW_VERSION);
                        if(GlobalVariable.IS_BLE_HAS_NEW_VERSION){
                            iv_has_new_version_ble.setVisibility(View.VISIBLE);
                        }else{
                            iv_has_new_version_ble.setVisibility(View.GONE);
                        }
                    }
                    break;
                // Sent by doUnbind 500 ms after the stored state was cleared; it resets the page
                // to the unbound view and notifies other parts of the app.
                case 107:

                    //连接状态改变
                    SPUtil.getInstance().setLastConnectDeviceAddress("00:00:00:00:00:00");
                    SPUtil.getInstance().removeImgLocalVersion();
                    // Type 31 is the unbind-success toast with the check-mark image.
                    showAlphaDismissDialog(31);
                    // doUnbind has already stored bind status 0, so this normally reads 0 and the
                    // branch below shows the unbound layout.
                    bindStatus = SPUtil.getInstance().getBindDeviceStatus();
                    isSupportFunction();
                    updateConnectStatus();
                    updateBattery(SPUtil.getInstance().getBleBatteryValue());
                    if(bindStatus == 1){
                        layout_bind.setVisibility(View.VISIBLE);
                        layout_unbind.setVisibility(View.GONE);
                    }else{
                        layout_bind.setVisibility(View.GONE);
                        layout_unbind.setVisibility(View.VISIBLE);
                    }
                    // The home page fragment is refreshed through its own singleton so its
                    // connection header and items match the unbound state.
                    FragmentHomePage.getInstance().updateConnectStatus();
                    FragmentHomePage.getInstance().setItemVisible();
                    EventBus.getDefault().post(new SportItemChanged(0));


                    // Broadcast for a receiver elsewhere in the app; the action string must match
                    // that receiver's filter exactly.
                    mContext.sendBroadcast(new Intent("start_remove_bond_bt3_action_gloryfit"));
                    ZhiChiFloatWindowManager.getInstance().hideZhiChiFloatWindow();
                    EventBus.getDefault().post(new EventBusMessageNotify(true));
                    ShortcutBadger.removeCount(MyApplication.getMyApp());
                    break;
                // Both senders in this class put a Boolean into obj; the cast unboxes it, so a
                // message with a null obj would throw here.
                case UPDATE_BP_TIMED_TEST_MSG:
                    boolean sendCommand = (boolean) msg.obj;
                    updateTimedTest(sendCommand);
                    break;
                // Carries the function type and new state that mQuickSwitchListener packed into
                // the message Bundle.
                case ENABLE_BT:
                    int functionType = msg.getData().getInt("QuickSwitchFunctionType");
                    boolean isOpen = msg.getData().getBoolean("QuickSwitchIsOpen");
                    updateQuickSwitchStatus(functionType,isOpen);
                    break;

                // The scanned text is handed on only while the current activity is a MainActivity
                // and the fragment is attached; any exception from ScanConnectProcess is caught
                // and dropped with no log.
                case SHOW_SCAN_CALLBACK_MSG:
                    Log.i(TAG,"GlobalVariable.currentActivity="+ GlobalVariable.currentActivity+",instance="+((GlobalVariable.currentActivity) instanceof MainActivity));
                    if(isAdded()){
                        try{
                            if((GlobalVariable.currentActivity) instanceof MainActivity){
                                ScanConnectProcess.getInstance(GlobalVariable.currentActivity).doResult(scanMac);
                            }
                        }catch (Exception e){

                        }

                    }
                    break;
            }
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Steps run in a fixed order: inflate, take the context, bind views, register the update
        // callback, then build the timed-test list, which needs both view and mContext.
        view = inflater.inflate(R.layout.fragment_smartplay_main, container, false);
        mContext = getActivity();
        mSPUtil = SPUtil.getInstance();

        mfindViewById(view);
        //设置一个回调，获取服务器请求成功的回调
        Updates.getInstance(mContext).setOnServerCallbackListener_smartPlay(serverCallbackListener);
        // Must come after the view is inflated and assigned, because initTimedTest reads the view
        // field directly.
        initTimedTest();

        return view;
    }


    @Override
    public void onResume() {
        // Each resume rebuilds the page from stored state, since settings may have changed in the
        // activities opened from this page.
        super.onResume();
        bindStatus = SPUtil.getInstance().getBindDeviceStatus();
        // isSupportFunction ends by calling updateConnectStatus, which first forces the bound
        // layout visible; the bind-status branch below then sets the final pair.
        isSupportFunction();
        updateBattery(SPUtil.getInstance().getBleBatteryValue());
        // Re-binds the notification listener when the app already has notification access; it does
        // nothing otherwise.
        toggleNotificationListenerService();
        if(bindStatus == 1){
            layout_bind.setVisibility(View.VISIBLE);
            layout_unbind.setVisibility(View.GONE);
        }else{
            layout_bind.setVisibility(View.GONE);
            layout_unbind.setVisibility(View.VISIBLE);
        }
        updateHasVersionInfo();
        updateSwitchStatus();

        // Registers this fragment's listener on every resume, replacing whatever listener
        // DataProcessing held.
        DataProcessing.getInstance(mContext).setOnQuickSwitchListener(mQuickSwitchListener);
    }

    /**********************************************   data  start  **********************************************/

    private void mfindViewById(View view) {
        // Binds every field used by the update methods and registers the click listener on each
        // row; isSupportFunction, updateConnectStatus and updateBattery dereference these fields,
        // so this must run before them.
        rl_raise_hand_bright_screen = view.findViewById(R.id.rl_raise_hand_bright_screen);
        rl_raise_hand_bright_screen.setOnClickListener(this);
        rl_general_settings = view.findViewById(R.id.rl_general_settings);
        rl_general_settings.setOnClickListener(this);
        iv_battery_level = (ImageView) view.findViewById(R.id.iv_battery_level);
        iv_connect_device_type = (ImageView) view.findViewById(R.id.iv_connect_status);
        icon_disconnection_band = (ImageView) view.findViewById(R.id.icon_disconnection_band);
        tv_mac = (TextView) view.findViewById(R.id.tv_mac);
        tv_battery = (TextView) view.findViewById(R.id.tv_battery);
        ble_version = (TextView) view.findViewById(R.id.ble_version);
        ble_version_des = (TextView) view.findViewById(R.id.ble_version_des);
        tv_device_value = (TextView) view.findViewById(R.id.tv_device_value);
        tv_mac_value = (TextView) view.findViewById(R.id.tv_mac_value);
        // Reads the bind state once at view creation; onResume reads it again before the layouts
        // are toggled.
        bindStatus = SPUtil.getInstance().getBindDeviceStatus();
        layout_unbind = (LinearLayout) view.findViewById(R.id.layout_unbind);
        // Declared as a ViewGroup, so the layout behind this id may be any container type.
        layout_bind = (ViewGroup) view.findViewById(R.id.layout_bind);
        rl_connect_help = (RelativeLayout) view.findViewById(R.id.rl_connect_help);
        rl_connect_help.setOnClickListener(this);
        rl_band = (RelativeLayout) view.findViewById(R.id.rl_band);
        rl_band.setOnClickListener(this);
        rl_headset = (RelativeLayout) view.findViewById(R.id.rl_headset);
        rl_headset.setOnClickListener(this);
        rl_call_remind = (RelativeLayout) view.findViewById(R.id.rl_call_remind);
        rl_call_remind.setOnClickListener(this);
        rl_sms_remind = (RelativeLayout) view.findViewById(R.id.rl_sms_remind);
        rl_sms_remind.setOnClickListener(this);
        rl_app_remind = (RelativeLayout) view.findViewById(R.id.rl_app_remind);
        rl_app_remind.setOnClickListener(this);
        rl_alarm_remind = (RelativeLayout) view.findViewById(R.id.rl_alarm_remind);
        rl_alarm_remind.setOnClickListener(this);
        rl_sit_remind = (RelativeLayout) view.findViewById(R.id.rl_sit_remind);
        rl_sit_remind.setOnClickListener(this);
        btn_bind_status = (Button) view.findViewById(R.id.btn_bind_status);
        btn_bind_status.setOnClickListener(this);
        call_remind_status = (TextView) view.findViewById(R.id.call_remind_status);
        sms_remind_status = (TextView) view.findViewById(R.id.sms_remind_status);
        app_remind_status = (TextView) view.findViewById(R.id.app_remind_status);
        alarm_remind_status = (TextView) view.findViewById(R.id.alarm_remind_status);
        event_remind_status = (TextView) view.findViewById(R.id.event_remind_status);
        sit_remind_status = (TextView) view.findViewById(R.id.sit_remind_status);
        raise_hand_bright_status = (TextView) view.findViewById(R.id.raise_hand_bright_status);
        version_update_status = (TextView) view.findViewById(R.id.version_update_status);
        do_not_disturb_status = (TextView) view.findViewById(R.id.do_not_disturb_status);
        heart_rate_monitoring_status = (TextView) view.findViewById(R.id.heart_rate_monitoring_status);
        rl_dial_setting = (RelativeLayout) view.findViewById(R.id.rl_dial_setting);
        rl_heart_rate_monitoring = (RelativeLayout) view.findViewById(R.id.rl_heart_rate_monitoring);
        rl_do_not_disturb = (RelativeLayout) view.findViewById(R.id.rl_do_not_disturb);
        rl_event_remind = (RelativeLayout) view.findViewById(R.id.rl_event_remind);
        rl_ble_update = (RelativeLayout) view.findViewById(R.id.rl_ble_update);
        rl_clear_data = (RelativeLayout) view.findViewById(R.id.rl_clear_data);
        rl_dial_setting.setOnClickListener(this);
        rl_heart_rate_monitoring.setOnClickListener(this);
        rl_do_not_disturb.setOnClickListener(this);
        rl_event_remind.setOnClickListener(this);
        rl_ble_update.setOnClickListener(this);
        rl_clear_data.setOnClickListener(this);
        thick_dividing_line1 = view.findViewById(R.id.thick_dividing_line1);
        thick_dividing_line2 = view.findViewById(R.id.thick_dividing_line2);
        iv_has_new_version_ble = (ImageView) view.findViewById(R.id.iv_has_new_version_ble);
        rl_temperature_setting = (RelativeLayout) view.findViewById(R.id.rl_temperature_setting);
        rl_temperature_setting.setOnClickListener(this);
        temperature_setting_status = (TextView) view.findViewById(R.id.temperature_setting_status);


        iv_qrcode = (ImageView) view.findViewById(R.id.iv_qrcode);
        iv_qrcode.setOnClickListener(this);
        rl_oxygen_setting = (RelativeLayout) view.findViewById(R.id.rl_oxygen_setting);
        rl_oxygen_setting.setOnClickListener(this);
        oxygen_setting_status = (TextView) view.findViewById(R.id.oxygen_setting_status);
        rl_contacts = (RelativeLayout) view.findViewById(R.id.rl_contacts);
        rl_contacts.setOnClickListener(this);
        rl_wrist_detection_switch = (RelativeLayout) view.findViewById(R.id.rl_wrist_detection_switch);
        rl_wrist_detection_switch.setOnClickListener(this);
        // These two containers are swapped as a whole by updateConnectStatus depending on the
        // stored device type.
        layout_device_function = (LinearLayout) view.findViewById(R.id.layout_device_function);
        layout_custom_blood_pressure = (LinearLayout) view.findViewById(R.id.layout_custom_blood_pressure);
        rl_mood_setting = (RelativeLayout) view.findViewById(R.id.rl_mood_setting);
        rl_mood_setting.setOnClickListener(this);
        mood_setting_status = (TextView) view.findViewById(R.id.mood_setting_status);


        rl_drinking_remind = (RelativeLayout) view.findViewById(R.id.rl_drinking_remind);
        rl_drinking_remind.setOnClickListener(this);
        rl_wash_hands_remind = (RelativeLayout) view.findViewById(R.id.rl_wash_hands_remind);
        rl_wash_hands_remind.setOnClickListener(this);
        drinking_status = (TextView) view.findViewById(R.id.drinking_status);
        wash_hands_status = (TextView) view.findViewById(R.id.wash_hands_status);
        rl_time_zone = (RelativeLayout) view.findViewById(R.id.rl_time_zone);
        rl_time_zone.setOnClickListener(this);

        rl_device_bt_call = (RelativeLayout) view.findViewById(R.id.rl_device_bt_call);
        rl_device_bt_call.setOnClickListener(this);
        rl_sms_reply = (RelativeLayout) view.findViewById(R.id.rl_sms_reply);
        rl_sms_reply.setOnClickListener(this);
        sms_reply_status = (TextView) view.findViewById(R.id.sms_reply_status);
        rl_sos_call = (RelativeLayout) view.findViewById(R.id.rl_sos_call);
        rl_sos_call.setOnClickListener(this);
        rl_blood_pressure_setting = (RelativeLayout) view.findViewById(R.id.rl_blood_pressure_setting);
        rl_blood_pressure_setting.setOnClickListener(this);
        blood_pressure_setting_status = (TextView) view.findViewById(R.id.blood_pressure_setting_status);
        rl_bp_time_setting = (RelativeLayout) view.findViewById(R.id.rl_bp_time_setting);
        rl_bp_time_setting.setOnClickListener(this);
        bp_time_setting_status = (TextView) view.findViewById(R.id.bp_time_setting_status);

        rl_ai_watch = (RelativeLayout) view.findViewById(R.id.rl_ai_watch);
        rl_ai_watch.setOnClickListener(this);

        rl_ai_agent = (RelativeLayout) view.findViewById(R.id.rl_ai_agent);
        rl_ai_agent.setOnClickListener(this);

        rl_ai_translate = (RelativeLayout) view.findViewById(R.id.rl_ai_translate);
        rl_ai_translate.setOnClickListener(this);

        rl_off_line_voice = (RelativeLayout) view.findViewById(R.id.rl_off_line_voice);
        rl_off_line_voice.setOnClickListener(this);
        rl_hrv_setting = (RelativeLayout) view.findViewById(R.id.rl_hrv_setting);
        rl_hrv_setting.setOnClickListener(this);
        hrv_setting_status = (TextView) view.findViewById(R.id.hrv_setting_status);
        // The system-operation row is shown only in the connected pass of isSupportFunction, from
        // its own flag.
        rlSystemOperation = (RelativeLayout) view.findViewById(R.id.rlSystemOperation);
        rlSystemOperation.setOnClickListener(this);
    }

    /**********************************************   data  end  **********************************************/
    /**********************************************   click  start  **********************************************/
    @Override
    public void onClick(View v) {
        // Read once per click; rows that need a connected device check it and otherwise show
        // dialog type 1, whose text depends on whether a connection is in progress.
        boolean status = SPUtil.getInstance().getBleConnectStatus();
        switch (v.getId()) {
            // Unbinding is refused while the BT3 pairing flag is set. Otherwise the confirm dialog
            // with code 30 is shown; its positive button performs the unbind in showNormalDialog.
            case R.id.btn_bind_status://解绑
                LogConnect.d("准备解绑2 GlobalVariable.IS_BT3_PAIRING ="+GlobalVariable.IS_BT3_PAIRING);
                if(GlobalVariable.IS_BT3_PAIRING){
                    Utils.showToast(mContext,StringUtil.getInstance().getStringResources(R.string.bt3_pairing_hold_on));
                }else{
                    //友盟点击事件
                    MobclickAgent.onEvent(mContext, "bt_unbind_device");
                    // On API 31 and above the Bluetooth connect permissions are needed before
                    // unbinding; if the user denies them, no dialog appears and nothing else
                    // happens.
                    if(isAndroid_12()){
                        // RxPermissions needs a live activity, so a detached fragment ignores the
                        // click.
                        if(getActivity()==null){
                            return;
                        }
                        if(!UtePermissionsUtils.getInstance().checkBluethoothConnectPermissions(getActivity())){
                            String[] per = UtePermissionsUtils.getInstance().bluethoothConnectPermissions();
                            new RxPermissions(getActivity())
                                    .request(per)
                                    .subscribe(new Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean aBoolean) {
                                            if(aBoolean){
                                                showNormalDialog(StringUtil.getInstance().getStringResources(R.string.unbundled_tip),30);
                                            }
                                        }
                                    });
                        }else{
                            showNormalDialog(StringUtil.getInstance().getStringResources(R.string.unbundled_tip),30);
                        }
                    }else{
                        showNormalDialog(StringUtil.getInstance().getStringResources(R.string.unbundled_tip),30);
                    }
                }
                break;
            // Starts the GPS, Bluetooth and permission chain that ends in SearchDeviceActivity.
            case R.id.rl_band://绑定设备
                onClickBindDevice();
                break;
            // Same chain as binding, but it also needs the camera and ends in the QR scanner.
            case R.id.iv_qrcode://扫码绑定设备
                startQRCode();
                break;
            case R.id.rl_headset:   //耳机
                startActivity(new Intent(new Intent(mContext, ScanHeadsetGuiActivity.class)));
                break;
            case R.id.rl_call_remind://来电提醒
                if(status){
                    startActivity(new Intent(mContext, CallRemindActivity.class));
                    MobclickAgent.onEvent(mContext, "CallRemindActivity");
                }else{
                    showAlphaDismissDialog(1);
                }
                break;
            case R.id.rl_sms_remind://短信提醒
                if(status){
                    startActivity(new Intent(mContext, SmsRemindActivity.class));
                    MobclickAgent.onEvent(mContext, "SmsRemindActivity");
                }else{
                    showAlphaDismissDialog(1);
                }
                break;
            // The app-remind row opens without a connection check, unlike the call and SMS rows.
            case R.id.rl_app_remind://应用提醒
                startActivity(new Intent(mContext, AppRemindActivity.class));
                MobclickAgent.onEvent(mContext, "AppRemindActivity");
                break;
            case R.id.rl_alarm_remind://闹钟提醒
                if(status){
                    startActivity(new Intent(mContext, AlarmClockActivity.class));
                    MobclickAgent.onEvent(mContext, "AlarmClockActivity");
                }else{
                    showAlphaDismissDialog(1);
                }
                break;

            // The sit-reminder row opens without a connection check.
            case R.id.rl_sit_remind://久坐提醒
                startActivity(new Intent(mContext, SitReminderActivity.class));
                MobclickAgent.onEvent(mContext, "SitReminderActivity");
                break;

            case R.id.rl_general_settings:
                startActivity(new Intent(mContext, GeneralSettingActivity.class));
                break;
            case R.id.rl_raise_hand_bright_screen://抬手亮屏
                if(status){
                    startActivity(new Intent(mContext, TurnWristActivity.class));
                    MobclickAgent.onEvent(mContext, "TurnWristActivity");
                }else{
                    showAlphaDismissDialog(1);
                }
                break;
            // Uses the cached bindStatus, so the firmware screen opens only when the last read
            // bind state was 1; otherwise the click does nothing.
            case R.id.rl_ble_update://ble升级
                if(bindStatus == 1){
                    startActivity(new Intent(getActivity(), FirmwareActivity.class));
                }
                break;
            // Code 11 makes the confirm button run resetAPP, which wipes device and local data.
            case R.id.rl_clear_data:
                if(status){
                    showNormalDialog(StringUtil.getInstance().getStringResources(R.string.factory_data_reset_tip),11);
                }else{
                    showAlphaDismissDialog(1);
                }
                break;
            case R.id.rl_connect_help://连接帮助
                mContext.startActivity(new Intent(getActivity(), ScanConnectHelp.class));
                break;
            case R.id.rl_dial_setting:
                startActivity(new Intent(mContext, WatchFaceActivity.class));
                MobclickAgent.onEvent(getContext(), "WatchFaceActivity");

                break;
            // Opens Rate24HourSetting when either the Second-group flag 16384 or the Fourth-group
            // flag 32768 (the one isSupportFunction treats as a headset) is set, and
            // RateMonitorActivity otherwise. The analytics event name is the same in both cases.
            case R.id.rl_heart_rate_monitoring://心率
                boolean isSupport24HourRate = GetFunctionList.isSupportFunction_Second(16384);//是否支持24小时心率 如果支持则屏蔽手动检测
                LogHome.i(TAG,"isSupport24HourRate="+isSupport24HourRate);
                if(isSupport24HourRate||GetFunctionList.isSupportFunction_Fourth(32768)){
                    startActivity(new Intent(mContext, Rate24HourSetting.class));
                }else {
                    startActivity(new Intent(mContext, RateMonitorActivity.class));
                }
                MobclickAgent.onEvent(getContext(), "Rate24HourSetting");


                break;
            case R.id.rl_do_not_disturb://勿扰
                startActivity(new Intent(mContext, DoNotDisturbActivity.class));
                MobclickAgent.onEvent(mContext, "DoNotDisturbActivity");
                break;
            // The event-reminder row requires a connected device.
            case R.id.rl_event_remind:      //事件提醒
                if(status){
                    startActivity(new Intent(mContext, EventActivity.class));
                    MobclickAgent.onEvent(mContext, "EventActivity");
                }else{
                    showAlphaDismissDialog(1);
                }
                break;
            case R.id.rl_temperature_setting: //体温设置
                mContext.startActivity(new Intent(getActivity(), TemperatureSettingActivity.class));
                MobclickAgent.onEvent(mContext, "TemperatureSettingActivity");
                break;
            case R.id.rl_oxygen_setting: //血氧设置
                mContext.startActivity(new Intent(getActivity(), OxygenSettingActivity.class));
                MobclickAgent.onEvent(mContext, "OxygenSettingActivity");
                break;
            case R.id.rl_contacts: //紧急联系人
                mContext.startActivity(new Intent(getActivity(), ContactsActivity.class));
                break;
            case R.id.rl_wrist_detection_switch: //腕检测开关
                mContext.startActivity(new Intent(mContext, WristDetectionSwitchActivity.class));
                break;
            case R.id.rl_mood_setting://情绪设置
                mContext.startActivity(new Intent(getActivity(), MoodSettingsActivity.class));
                MobclickAgent.onEvent(mContext, "MoodSettingsActivity");
                break;
            case R.id.rl_drinking_remind://喝水提醒
                startActivity(new Intent(mContext, DrinkWaterReminderActivity.class));
                MobclickAgent.onEvent(mContext, "DrinkWaterReminderActivity");
                break;
            case R.id.rl_wash_hands_remind://洗手提醒
                startActivity(new Intent(mContext, WashHandsReminderActivity.class));
                MobclickAgent.onEvent(mContext, "WashHandsReminderActivity");
                break;
            case R.id.rl_time_zone://时区
                startActivity(new Intent(mContext, TimeZoneActivity.class));
                MobclickAgent.onEvent(mContext, "TimeZoneActivity");
                break;
            case R.id.rl_device_bt_call://蓝牙通话
                startActivity(new Intent(mContext, BtCallActivity.class));
                break;
            case R.id.rl_sms_reply://短信回复
                startActivity(new Intent(mContext, CustomizeSMSActivity.class));
                MobclickAgent.onEvent(mContext, "CustomizeSMSActivity");
                break;
            case R.id.rl_sos_call://紧急呼叫
                startActivity(new Intent(mContext, SosCallActivity.class));
                MobclickAgent.onEvent(mContext, "SosCallActivity");
                break;
            case R.id.rl_blood_pressure_setting: //血压设置
                startActivity(new Intent(mContext, BpSettingActivity.class));
                MobclickAgent.onEvent(mContext, "BpSettingActivity");
                break;
            case R.id.rl_bp_time_setting: //血压定时测试
                startActivity(new Intent(mContext, BpTimeSettingActivity.class));
                MobclickAgent.onEvent(mContext, "BpTimeSettingActivity");
                break;

            // Opens the editor in add mode (status key 0) with request code 101; onActivityResult
            // reloads the list when the editor returns result 103 or 104.
            case R.id.rl_add_bp_timed_test: //添加血压定时测试
                if (status) {
                    Intent intent = new Intent(mContext, BpTimedAddActivity.class);
                    intent.putExtra("bp_timed_test_status_key", 0);
                    startActivityForResult(intent, 101);
                } else {
                    showAlphaDismissDialog(1);
                }
                break;
            case R.id.rl_ai_watch: //ai表盘
                startActivity(new Intent(mContext, AIWatchActivity.class));
                MobclickAgent.onEvent(mContext, "AIWatchActivity");
                break;
            case R.id.rl_ai_agent:   //AI Agent
                startActivity(new Intent(mContext, AIAgentActivity.class));
                MobclickAgent.onEvent(mContext, "AIAgentActivity");
                break;
            case R.id.rl_ai_translate:   //AI 翻译
                startActivity(new Intent(mContext, AITranslateActivity.class));
                MobclickAgent.onEvent(mContext, "AITranslateActivity");
                break;
            case R.id.rl_off_line_voice:   //离线语音
                startActivity(new Intent(mContext, OffLineVoiceActivity.class));
                MobclickAgent.onEvent(mContext, "OffLineVoiceActivity");
                break;
            case R.id.rl_hrv_setting://心脏状态设置
                startActivity(new Intent(mContext, HrvSettingActivity.class));
                MobclickAgent.onEvent(mContext, "HrvSettingActivity");
                break;
            // No connection check here; isSupportFunction already hides this row unless a
            // connected device reports the flag.
            case R.id.rlSystemOperation:
                startActivity(new Intent(mContext, SystemOperationActivity.class));
                break;
        }
    }


    /**
     * 判断apk是否安装
     */
    private boolean isInstall(Context context, String packageName) {
        // Looks up the package with no extra flags; finding it means installed, and
        // NameNotFoundException means not installed.
        PackageManager manager = context.getPackageManager();
        try {
            manager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //是否支持手表功能
    public void isSupportFunction() {
        // Works in two passes. The headset flag first sets every watch row visible or gone. Then,
        // if connected, each row is set again from its own flag; if disconnected, the feature rows
        // are hidden. Only the call, app and sit reminder rows, general settings and the two
        // dividers keep the first pass's choice.
        boolean isHeadset = GetFunctionList.isSupportFunction_Fourth(32768);
        LogHome.d("headSet","headSet ="+isHeadset);
        // Returns early when called before onCreateView has bound the views.
        if(iv_connect_device_type ==null){
            return;
        }
        // A headset hides the watch-only rows and changes the header icon to the headset drawable.
        if(isHeadset){
            iv_connect_device_type.setImageResource(R.drawable.device_top_headset_icon_disabled);
            rl_dial_setting.setVisibility(View.GONE);
            rl_heart_rate_monitoring.setVisibility(View.GONE);
            rl_call_remind.setVisibility(View.GONE);
            rl_app_remind.setVisibility(View.GONE);
            rl_sit_remind.setVisibility(View.GONE);
            rl_event_remind.setVisibility(View.GONE);
            rl_alarm_remind.setVisibility(View.GONE);
            rl_raise_hand_bright_screen.setVisibility(View.GONE);
            rl_do_not_disturb.setVisibility(View.GONE);
            rl_general_settings.setVisibility(View.GONE);
            thick_dividing_line1.setVisibility(View.GONE);
            thick_dividing_line2.setVisibility(View.GONE);
            rl_temperature_setting.setVisibility(View.GONE);
            rl_oxygen_setting.setVisibility(View.GONE);
            rl_contacts.setVisibility(View.GONE);
            rl_wrist_detection_switch.setVisibility(View.GONE);
            rl_mood_setting.setVisibility(View.GONE);
            rl_drinking_remind.setVisibility(View.GONE);
            rl_wash_hands_remind.setVisibility(View.GONE);
            rl_time_zone.setVisibility(View.GONE);
            rl_device_bt_call.setVisibility(View.GONE);
            rl_sms_reply.setVisibility(View.GONE);
            rl_sos_call.setVisibility(View.GONE);
            rl_hrv_setting.setVisibility(View.GONE);
        }else{
            iv_connect_device_type.setImageResource(R.drawable.device_top_band_icon_disabled);
            rl_dial_setting.setVisibility(View.VISIBLE);
            rl_heart_rate_monitoring.setVisibility(View.VISIBLE);
            rl_call_remind.setVisibility(View.VISIBLE);
            rl_app_remind.setVisibility(View.VISIBLE);
            rl_sit_remind.setVisibility(View.VISIBLE);
            rl_event_remind.setVisibility(View.VISIBLE);
            rl_alarm_remind.setVisibility(View.VISIBLE);
            rl_raise_hand_bright_screen.setVisibility(View.VISIBLE);
            rl_do_not_disturb.setVisibility(View.VISIBLE);
            rl_general_settings.setVisibility(View.VISIBLE);
            thick_dividing_line1.setVisibility(View.VISIBLE);
            thick_dividing_line2.setVisibility(View.VISIBLE);
            rl_temperature_setting.setVisibility(View.VISIBLE);
            rl_oxygen_setting.setVisibility(View.VISIBLE);
            rl_contacts.setVisibility(View.VISIBLE);
            rl_wrist_detection_switch.setVisibility(View.VISIBLE);
            rl_mood_setting.setVisibility(View.VISIBLE);
            rl_drinking_remind.setVisibility(View.VISIBLE);
            rl_wash_hands_remind.setVisibility(View.VISIBLE);
            rl_time_zone.setVisibility(View.VISIBLE);
            rl_device_bt_call.setVisibility(View.VISIBLE);
            rl_sms_reply.setVisibility(View.VISIBLE);
            rl_sos_call.setVisibility(View.VISIBLE);
            rl_hrv_setting.setVisibility(View.VISIBLE);
        }
        // The second pass overrides most first-pass choices, so a row's final visibility depends
        // on connection state as well as device type.
        boolean status = SPUtil.getInstance().getBleConnectStatus();
        if(status){
            // Flag 64 in the first group controls the raise-to-wake row.
            if(GetFunctionList.isSupportFunction(64)){
                rl_raise_hand_bright_screen.setVisibility(View.VISIBLE);
            }else{
                rl_raise_hand_bright_screen.setVisibility(View.GONE);
            }
            // Shown if the stored dynamic-static support flag or the Second-group flag 16384 is
            // set. Note that the click handler for this row chooses its screen from a different
            // pair of flags.
            boolean spportDynamicStatic = SPUtil.getInstance().getSupportDynamicStatic();
            boolean isSupport24HourRate = GetFunctionList.isSupportFunction_Second(16384);//是否支持24小时心率
            if(spportDynamicStatic ||isSupport24HourRate){
                rl_heart_rate_monitoring.setVisibility(View.VISIBLE);
            }else{
                rl_heart_rate_monitoring.setVisibility(View.GONE);
            }
            // Shown only when the function flag is set and QuickSwitchUtils does not list 8192; a
            // device listing 8192 hides this row even when the flag is set.
            if(GetFunctionList.isSupportFunction(8) && !QuickSwitchUtils.isSupportQuickSwitchList(8192) ){
                rl_do_not_disturb.setVisibility(View.VISIBLE);
            }else{
                rl_do_not_disturb.setVisibility(View.GONE);
            }
            if(GetFunctionList.isSupportFunction(262144)){
                rl_event_remind.setVisibility(View.VISIBLE);
            }else{
                rl_event_remind.setVisibility(View.GONE);
            }
            if(GetFunctionList.isSupportFunction_Third(256)){
                rl_dial_setting.setVisibility(View.VISIBLE);
            }else{
                rl_dial_setting.setVisibility(View.GONE);
            }
            if(GetFunctionList.isSupportFunction_Fifth(8)){
                rl_temperature_setting.setVisibility(View.VISIBLE);
            }else{
                rl_temperature_setting.setVisibility(View.GONE);
            }
            if(GetFunctionList.isSupportFunction_Fifth(64)){
                rl_oxygen_setting.setVisibility(View.VISIBLE);
            }else{
                rl_oxygen_setting.setVisibility(View.GONE);
            }
            // Contacts show only when Sixth-group flag 262144 is clear, and the BT-call row below
            // shows only when that flag is set. So when Fifth-group flag 8192 is present, exactly
            // one of the two rows appears, and they never appear together.
            if(GetFunctionList.isSupportFunction_Fifth(8192) && !GetFunctionList.isSupportFunction_Sixth(262144)){
                rl_contacts.setVisibility(View.VISIBLE);
            }else{
                rl_contacts.setVisibility(View.GONE);
            }
            if(GetFunctionList.isSupportFunction_Fifth(65536)){
                rl_wrist_detection_switch.setVisibility(View.VISIBLE);
            }else{
                rl_wrist_detection_switch.setVisibility(View.GONE);
            }
            // The logic is inverted compared with the other rows. With Sixth-group flag 1 alone
            // the alarm row is hidden; with flags 1 and 131072 it is shown; with neither flag it
            // is also shown.
            if(GetFunctionList.isSupportFunction_Sixth(1)
            && !GetFunctionList.isSupportFunction_Sixth(131072)){
                rl_alarm_remind.setVisibility(View.GONE);
            }else{
                rl_alarm_remind.setVisibility(View.VISIBLE);
            }
            if(GetFunctionList.isSupportFunction_Sixth(32)){
                rl_mood_setting.setVisibility(View.VISIBLE);
            }else{
                rl_mood_setting.setVisibility(View.GONE);
            }
            if(GetFunctionList.isSupportFunction_Fifth(524288)){
                rl_drinking_remind.setVisibility(View.VISIBLE);
            }else{
                rl_drinking_remind.setVisibility(View.GONE);
            }
            if(GetFunctionList.isSupportFunction_Sixth(4)){
                rl_wash_hands_remind.setVisibility(View.VISIBLE);
            }else{
                rl_wash_hands_remind.setVisibility(View.GONE);
            }
            if(GetFunctionList.isSupportFunction_Sixth(16)){
                rl_time_zone.setVisibility(View.VISIBLE);
            }else{
                rl_time_zone.setVisibility(View.GONE);
            }
            if(GetFunctionList.isSupportFunction_Sixth(262144)){
                rl_device_bt_call.setVisibility(View.VISIBLE);
            }else{
                rl_device_bt_call.setVisibility(View.GONE);
            }
            if(GetFunctionList.isSupportFunction_Sixth(512)){
                rl_sms_reply.setVisibility(View.VISIBLE);
            }else{
                rl_sms_reply.setVisibility(View.GONE);
            }
            if(GetFunctionList.isSupportFunction_Seven(2)){
                rl_sos_call.setVisibility(View.VISIBLE);
            }else{
                rl_sos_call.setVisibility(View.GONE);
            }
            if(GetFunctionList.isSupportFunction_Fourth(4096)){
                rl_blood_pressure_setting.setVisibility(View.VISIBLE);
            }else{
                rl_blood_pressure_setting.setVisibility(View.GONE);
            }
            // The timed blood-pressure row follows the twelfth flag group, separate from the
            // blood-pressure setting row above.
            if(GetFunctionList.isSupportFunction_12(2)){
                rl_bp_time_setting.setVisibility(View.VISIBLE);
            } else {
                rl_bp_time_setting.setVisibility(View.GONE);
            }

            if(GetFunctionList.isSupportFunction_10(4)) {
                rl_ai_watch.setVisibility(View.VISIBLE);
            }else {
                rl_ai_watch.setVisibility(View.GONE);
            }

            // Translation support comes from RkSupportUtils rather than the function-flag groups.
            if(RkSupportUtils.isSupTranslate()) {
                rl_ai_translate.setVisibility(View.VISIBLE);
            }else {
                rl_ai_translate.setVisibility(View.GONE);
            }

            if(GetFunctionList.isSupportFunction_10(16)) {
                rl_ai_agent.setVisibility(View.VISIBLE);
            }else {
                rl_ai_agent.setVisibility(View.GONE);
            }


            if(GetFunctionList.isSupportFunction_10(8)) {
                rl_off_line_voice.setVisibility(View.VISIBLE);
            }else {
                rl_off_line_voice.setVisibility(View.GONE);
            }
            if(GetFunctionList.isSupportFunction_11(32)) {
                rl_hrv_setting.setVisibility(View.VISIBLE);
            }else {
                rl_hrv_setting.setVisibility(View.GONE);
            }
            // The hex constant 0x80000 equals 524288; it is the eleventh-group flag for the
            // system-operation row.
            if(GetFunctionList.isSupportFunction_11(0x80000)) {
                rlSystemOperation.setVisibility(View.VISIBLE);
            }else {
                rlSystemOperation.setVisibility(View.GONE);
            }
        }else{
            // In the disconnected state every flag-driven feature row is hidden, whatever the
            // device type.
            rl_raise_hand_bright_screen.setVisibility(View.GONE);
            rl_heart_rate_monitoring.setVisibility(View.GONE);
            rl_do_not_disturb.setVisibility(View.GONE);
            rl_event_remind.setVisibility(View.GONE);
            rl_dial_setting.setVisibility(View.GONE);
            rl_temperature_setting.setVisibility(View.GONE);
            rl_oxygen_setting.setVisibility(View.GONE);
            rl_contacts.setVisibility(View.GONE);
            rl_wrist_detection_switch.setVisibility(View.GONE);
            rl_alarm_remind.setVisibility(View.GONE);
            rl_mood_setting.setVisibility(View.GONE);
            rl_drinking_remind.setVisibility(View.GONE);
            rl_wash_hands_remind.setVisibility(View.GONE);
            rl_time_zone.setVisibility(View.GONE);
            rl_device_bt_call.setVisibility(View.GONE);
            rl_sms_reply.setVisibility(View.GONE);
            rl_sos_call.setVisibility(View.GONE);
            rl_blood_pressure_setting.setVisibility(View.GONE);
            rl_bp_time_setting.setVisibility(View.GONE);
            rl_ai_watch.setVisibility(View.GONE);
            rl_ai_translate.setVisibility(View.GONE);
            rl_ai_agent.setVisibility(View.GONE);
            rl_off_line_voice.setVisibility(View.GONE);
            rl_hrv_setting.setVisibility(View.GONE);
        }
        // Ends by refreshing the header, so any caller of isSupportFunction also updates the bind
        // layout, MAC, version and connect-help row.
        updateConnectStatus();
    }


    /**
     * Builds an auto-dismissing dialog whose text and icon depend on type. Types used in this
     * class are 1 (not connected, or connecting when CONNECTION_STATUS is 1), 28 (image only, 500
     * ms animation) and 31 (unbind success). A type with no case shows the builder's default
     * content.
     */
    private void showAlphaDismissDialog(int type) {
        CustomAutoQuitDialog.Builder builder = new CustomAutoQuitDialog.Builder(mContext);
        // The animation duration is set before create(), unlike the message and image, which are
        // set after show().
        if (type == 28) {
            builder.setAnimDuration(500);
        }
        builder.create().show();
        switch (type) {
            case 31:
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.unbundled_success));
                builder.setImageRes(R.drawable.icon_gou);
                break;
            case 1:
                builder.setMessage(GlobalVariable.CONNECTION_STATUS == 1 ? StringUtil.getInstance().getStringResources(R.string.YC_Dolen_connecting) : StringUtil.getInstance().getStringResources(R.string.have_not_connect_ble));
                break;
            case 4:
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.syncing_in_background));
                break;
            case 28:
                builder.setMessageVisible(false);
                builder.setImageRes(R.drawable.icon_gou);
                break;
            case 5:
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.has_find_band));
                builder.setImageRes(R.drawable.icon_gou);
                break;
            case 2:
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.network_disable));
                break;
            case 18:
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.no_apps_installed));
                builder.setImageRes(R.drawable.icon_cha);
                break;
            case 32:
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.rate_detecting));
                builder.setImageRes(R.drawable.icon_cha);
                break;
            case 33:
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.bp_detecting));
                builder.setImageRes(R.drawable.icon_cha);
                break;
        }

    }

    private boolean isNotificationListenerServiceEnabled(Context context) {
        // NotificationManagerCompat returns the packages that hold notification-listener access; a
        // null set is treated as "not enabled".
        Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(context);
        if (packageNames == null) {
            return false;
        }
        return packageNames.contains(context.getPackageName());
    }

    private void toggleNotificationListenerService() {
        // Works only when notification access is already granted.
        PackageManager pm = mContext.getPackageManager();
        if(isNotificationListenerServiceEnabled(mContext)) {
            // Disabling and then re-enabling the listener component with DONT_KILL_APP makes the
            // system drop its binding and bind the listener again without restarting the app
            // process.
            pm.setComponentEnabledSetting(new ComponentName(mContext, StatusbarMsgNotificationListener.class),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

            pm.setComponentEnabledSetting(new ComponentName(mContext, StatusbarMsgNotificationListener.class),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            LogHome.d(TAG,"toggleNotificationListenerService 完成后 isNotificationListenerServiceEnabled ="+isNotificationListenerServiceEnabled(mContext));
        }
    }


    /**
     * Does nothing until views are bound. A disconnected device makes the icon INVISIBLE, so it
     * keeps its layout space.
     */
    public void updateBattery(int batteryValue) {
        if(iv_battery_level!=null){
            boolean status = SPUtil.getInstance().getBleConnectStatus();
            if(status){
                iv_battery_level.setVisibility(View.VISIBLE);
                int deviceType = SPUtil.getInstance().getDeviceType(); //0空值  1是血压表
                // For device type 1 the batteryValue argument is ignored and the stored level 1 to
                // 6 picks one of six drawables. Any other stored level leaves the previous image
                // unchanged.
                if (deviceType == 1) {
                    int blood_battery = SPUtil.getInstance().getBleCustomBloodBbattery();
                    switch (blood_battery) {
                        case 6:
                            iv_battery_level.setImageResource(R.drawable.custom_blood_battery_6);
                            break;
                        case 5:
                            iv_battery_level.setImageResource(R.drawable.custom_blood_battery_5);
                            break;
                        case 4:
                            iv_battery_level.setImageResource(R.drawable.custom_blood_battery_4);
                            break;
                        case 3:
                            iv_battery_level.setImageResource(R.drawable.custom_blood_battery_3);
                            break;
                        case 2:
                            iv_battery_level.setImageResource(R.drawable.custom_blood_battery_2);
                            break;
                        case 1:
                            iv_battery_level.setImageResource(R.drawable.custom_blood_battery_1);
                            break;
                    }
                } else {
                    // Percent thresholds use strict greater-than: 76 gives b_04, 75 gives b_03, 26
                    // gives b_02, 13 gives b_01, and 12 or less (including the 0 passed by
                    // resetAPP) gives b_00.
                    if(batteryValue>75){
                        iv_battery_level.setImageResource(R.drawable.b_04);
                    }else if(batteryValue>50){
                        iv_battery_level.setImageResource(R.drawable.b_03);
                    }else if(batteryValue>25){
                        iv_battery_level.setImageResource(R.drawable.b_02);
                    }else if(batteryValue>12){
                        iv_battery_level.setImageResource(R.drawable.b_01);
                    }else{
                        iv_battery_level.setImageResource(R.drawable.b_00);
                    }
                }

            }else{
                iv_battery_level.setVisibility(View.INVISIBLE);
            }

        }

    }

    /**
     * Rebuilds the header from stored bind and connection state. It is called by
     * isSupportFunction, the 107 handler case, resetAPP and from outside through the singleton.
     */
    public  void updateConnectStatus() {
        if(layout_bind != null){
            // These two lines run before the null and isAdded guards, so even an early return
            // leaves the bound layout showing; the unbound branch at the end reverses them.
            layout_bind.setVisibility(View.VISIBLE);
        }
        if(layout_unbind != null){
            layout_unbind.setVisibility(View.GONE);
        }
        if(tv_device_value==null || tv_mac==null){
            return;
        }
        // getResources() below needs an attached fragment, so a detached instance stops here.
        if(!isAdded()){
            return;
        }

        if(SPUtil.getInstance().getBindDeviceStatus() == 1){
            tv_mac.setTextColor(getResources().getColor(R.color.white));
            tv_battery.setTextColor(getResources().getColor(R.color.white));
            tv_device_value.setVisibility(View.VISIBLE);
            tv_mac_value.setVisibility(View.VISIBLE);
            iv_battery_level.setVisibility(View.VISIBLE);
            final boolean status = SPUtil.getInstance().getBleConnectStatus();
            String buildingBleDeviceMac = SPUtil.getInstance().getLastConnectDeviceAddress();
            tv_mac_value.setText(buildingBleDeviceMac);
            ble_version_des.setText(StringUtil.getInstance().getStringResources(R.string.version_information)+":");
            // A stored version of "0" is shown as "(null)"; any other value is wrapped in
            // parentheses, so "1.2" becomes "(1.2)".
            if(SPUtil.getInstance().getImgLocalVersion().equals("0")){
                ble_version.setText("(null)");
            }else{
                ble_version.setText("("+SPUtil.getInstance().getImgLocalVersion()+")");
            }

            // The device counts as connected only if both the stored flag and the GATT check
            // agree; if either is false, the disconnected text and the connect-help row appear.
            boolean isGattConnected = GattDeviveConnection.isConnect(mContext);
            if(status && isGattConnected){
                String default_device_name_string = StringUtil.getInstance().getStringResources(R.string.app_name);//品牌名称作为默认设备名
                String buildingBleDeviceName = SPUtil.getInstance().getConnectDeviceName(default_device_name_string);
                tv_device_value.setText(buildingBleDeviceName);
                icon_disconnection_band.setVisibility(View.GONE);
                rl_connect_help.setVisibility(View.GONE);
            }else{
                BLEServiceOperate mBLEServiceOperate = BLEServiceOperate.getInstance(mContext);
                // Each link of the chain is null-checked; "Bluetooth not open" appears only when
                // an adapter exists and is disabled, otherwise the plain disconnect text.
                if(mBLEServiceOperate!=null && mBLEServiceOperate.getBluetoothAdapter()!=null && !mBLEServiceOperate.getBluetoothAdapter().isEnabled()) {
                    tv_device_value.setText(StringUtil.getInstance().getStringResources(R.string.bluetooth_not_open));
                } else {
                    tv_device_value.setText(StringUtil.getInstance().getStringResources(R.string.disconnect));
                }

                icon_disconnection_band.setVisibility(View.VISIBLE);
                rl_connect_help.setVisibility(View.VISIBLE);
            }
            // For device type 1 the blood-pressure layout replaces the function list, and a what-2
            // message with obj false reloads the timed-test list without sending a command to the
            // device.
            if(SPUtil.getInstance().getDeviceType() == 1){
                layout_device_function.setVisibility(View.GONE);
                layout_custom_blood_pressure.setVisibility(View.VISIBLE);
                // The message carries obj false, which the handler unboxes as the isSendCommand
                // argument of updateTimedTest.
                Message message = new Message();
                message.what = 2;
                message.obj = false;
                mHandler.sendMessage(message);
            }else{
                layout_device_function.setVisibility(View.VISIBLE);
                layout_custom_blood_pressure.setVisibility(View.GONE);
            }

        }else{
            // The unbound branch greys the texts, hides device details and shows the unbound
            // layout, which undoes the forced visibility set at the top.
            tv_mac.setTextColor(getResources().getColor(R.color.device_detail_text_uncon));
            tv_battery.setTextColor(getResources().getColor(R.color.device_detail_text_uncon));
            tv_device_value.setVisibility(View.GONE);
            tv_mac_value.setVisibility(View.GONE);
            iv_battery_level.setVisibility(View.INVISIBLE);
            layout_bind.setVisibility(View.GONE);
            layout_unbind.setVisibility(View.VISIBLE);

        }

    }

    //从ＧＵＩ打开蓝牙
    private boolean isOpenBluetooth() {
        // Returns true only when an adapter exists and is enabled. A disabled adapter starts the
        // enable request and returns false, and callers stop; the flow resumes in onActivityResult
        // on RESULT_OK. No adapter means false with no prompt.
        BluetoothManager mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter != null) {
            if (!mBluetoothAdapter.isEnabled()) {
                //蓝牙没有打开
                Log.i("BluetoothLeService","在"+"FragmentSmartPlay"+"开启蓝牙");
                openBluetooth();
                return false;
            } else {
                return true;
            }
        } else {
            //本地设备不支持蓝牙
            return false;
        }
    }

    private void openBluetooth() {
        // On API 31 and above the enable request is sent only after the Bluetooth connect
        // permissions are held or granted; a denial ends the flow with no request and no message.
        final Intent TurnOnBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        if(isAndroid_12()){
            if(getActivity()==null){
                return;
            }
            if(!UtePermissionsUtils.getInstance().checkBluethoothConnectPermissions(getActivity())){
                String per[] = UtePermissionsUtils.getInstance().bluethoothConnectPermissions();
                new RxPermissions(getActivity())
                        .request(per)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if(aBoolean){
                                    startActivityForResult(TurnOnBtIntent, ENABLE_BT);
                                }
                            }
                        });
            }else{
                startActivityForResult(TurnOnBtIntent, ENABLE_BT);
            }
        }else{
            startActivityForResult(TurnOnBtIntent, ENABLE_BT);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles four request codes: 101 from the timed-test editor, ENABLE_BT (1), GPS_RE (2)
        // and REQUEST_CODE_BIND_SCAN (5).
        super.onActivityResult(requestCode, resultCode, data);
        LogHome.i(TAG,"FragmentSmartPlay--onActivityResult,requestCode="+requestCode+",resultCode="+resultCode);

        // Results 103 and 104 from the editor reload the list and send it to the device, because
        // the message's obj is true.
        if(requestCode == 101 && (resultCode == 103 || resultCode == 104)){ //重启  恢复
            Message message = new Message();
            message.what = 2;
            message.obj = true;
            mHandler.sendMessage(message);
        }
        if(requestCode == ENABLE_BT){
            // -1 is Activity.RESULT_OK; after Bluetooth is enabled, isClickBindDevice decides
            // whether the search flow or the QR flow is started again from the beginning.
            if(resultCode==-1){
                if(isClickBindDevice){
                    onClickBindDevice();
                }else{
                    startQRCode();
                }
            }
        }else if(requestCode == 2){//系统位置打开
            // Request code 2 is GPS_RE from initGPS; only a RESULT_OK from the location settings
            // screen restarts the pending flow.
            if(resultCode==-1){
                if(isClickBindDevice){
                    onClickBindDevice();
                }else{
                    startQRCode();
                }
            }
        }
        if(requestCode == REQUEST_CODE_BIND_SCAN){
            if(resultCode==-1){
                // A successful scan with no data Intent is ignored.
                if(data!=null){
                    String bindscan=data.getStringExtra(BIND_CONTENT_KEY);
                    LogConnect.i("解码结果 ="+bindscan);
                    // The text is stored in a field because the handler reads it later, when the
                    // delayed message arrives.
                    scanMac = bindscan;
                    mHandler.sendEmptyMessageDelayed(SHOW_SCAN_CALLBACK_MSG,200);
                }

            }

        }

    }
    /**
     * Starts true; onClickBindDevice sets it true and startQRCode sets it false, so
     * onActivityResult knows which flow to resume after Bluetooth or GPS was turned on.
     */
    private boolean isClickBindDevice = true;
    /*
    绑定设备
     */
    private void onClickBindDevice(){
        // The checks run in order GPS, Bluetooth, then permissions. Each failure starts a side
        // flow and returns, and that side flow restarts this method or finishes the bind itself.
        isClickBindDevice = true;
        if(isAndroid_6()){
            if(!isGpsOpen()){
                return;
            }
        }
        if(!isOpenBluetooth()){
            return;
        }
        // On API 31 and above the Bluetooth scan, connect and location permissions are checked
        // together; if any is missing, dialog code 73 explains the need before asking.
        if(isAndroid_12()){
            if(UtePermissionsUtils.getInstance().checkBluethoothScanConnectLocationPermissions(getActivity())){
                startSearchActivity();
            }else{
                showNormalDialog(StringUtil.getInstance().getStringResources(R.string.permission_location_for_bind_android12),blueScanConnectLocationPermissionsIndex);
            }
        }else{

            // Below API 31 foreground location is enough; dialog code 56 asks for it when missing.
            if(isAndroid_6()){ //前台定位
                if(UtePermissionsUtils.getInstance().checkPermissionLocationForeground(getActivity())){
                    startSearchActivity();
                }else{
                    showNormalDialog(StringUtil.getInstance().getStringResources(R.string.permission_location_for_bind),locationPermissionsForegroundIndex);
                }
            }else{
                startSearchActivity();
            }
        }
    }
    /*
扫码绑定设备
 */
    private void startQRCode(){
        // Mirrors onClickBindDevice, except that camera permission is also needed and the flow
        // ends in the QR scanner.
        isClickBindDevice = false;
        if(isAndroid_6()){
            if(!isGpsOpen()){
                return;
            }
        }
        if(!isOpenBluetooth()){
            return;
        }
        // Dialog code 72 asks for the API 31+ permission set including the camera; code 64 covers
        // camera plus location on older versions.
        if(isAndroid_12()){
            if(UtePermissionsUtils.getInstance().checkBluethoothScanConnectLocationCameraPermissions(getActivity())){
                startScanActivity();
            }else{
                showNormalDialog(StringUtil.getInstance().getStringResources(R.string.custom_permission_scan_bind_android12),bluethoothScanConnectLocationCameraPermissionsIndex);
            }
        }else{

            if(isAndroid_6()){ //前台定位 ， 相机
                if(UtePermissionsUtils.getInstance().checkPermissionLocationForeground(getActivity()) && UtePermissionsUtils.getInstance().checkPermissionCamera(getActivity())){
                    startScanActivity();
                }else{
                    showNormalDialog(StringUtil.getInstance().getStringResources(R.string.custom_permission_scan_bind),locationPermissionsCameraIndex);
                }
            }else{
                startScanActivity();
            }
        }
    }
    public void startScanActivity(){
        // The boolean extra switches the scanner into its bind mode; its result returns under
        // REQUEST_CODE_BIND_SCAN.
        Intent intent = new Intent(getActivity(), CaptureNewActivity.class);
        intent.putExtra("QRCodeScanScanType",true);
        startActivityForResult(intent,REQUEST_CODE_BIND_SCAN);


    }

    //开始去搜索绑定，继续下一步
    private void startSearchActivity(){
        // Stores bind device type 0 before opening the search screen; dialog case 56 repeats the
        // same two steps.
        SPUtil.getInstance().setBindDeviceType(0);
        startActivity(new Intent(mContext, SearchDeviceActivity.class));
    }

    private boolean isAndroid_6(){
        // Returns true at every SDK level, so each isAndroid_6 check in this class takes its first
        // branch.
        return true;
    }

    private boolean isAndroid_12(){
        // API 31 is Android 12, the release that introduced separate Bluetooth scan and connect
        // permissions.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    private boolean isGpsOpen(){
        LocationManager locationManager
                = (LocationManager) mContext
                .getSystemService(Context.LOCATION_SERVICE);

        // 判断GPS模块是否开启，如果没有则提示开启
        boolean status = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        // When GPS is off, dialog code 52 lets the user open the location settings through
        // initGPS.
        if(!status){
            showNormalDialog(getResources().getString(R.string.open_gps_tip),52);
        }
        return status;

    }

    //GPS未开启时打开系统定位设置
    private void initGPS(){
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // Checks the provider again, because the setting may have changed while the dialog was
        // open; the settings screen is opened only if GPS is still off.
        if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), GPS_RE);
        }
    }

    /**
     * Action codes passed to showNormalDialog as what. Because they are final fields with constant
     * initializers, they are compile-time constants and can be used as case labels in the dialog's
     * switch.
     */
    private final int blueScanConnectLocationPermissionsIndex = 73;
    private final int locationPermissionsForegroundIndex = 56;
    private final int locationPermissionsCameraIndex = 64;
    private final int bluethoothScanConnectLocationCameraPermissionsIndex = 72;
    /**
     * Request code for the location settings screen. It shares the value 2 with
     * UPDATE_BP_TIMED_TEST_MSG, but the two travel different channels.
     */
    private final int GPS_RE = 2;
    /**
     * what selects the action for both buttons. Confirm runs the case below. Cancel clears update
     * settings for 13, opens the permission settings screen for the four permission codes, and
     * only dismisses for any other code.
     */
    private void showNormalDialog(String msg,int what) {
        final NoTitleDoubleDialog.Builder builder = new NoTitleDoubleDialog.Builder(mContext);
        builder.setPositiveButton(StringUtil.getInstance().getStringResources(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (what) {
                            //恢复出厂设置
                            case 11:
                                // Code 11 wipes device and local data; the analytics event follows
                                // the reset.
                                resetAPP();
                                MobclickAgent.onEvent(mContext, "factory_data_reset_app_device");
                                break;


                            // Requests foreground location; when granted it stores bind type 0 and
                            // opens the search screen directly, without checking Bluetooth again.
                            case locationPermissionsForegroundIndex://前台定位

                                if(getActivity()!=null){
                                    String per[] = UtePermissionsUtils.getInstance().locationPermissionsForeground();
                                    PermissoinUploadUtil.getInstance().requestPermission("2",getActivity(), per, new PermissoinUploadUtil.PermissionCallback() {
                                        @Override
                                        public void OnPermissionCallback(boolean permission) {
                                            if(permission){
                                                SPUtil.getInstance().setBindDeviceType(0);
                                                startActivity(new Intent(mContext, SearchDeviceActivity.class));
                                            }
                                        }
                                    });
                                }

                                break;
                            // Code 52 comes from isGpsOpen; initGPS opens the location settings,
                            // and the result returns through onActivityResult with request code 2.
                            case 52://定位
                                initGPS();
                                break;
                            // Asks for camera and both location permissions; once granted,
                            // Bluetooth and GPS are checked again before the scanner opens, and
                            // either check may start its own side flow.
                            case locationPermissionsCameraIndex://前台定位 相机

                                if(getActivity()!=null){
                                    String per3[] = new String[]{Manifest.permission.CAMERA,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION};
                                    PermissoinUploadUtil.getInstance().requestPermission("1,2",getActivity(), per3, new PermissoinUploadUtil.PermissionCallback() {
                                        @Override
                                        public void OnPermissionCallback(boolean permission) {
                                            if(permission){
                                                if(isOpenBluetooth()){
                                                    if(isAndroid_6()){
                                                        if(isGpsOpen()){
                                                            startScanActivity();
                                                        }
                                                    }else{
                                                        startScanActivity();
                                                    }
                                                }

                                            }
                                        }
                                    });
                                }
                                break;
                            // API 31+ bind path: once the permission set is granted, Bluetooth is
                            // checked again before the search screen opens. A denial leaves the
                            // dialog closed with nothing further.
                            case blueScanConnectLocationPermissionsIndex://android 12 权限

                                if(getActivity()!=null && isAndroid_12()){
                                    final String per2[] = UtePermissionsUtils.getInstance().bluethoothScanConnectLocationPermissions();
                                    new RxPermissions(getActivity())
                                            .request(per2)
                                            .subscribe(new Action1<Boolean>() {
                                                @Override
                                                public void call(Boolean aBoolean) {
                                                    if(aBoolean){
                                                        if(isOpenBluetooth()){
                                                            startSearchActivity();
                                                        }
                                                    }
                                                }
                                            });
                                }

                                break;

                            // API 31+ scan path: once scan, connect, location and camera
                            // permissions are granted, Bluetooth is checked again before the
                            // scanner opens.
                            case bluethoothScanConnectLocationCameraPermissionsIndex://android 12 权限

                                if(getActivity()!=null && isAndroid_12()){
                                    final String  per4[] = UtePermissionsUtils.getInstance().bluethoothScanConnectLocationCameraPermissions();
                                    new RxPermissions(getActivity())
                                            .request(per4)
                                            .subscribe(new Action1<Boolean>() {
                                                @Override
                                                public void call(Boolean aBoolean) {
                                                    if(aBoolean){
                                                        if(isOpenBluetooth()){
                                                            startScanActivity();
                                                        }
                                                    }
                                                }
                                            });
                                }

                                break;
                            // Code 30 confirms the unbind. The pairing flag is checked again,
                            // because it may have changed while the dialog was open.
                            case 30:
                                if(GlobalVariable.IS_BT3_PAIRING){
                                    Utils.showToast(mContext,StringUtil.getInstance().getStringResources(R.string.bt3_pairing_hold_on));
                                }else{
                                    // With a live connection and a known BT3 device, the bonded
                                    // headset is disconnected first. A progress dialog runs and a
                                    // 5-second unbindTimeoutRunnable calls doUnbind if nothing
                                    // else does; otherwise the unbind happens at once.
                                    if(SPUtil.getInstance().getBleConnectStatus() && MainActivity.mBluetoothDeviceBt_3!=null){
                                        GlobalVariable.IS_MANUAL_UNBIND = true;
                                        ShowAlphaDialog.startProgressDialog("",getActivity());
                                        mHandler.postDelayed(unbindTimeoutRunnable,5000);
                                        ClsUtils.getInstance().disconnectBondDeviceHeadset();
                                    }else{
                                        doUnbind();
                                    }

                                }
                                break;
                        }
                        // The dialog is dismissed after every confirm action, including codes with
                        // no case.
                        dialog.dismiss();
                    }
                }
        );
        builder.setNegativeButton(StringUtil.getInstance().getStringResources(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(what==13){ //取消在线升级设置
                            mUpdates.clearUpdateSetting();
                        }else if(what==locationPermissionsForegroundIndex
                                || what==locationPermissionsCameraIndex
                                || what==blueScanConnectLocationPermissionsIndex
                                ||what == bluethoothScanConnectLocationCameraPermissionsIndex){
                            // Cancelling any permission explanation opens the in-app permission
                            // settings screen instead of only closing the dialog.
                            startActivity(new Intent(mContext, PermissionSettingsActivity.class));
                        }
                        dialog.dismiss();
                    }
                }
        );
        builder.create().show();
        // The message is set after the dialog is shown; for the four permission codes
        // updateMessage also relabels the two buttons with the permission texts.
        builder.setMessage(msg);
        if(what == locationPermissionsForegroundIndex
                || what == locationPermissionsCameraIndex
                || what == blueScanConnectLocationPermissionsIndex
                || what == bluethoothScanConnectLocationCameraPermissionsIndex){
            builder.updateMessage(StringUtil.getInstance().getStringResources(R.string.permission_dialog_confirm),StringUtil.getInstance().getStringResources(R.string.permission_dialog_cancel),msg);

        }
    }

    //设备已解绑
    public void  doUnbind() {

        //删除所有闹钟
        if(GetFunctionList.isSupportFunction_Sixth(131072)){
            // Stored alarms are deleted only when the Sixth-group flag 131072 is set, the same
            // flag that keeps the alarm row visible in isSupportFunction.
            UTESQLOperate.getInstance(MyApplication.getContext()).deleteAllAlarmClock();
        }
        //删除各种同步时间
        SyncDateUtils.getInstance().removeAllSyncDate();

        // Resets every stored per-device setting: function flags, language and push displays to 0,
        // sport lists to empty strings, the password to its default, bind status 0, physiological
        // flags, home items, device type 0, account id -1 and GPS ephemeris parameters.
        SPUtil.getInstance().clearFunctionList();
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
        SPUtil.getInstance().setSupSport("");
        SPUtil.getInstance().setSelectedSport("");
        SPUtil.getInstance().setSportManagementSelectedSports("");
        SPUtil.getInstance().setSportManagementSupLists("");
        SPUtil.getInstance().removeBodyConfirmNoLongerRemind();
        SPUtil.getInstance().setLastPassWord("1234");
        // Bind status 0 is what the 107 handler case and onResume read to switch the page to the
        // unbound layout.
        SPUtil.getInstance().setBindDeviceStatus(0);
        SPUtil.getInstance().setShowPhysiological(true);
        SPUtil.getInstance().setFirstOpenPhysiological(true);
        SPUtil.getInstance().setPhysiologicalSwitch(false);
        SPUtil.getInstance().removeHomeItemManageJson();
        SPUtil.getInstance().setDeviceType(0);
        SPUtil.getInstance().setBpHasSetPersonalInfo(false);
        SPUtil.getInstance().setAccountID(-1);
        SPUtil.getInstance().removeElSinkModel();
        SPUtil.getInstance().clearGPSEphemerisParams();

        AppRemindUtils.getInstance().resetAllAppRemindSwitch();
        // The connection flag is cleared before disconnecting, so views recomputed from here on
        // read the device as disconnected.
        mSPUtil.setBleConnectStatus(false);
        BLEServiceOperate.getInstance(mContext).disconnectOnly();
        mContext.sendBroadcast(new Intent("action_gatt_connect_failure_gloryfit"));
        // The server-side unbind runs in the background and its result is only logged, so local
        // unbinding does not wait for the network or depend on it.
        new aysncTaskUnbindDeviceOnUser().execute();
        // Cancels any command timeout and drops queued sync commands so that nothing is still sent
        // to the old device.
        CommandTimeOut.getInstance().cancelCommandTimeOut();
        SyncParameterUtils.getInstance(mContext).removeCommandAll();
        LogConnect.i("设备已解绑");
        // The page refresh runs 500 ms later through handler case 107, after the disconnect and
        // broadcasts above.
        mHandler.sendEmptyMessageDelayed(107,500);
        // Clears the manual-unbind flag that case 30 set before disconnecting the headset.
        GlobalVariable.IS_MANUAL_UNBIND = false;
        ShowAlphaDialog.dismissProgressDialog();
        // Removing the timeout here means that an unbind completed some other way does not run a
        // second time when the 5 seconds expire.
        if(unbindTimeoutRunnable!=null){
            mHandler.removeCallbacks(unbindTimeoutRunnable);
        }
    }
    /**
     * Posted with a 5000 ms delay by the unbind confirm case. If doUnbind has not removed it by
     * then, it closes the progress dialog and unbinds anyway.
     */
    private Runnable unbindTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            LogConnect.d("解绑超时");
            ShowAlphaDialog.dismissProgressDialog();
            doUnbind();
        }
    };

    /**
     * Tells the device to delete all its data, wipes the local tables and step totals, and
     * refreshes the home page.
     */
    private void resetAPP() {
        WriteCommandToBLE.getInstance(mContext).deleteDevicesAllData();

        UTESQLOperate.getInstance(mContext).isDeleteAllSQLTable();
        SPUtil.getInstance().setYcPedSteps(0);
        SPUtil.getInstance().setYcPedDistance(0);
        SPUtil.getInstance().setYcPedCalories(0);
        DataProcessing.getInstance(mContext).reSetSteps();
        FragmentHomePage.getInstance().updateSteps(0,0,0);

        // The device is marked disconnected before the views are recomputed, so isSupportFunction
        // hides the feature rows and updateBattery(0) hides the icon.
        SPUtil.getInstance().setBleConnectStatus(false);
        isSupportFunction();
        updateConnectStatus();
        updateBattery(0);
        FragmentHomePage.getInstance().updateConnectStatus();

    }




    /**
     * The badge appears when the stored firmware version has status 1 or the global flag is set,
     * and only while connected. With status 1 and no connection it stays hidden.
     */
    private void updateHasVersionInfo(){
        if(mUpdates==null){
            mUpdates = Updates.getInstance(mContext);
        }
        boolean ble_connected = SPUtil.getInstance().getBleConnectStatus();
        String imgLocalVersion = SPUtil.getInstance().getImgLocalVersion();
        int status = mUpdates.getBLEVersionStatus(imgLocalVersion);
        LogUpdate.i("SMARTPALY updateHasVersionInfo--status="+status+",IS_BLE_HAS_NEW_VERSION="+GlobalVariable.IS_BLE_HAS_NEW_VERSION);
        if(status==1||GlobalVariable.IS_BLE_HAS_NEW_VERSION){
            if(!ble_connected){
                iv_has_new_version_ble.setVisibility(View.GONE);
            }else{
                iv_has_new_version_ble.setVisibility(View.VISIBLE);
            }
        }else{
            iv_has_new_version_ble.setVisibility(View.GONE);
        }
    }


    /**
     * Reports the unbind to the server off the main thread.
     */
    private  class  aysncTaskUnbindDeviceOnUser extends AsyncTask<Integer, Integer, Integer> {
        /**
         * Stays 0 when there is no network, because the server call is skipped.
         */
        int flag = 0;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            long startTime = System.currentTimeMillis();
            // The request is made only when NetworkUtils reports a network; the elapsed time is
            // logged either way.
            if(NetworkUtils.getInstance(mContext).isNetworkAvailable()){
                flag = FriendsHttpPostUtils.getInstance(mContext).unbindDeviceOnUser();
                LogWeb.i("unbindDeviceOnUser flag ="+flag);
            }else{
                LogWeb.i("没网络，不需要绑定设备到用户");
            }
            long endTime = System.currentTimeMillis();
            LogWeb.i(" 耗时"+(endTime-startTime)+" 豪秒");
            return flag;
        }


        @Override
        protected void onPostExecute(Integer aFlag) {
            super.onPostExecute(aFlag);
            LogWeb.i("onPostExecute flag ="+aFlag);
        }
    }

    /**
     * Fills each status label from its stored switch; rows whose feature the device lacks are
     * hidden by isSupportFunction, not here.
     */
    private void updateSwitchStatus(){
        if (mSPUtil.getCallRemindSwitch()) {//call
            call_remind_status.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
        } else {
            call_remind_status.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
        }
        if (mSPUtil.getSmsRemindSwitch()) {//sms
            sms_remind_status.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
        } else {
            sms_remind_status.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
        }

        // True when at least one per-app notification switch is on.
        boolean isOpenAPPNotify = getAPPSwitchStatus();//app
        if(isOpenAPPNotify){
            app_remind_status.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
        }else{
            app_remind_status.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
        }

        if(UTESQLOperate.getInstance(mContext).isAlarmClockOpen()){//闹钟
            alarm_remind_status.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
        }else{
            alarm_remind_status.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
        }
        if(UTESQLOperate.getInstance(mContext).isEventOpen()){//事件提醒
            event_remind_status.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
        }else{
            event_remind_status.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
        }

        if (mSPUtil.getSittingRemindSwitch()) {//久坐

            sit_remind_status.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
        } else {
            sit_remind_status.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
        }

        if (mSPUtil.getRaiseHandBrightScreenSwitch()) {//抬手亮屏
            raise_hand_bright_status.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
        } else {
            raise_hand_bright_status.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
        }

        // Do-not-disturb counts as open when any of its time, motor or message switches is on.
        if (mSPUtil.getDoNotDisturbTimeSwitch() || mSPUtil.getDoNotDisturbMotorSwitch() || mSPUtil.getDoNotDisturbMessageSwitch()) {//勿扰
            do_not_disturb_status.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
        } else {
            do_not_disturb_status.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
        }


        boolean isSupport24HourRate = GetFunctionList.isSupportFunction_Second(16384);//是否支持24小时心率
        boolean isCustomizeRateSetting = GetFunctionList.isSupportFunction_11(8388608);
        LogHome.i(TAG,"isSupport24HourRate="+isSupport24HourRate+","+isCustomizeRateSetting);
        // The eleventh-group flag 8388608 takes precedence: if it is set, the auto switch drives
        // the label even when 24-hour heart rate is also supported. With neither flag the label is
        // hidden.
        if(isCustomizeRateSetting){
            heart_rate_monitoring_status.setVisibility(View.VISIBLE);
            boolean rateAutoSwitch = SPUtil.getInstance().getRateAutoSwitch();
            if (rateAutoSwitch) { //心率
                heart_rate_monitoring_status.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
            } else {            heart_rate_monitoring_status.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
            }
        }else if(isSupport24HourRate){
            heart_rate_monitoring_status.setVisibility(View.VISIBLE);
            if (mSPUtil.getRate24HourSwitch()) { //心率
                heart_rate_monitoring_status.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
            } else {            heart_rate_monitoring_status.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
            }
        }else{
            heart_rate_monitoring_status.setVisibility(View.GONE);
        }

        if (mSPUtil.getTemperatureAutoSwitch()) { //体温
            temperature_setting_status.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
        } else {
            temperature_setting_status.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
        }

        if (mSPUtil.getOxygenAutoSwitch()) { //血氧
            oxygen_setting_status.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
        } else {
            oxygen_setting_status.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
        }
        if (mSPUtil.getMoodAutoSwitch()) { //情绪
            mood_setting_status.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
        } else {
            mood_setting_status.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
        }

        if (mSPUtil.getDrinkWaterRemindSwitch()) { //喝水提醒
            drinking_status.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
        } else {
            drinking_status.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
        }

        if (mSPUtil.getWashHandsRemindSwitch()) { //洗手提醒
            wash_hands_status.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
        } else {
            wash_hands_status.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
        }

        if (mSPUtil.getEndCallReplySmsSwitch()) { //挂断回复短信
            sms_reply_status.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
        } else {
            sms_reply_status.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
        }
        // Blood-pressure setting counts as open when either the auto switch or the morning switch
        // is on.
        if (mSPUtil.getBloodPressureAutoSwitch() || mSPUtil.getBpMorningAutoSwitch()) { //血压设置
            blood_pressure_setting_status.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
        } else {
            blood_pressure_setting_status.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
        }
        if (mSPUtil.getBpAutoSwitch()) { //血压定时测试
            bp_time_setting_status.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
        } else {
            bp_time_setting_status.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
        }
        if (mSPUtil.getHrvAutoSwitch()) { //心脏状态设置
            hrv_setting_status.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
        } else {
            hrv_setting_status.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
        }

    }
    /*
全局搜索  app列表 状态
 */
    private boolean getAPPSwitchStatus() {
        // Ors every per-app remind switch. Because || short-circuits, the getters after the first
        // true switch are not called, and the result is true.
        boolean isOpenAPPNotify = false;

        isOpenAPPNotify = isOpenAPPNotify || mSPUtil.getLinkedinRemindSwitch();
        isOpenAPPNotify = isOpenAPPNotify || mSPUtil.getInstagramRemindSwitch();
        isOpenAPPNotify = isOpenAPPNotify || mSPUtil.getViberRemindSwitch();
        isOpenAPPNotify = isOpenAPPNotify || mSPUtil.getKakaoTalkRemindSwitch();
        isOpenAPPNotify = isOpenAPPNotify || mSPUtil.getVkontakteRemindSwitch();
        isOpenAPPNotify = isOpenAPPNotify || mSPUtil.getSnapchatRemindSwitch();
        isOpenAPPNotify = isOpenAPPNotify || mSPUtil.getGooglePlusRemindSwitch();
        isOpenAPPNotify = isOpenAPPNotify || mSPUtil.getGmailRemindSwitch();
        isOpenAPPNotify = isOpenAPPNotify || mSPUtil.getQQRemindSwitch();
        isOpenAPPNotify = isOpenAPPNotify || mSPUtil.getWechatRemindSwitch();
        isOpenAPPNotify = isOpenAPPNotify || mSPUtil.getFacebookRemindSwitch();
        isOpenAPPNotify = isOpenAPPNotify || mSPUtil.getFacebookMessengerRemindSwitch();
        isOpenAPPNotify = isOpenAPPNotify || mSPUtil.getTwitterRemindSwitch();
        isOpenAPPNotify = isOpenAPPNotify || mSPUtil.getWhatsappRemindSwitch();


        isOpenAPPNotify = isOpenAPPNotify || mSPUtil.getLineRemindSwitch();
        isOpenAPPNotify = isOpenAPPNotify || mSPUtil.getSkypeRemindSwitch();
        isOpenAPPNotify = isOpenAPPNotify || mSPUtil.getHangoutsRemindSwitch();
        isOpenAPPNotify = isOpenAPPNotify || mSPUtil.getFlickrRemindSwitch();
        isOpenAPPNotify = isOpenAPPNotify || mSPUtil.getTumblrRemindSwitch();
        isOpenAPPNotify = isOpenAPPNotify || mSPUtil.getPinterestRemindSwitch();
        isOpenAPPNotify = isOpenAPPNotify || mSPUtil.getYoutubeRemindSwitch();
        isOpenAPPNotify = isOpenAPPNotify || mSPUtil.getTelegramRemindSwitch();

        isOpenAPPNotify = isOpenAPPNotify || mSPUtil.getTruecallerRemindSwitch();
        isOpenAPPNotify = isOpenAPPNotify || mSPUtil.getPaytmRemindSwitch();
        isOpenAPPNotify = isOpenAPPNotify || mSPUtil.getZaloRemindSwitch();
        isOpenAPPNotify = isOpenAPPNotify || mSPUtil.getZaloRemindSwitch();

        isOpenAPPNotify = isOpenAPPNotify || mSPUtil.getMicrosoftTeamsRemindSwitch();
        isOpenAPPNotify = isOpenAPPNotify || mSPUtil.getMaxRemindSwitch();
        isOpenAPPNotify = isOpenAPPNotify || mSPUtil.getVKMessengerRemindSwitch();
        isOpenAPPNotify = isOpenAPPNotify || mSPUtil.getOKRemindSwitch();
        isOpenAPPNotify = isOpenAPPNotify || mSPUtil.getYandexTelemostRemindSwitch();

        isOpenAPPNotify = isOpenAPPNotify || mSPUtil.getRUZenRemindSwitch();
        isOpenAPPNotify = isOpenAPPNotify || mSPUtil.getMailRemindSwitch();
        isOpenAPPNotify = isOpenAPPNotify || mSPUtil.getYandexMailRemindSwitch();
        isOpenAPPNotify = isOpenAPPNotify || mSPUtil.getWhatsAppBusinessRemindSwitch();


        return  isOpenAPPNotify;


    }

    /*
快捷开关状态变化回调
 */
    private QuickSwitchListener mQuickSwitchListener = new QuickSwitchListener() {
        @Override
        public void OnSwitchChange(int functionType, boolean isOpen) {
            // Called by DataProcessing after registration in onResume. The values go into a Bundle
            // on a message with what ENABLE_BT, so the label change runs on the main thread.
            LogQuickSwitch.i("smart functionType="+functionType+",isOpen="+isOpen);
            Message message = new Message();
            message.what = ENABLE_BT;
            Bundle extras = new Bundle();
            extras.putInt("QuickSwitchFunctionType",functionType);
            extras.putBoolean("QuickSwitchIsOpen",isOpen);
            message.setData(extras);
            mHandler.sendMessage(message);

        }
    };

    private void updateQuickSwitchStatus(int functionType,boolean isOpen){
        // The label text starts as closed and becomes open only when isOpen is true; one string
        // serves every function type below.
        String close = StringUtil.getInstance().getStringResources(R.string.has_close);

        if (isOpen){
            close = StringUtil.getInstance().getStringResources(R.string.has_open);
        }
        // Each known function type updates one row's label; a type not listed here changes
        // nothing.
        if(functionType == 131072){ //抬手亮屏
            raise_hand_bright_status.setText(close);
        }else if(functionType == 262144) { //久坐提醒
            sit_remind_status.setText(close);
        }else if(functionType == 524288) { //勿扰
            do_not_disturb_status.setText(close);
        }else if(functionType == 4194304) { //心率快捷开关
            heart_rate_monitoring_status.setText(close);
        }else if(functionType == 2097152) { //短信快捷开关
            // The SMS case needs a live activity to request permissions, so a detached fragment
            // skips it.
            if(getActivity()==null){
                return;
            }
            // The SMS and contacts permissions are requested before the label is set. Denial shows
            // closed whatever isOpen says; isOpen can be used inside the callback because the
            // parameter is never reassigned.
            new RxPermissions(getActivity())
                    .request(Manifest.permission.RECEIVE_SMS,Manifest.permission.READ_CONTACTS)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if(aBoolean){ //作用是 手动在设置里修改权限后刷新状态
                                if(isOpen){
                                    sms_remind_status.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
                                }else{
                                    sms_remind_status.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
                                }
                            }else{
                                sms_remind_status.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
                            }
                        }
                    });
        }

    }
    private void  initTimedTest(){
        // The add row is bound here rather than in mfindViewById, so this method must run once per
        // view creation.
        rl_add_bp_timed_test = (RelativeLayout) view.findViewById(R.id.rl_add_bp_timed_test);
        rl_add_bp_timed_test.setOnClickListener(this);
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        // The adapter is built over the list held in the field at that moment; the field is
        // initialized with the fragment, so this is an empty list until updateTimedTest supplies
        // data.
        mBpTimedTestRecyclerAdapter = new BpTimedTestRecyclerAdapter(mBpTimedTestInfoList);
        // A staggered grid with one vertical span lays the entries out as a plain vertical list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mBpTimedTestRecyclerAdapter);
        mBpTimedTestRecyclerAdapter.setOnItemClickListener(new BpTimedTestRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int status) {// 开关状态   1表示开关  0表示编辑
                // Reads from the field, which updateTimedTest replaces on each reload, so
                // positions must match the list last passed to notifyData.
                BpTimedTestInfo bpTimedTestInfo= mBpTimedTestInfoList.get(position);
                if(status==1){
                    // A stored status of 1 becomes 0; any other value becomes 1. The change is
                    // saved, the row is redrawn with a payload, and the whole timed-test set is
                    // sent to the device.
                    int timedTestStatus = bpTimedTestInfo.getTimedTestStatus()==1?0:1;
                    bpTimedTestInfo.setTimedTestStatus(timedTestStatus);
                    UTESQLOperate.getInstance(mContext).saveBpTimedTest(bpTimedTestInfo);
                    mBpTimedTestRecyclerAdapter.notifyItemChanged(position,"UTE");
                    sendBpTmedCommand();
                }else if(status==0){
                    // Edit mode (status key 1) passes the entry's id; the editor's result returns
                    // with request code 101.
                    Intent intent = new Intent(mContext, BpTimedAddActivity.class);
                    intent.putExtra("bp_timed_test_status_key", 1);
                    intent.putExtra("bp_timed_test_id_key", bpTimedTestInfo.getTimedTestId());
                    startActivityForResult(intent, 101);

                }else{
                    // Any other item status shows the not-connected dialog.
                    showAlphaDismissDialog(1);
                }
            }
        });
    }
    private RecyclerView mRecyclerView;
    private BpTimedTestRecyclerAdapter mBpTimedTestRecyclerAdapter;
    private List<BpTimedTestInfo> mBpTimedTestInfoList = new ArrayList<>();

    private void updateTimedTest(boolean isSendCommand){
        // Reloads all entries from the database and replaces the field, so the adapter has to
        // receive the new list through notifyData below.
        mBpTimedTestInfoList = UTESQLOperate.getInstance(mContext).queryBpTimedTestAll();
        // With fewer than 4 stored entries, four default entries are appended to whatever was
        // loaded (two stored rows become six in memory), saved, and reloaded so the list matches
        // the database.
        if(mBpTimedTestInfoList.size()<4){ //默认设置四条定时测试
            BpTimedTestInfo bpTimedTestInfo1 =  new BpTimedTestInfo(1,0,10,0);
            mBpTimedTestInfoList.add(bpTimedTestInfo1);
            BpTimedTestInfo bpTimedTestInfo2 =  new BpTimedTestInfo(2,0,12,0);
            mBpTimedTestInfoList.add(bpTimedTestInfo2);
            BpTimedTestInfo bpTimedTestInfo3 =  new BpTimedTestInfo(3,0,16,0);
            mBpTimedTestInfoList.add(bpTimedTestInfo3);
            BpTimedTestInfo bpTimedTestInfo4 =  new BpTimedTestInfo(4,0,18,0);
            mBpTimedTestInfoList.add(bpTimedTestInfo4);
            UTESQLOperate.getInstance(mContext).saveBpTimedTest(mBpTimedTestInfoList);
            mBpTimedTestInfoList = UTESQLOperate.getInstance(mContext).queryBpTimedTestAll();
        }
        mBpTimedTestRecyclerAdapter.notifyData(mBpTimedTestInfoList);
        // The add row's visibility depends on the reloaded count, so it is recalculated after
        // every reload.
        setVisibilityTimedTestAdd();
        // Only the reloads triggered by the editor's 103 or 104 results send the schedule; the one
        // from updateConnectStatus does not.
        if(isSendCommand){
            LogSync.i("发送定时测试指令");
            sendBpTmedCommand();
        }
    }

    private  void setVisibilityTimedTestAdd(){
        // The add row is shown only on devices that support 12 timed tests and only while fewer
        // than 12 exist: 11 entries show it, 12 hide it, and unsupported devices never show it.
        if(SPUtil.getInstance().getSuportBpTimedTest12()){
            if(mBpTimedTestInfoList.size()>=12){
                rl_add_bp_timed_test.setVisibility(View.GONE);
            }else{
                rl_add_bp_timed_test.setVisibility(View.VISIBLE);
            }
        }else{
            rl_add_bp_timed_test.setVisibility(View.GONE);
        }

    }
    private void sendBpTmedCommand(){
        // When a sync may start now, the blood-pressure protocol is sent with data type 0 and
        // index 111 is recorded. Otherwise indexes 105 and 111 are added to the pending command
        // list for a later sync.
        if (GlobalVariable.SYNC_CLICK_ENABLE) {
            int dataType = 0;
            WriteCommandToBLE.getInstance(mContext).syncBpProtocol(dataType);
            SyncParameterUtils.getInstance(mContext).addCommandIndex(111);
        } else {
            SyncParameterUtils.getInstance(mContext).getCommandIndex().add(105);
            SyncParameterUtils.getInstance(mContext).getCommandIndex().add(111);
        }
        // The image-only confirmation toast appears in both branches, whether the command was sent
        // or only queued.
        showAlphaDismissDialog(28);
    }


}
