/*
 * Hosts the app's four-tab main screen and drives reconnection and classic Bluetooth pairing for
 * the bound wearable. onCreate builds the tab pager and registers mReceiver and EventBus. A second
 * later it broadcasts a scan action, which mReceiver turns into autoConnectRunnable; that runnable
 * asks the BLE service to reconnect the last stored address. A version-read broadcast reports
 * device info, fetches app messages and may offer an earphone scan, while start-pairing broadcasts
 * lead through directCreateBond or pairing63EDevices to bonding and profile steps tracked in the
 * static mBluetoothDeviceBt_3 and GlobalVariable flags. A bottom quit bar toggled by the back key
 * offers go-home, exit and cancel.
 */
package com.yc.pedometer;

import android.app.FragmentManager;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.yc.gloryfit.R;
import com.yc.pedometer.bean.eventbus.EventBusMessageNotify;
import com.yc.pedometer.ble.ClsUtils;
import com.yc.pedometer.ble.DevicePlatform;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.customview.NoTitleDoubleDialog;
import com.yc.pedometer.customview.ScreenUtils;
import com.yc.pedometer.fragment.BtConnectGuideMainDialogFragment;
import com.yc.pedometer.fragment.CustomViewPager;
import com.yc.pedometer.fragment.FragAdapter;
import com.yc.pedometer.fragment.FragmentHomePage;
import com.yc.pedometer.fragment.FragmentMine;
import com.yc.pedometer.fragment.FragmentSmartPlay;
import com.yc.pedometer.fragment.ScannerFragment;
import com.yc.pedometer.log.LogConnect;
import com.yc.pedometer.log.LogHome;
import com.yc.pedometer.log.LogUpDownload;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.model.home.MainModelImpl;
import com.yc.pedometer.net.entity.result.GetAppMessageResult;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.sports.fragment.HomepageFragment;
import com.yc.pedometer.ui.dialog.NotifyMessageTipDialog;
import com.yc.pedometer.update.notify.NotifyMessageWebActivity;
import com.yc.pedometer.utils.GattDeviveConnection;
import com.yc.pedometer.utils.RegisterReceiverUtils;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.update.Updates;
import com.yc.pedometer.utils.ScanPairingBtUtil;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.SyncParameterUtils;
import com.yc.zhichi.ShowFloatWinProjectChecker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseDrawsActivity implements View.OnClickListener, ScannerFragment.OnDeviceSelectedListener {
    private final String TAG = MainActivity.class.getSimpleName();

    private LinearLayout mWeekly, mHomePage, mSmartPlay, mPersonalCenter;
    private CustomViewPager vp;
    private TextView bottom_text_homepage, bottom_text_weekly, bottom_text_smartplay, bottom_text_personalcenter;
    private ImageButton bottom_img_homepage, bottom_img_weekly, bottom_img_smartplay, bottom_img_personalcenter;
    private WriteCommandToBLE mWriteCommand;

    private FragmentHomePage mFragmentHomePage;
    private HomepageFragment mHomepageFragment;
    private FragmentMine mFragmentMine;
    private FragmentSmartPlay mFragmentSmartPlay;


    private Context mContext;
    private BLEServiceOperate mBLEServiceOperate;
    private BluetoothLeService mBluetoothLeService;
    /**
     * Created while the activity is built on the main thread, so every delayed task here,
     * including the process exit and the quit-bar hiding, runs on the UI thread; removeCallbacks
     * on it cancels pending runnables by identity.
     */
    private Handler mHandler = new Handler();
    private boolean isRequestBluetoothPermissions = false;
    private MainModelImpl model;

    /**
     * Service UUID used only by connectBt3_0 when it opens the RFCOMM socket.
     */
    private static final String MY_UUID = "00001203-0000-1000-8000-00805f9b34fb";
    /**
     * Raised when a start-pairing broadcast is handled, lowered when a scan hit matches or when a
     * discovery finishes, so a discovery that ends with it still raised found no match.
     */
    public boolean reScanBt = false;
    /**
     * Set when a guide-dialog broadcast arrives while another activity is current; onResume
     * consumes it and shows the dialog then.
     */
    private boolean isShowBtDialog = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHome.i("生命周期--onCreate");
        setContentView(R.layout.activity_main);
        mContext = getApplicationContext();
        model = new MainModelImpl();
        // Marks that the service may be restarted after exit; in this file only the quit button
        // sets it back to false.
        SPUtil.getInstance().setExitRestartService(true);

        mBLEServiceOperate = BLEServiceOperate.getInstance(mContext);
        mBluetoothLeService = mBLEServiceOperate.getBleService();
        LogHome.i("mmBLEServiceOperate=" + mBLEServiceOperate + ",mBluetoothLeService=" + mBluetoothLeService);
        // The service can be absent at this point, so setActivity is called only when
        // getBleService returned one; later paths such as autoConnectRunnable and
        // checkConnectStatus read getBleService again instead of trusting this field.
        if (mBluetoothLeService != null) {
            mBluetoothLeService.setActivity(this);
        }
        mWriteCommand = WriteCommandToBLE.getInstance(mContext);

        initView();
        initViewPage();
        // Bind status 1 opens the home tab at index 0; any other value opens tab 2, so an unbound
        // user lands on the device tab.
        int bindDeviceStatus = SPUtil.getInstance().getBindDeviceStatus();
        //判断本地是否有绑定设备
        if (bindDeviceStatus != 1)
            setTabSelection(2);
        else
            setTabSelection(0);


        // Both registrations are undone in onDestroy and must stay paired with it, or broadcasts
        // and events keep reaching a destroyed activity.
        registerReceiverMethod();
        EventBus.getDefault().register(this);

        // Runs one second after creation. When the BLE feature exists, the service is bound but
        // has no GATT yet and the adapter is enabled, it sends the scan broadcast; mReceiver then
        // schedules autoConnectRunnable a further second later, so a reconnect attempt starts
        // about two seconds after onCreate.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                //判断是否支持蓝牙
                if (!mContext.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
                    Toast.makeText(mContext, R.string.not_support_ble, Toast.LENGTH_SHORT).show();
                } else {
                    if (BLEServiceOperate.getInstance(mContext).getBleService() != null) {
                        if (BLEServiceOperate.getInstance(mContext).getBleService().mBluetoothGatt == null) {
                            if (mBluetoothAdapter == null && !BLEServiceOperate.getInstance(mContext).isSupportBle4_0()) {
                                finish();

                            }
                            mBluetoothAdapter = BLEServiceOperate.getInstance(mContext).getBluetoothAdapter();

                            if (mBluetoothAdapter.isEnabled()) {
                                sendBroadcast(new Intent("ble_scan_action_gloryfit"));
                            }
                        }
                    }
                }
            }
        }, 1000);


        // Must run after setContentView, since it looks up the quit bar views that OnKeyBack,
        // onResume and onClick use.
        initQuitBar();

    }

    private NotifyMessageTipDialog notifyDialog = null;

    /**
     * Binds the four bottom tab layouts, icons and labels that setTabSelection and clearSelection
     * restyle, and routes the tab clicks to onClick.
     */
    private void initView() {
        mHomePage = (LinearLayout) findViewById(R.id.bottom_layout_homepage);
        mSmartPlay = (LinearLayout) findViewById(R.id.bottom_layout_smartplay);
        mPersonalCenter = (LinearLayout) findViewById(R.id.bottom_layout_personalcenter);
        mWeekly = (LinearLayout) findViewById(R.id.bottom_layout_weekly);

        bottom_img_homepage = (ImageButton) findViewById(R.id.bottom_img_homepage);
        bottom_img_smartplay = (ImageButton) findViewById(R.id.bottom_img_smartplay);
        bottom_img_personalcenter = (ImageButton) findViewById(R.id.bottom_img_personancenter);
        bottom_img_weekly = (ImageButton) findViewById(R.id.bottom_img_weekly);

        bottom_text_homepage = (TextView) findViewById(R.id.bottom_text_homepage);
        bottom_text_smartplay = (TextView) findViewById(R.id.bottom_text_smartplay);

        bottom_text_personalcenter = (TextView) findViewById(R.id.bottom_text_personalcenter);
        bottom_text_weekly = (TextView) findViewById(R.id.bottom_text_weekly);

        mHomePage.setOnClickListener(this);
        mSmartPlay.setOnClickListener(this);
        mPersonalCenter.setOnClickListener(this);
        mWeekly.setOnClickListener(this);

        clRoot = findViewById(R.id.clRoot);
        ScreenUtils.setViewBarHeightAndroid15(this);


    }

    @Override
    public void onClick(View v) {
        // Tab layouts map to pager indexes 0 to 3; the three quit-bar buttons registered in
        // initQuitBar also land here.
        switch (v.getId()) {
            case R.id.bottom_layout_homepage:
                setTabSelection(0);
                break;
            case R.id.bottom_layout_weekly:
                setTabSelection(1);
                break;
            case R.id.bottom_layout_smartplay:
                setTabSelection(2);
                break;
            case R.id.bottom_layout_personalcenter:
                setTabSelection(3);

                break;
            // Brings up the launcher home screen instead of finishing, so this activity and its
            // receiver stay alive in the background.
            case R.id.yc_quit_bar_trunback: {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);

                break;
            }
            // Full exit: clears the restart flag and the update flag, drops the BLE link and
            // unbinds the service, requests finish, then ends the process 100 ms later through a
            // handler post.
            case R.id.yc_quit_bar_quit: {
                SPUtil.getInstance().setExitRestartService(false);
                GlobalVariable.BLE_UPDATE = false;

                mBLEServiceOperate.disconnectOnly();
                mBLEServiceOperate.unBindService();
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        System.exit(0);
                    }
                }, 100);
                finish();
                break;
            }
            // Cancel acts only while the bar is open; with back false it does nothing, because
            // OnKeyBack would otherwise slide the bar in.
            case R.id.yc_quit_bar_cancel: {
                if (back)
                    OnKeyBack();
                break;
            }
        }
    }

    private RelativeLayout clRoot;


    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Static, so the classic-Bluetooth device outlives a single instance of this activity; the
     * bonding paths set it, profile disconnects read it, and only the remove-bond broadcast clears
     * it.
     */
    public static BluetoothDevice mBluetoothDeviceBt_3;


    private FragAdapter adapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();


    private void initViewPage() {
        vp = (CustomViewPager) findViewById(R.id.vp_main);
        //用来存放Fragment

        mFragmentHomePage = FragmentHomePage.getInstance();
        mFragmentSmartPlay = FragmentSmartPlay.getInstance();
        mFragmentMine = FragmentMine.getInstance();
        mHomepageFragment = HomepageFragment.getInstance();

        // The order of these adds fixes the tab indexes: 0 home page, 1 sport home page, 2 smart
        // play, 3 mine, matching setTabSelection.
        fragments.add(mFragmentHomePage);
        fragments.add(mHomepageFragment);
        fragments.add(mFragmentSmartPlay);
        fragments.add(mFragmentMine);

        //为viewpager设置adapter,设置点击选项卡时viewpager切换界面
        adapter = new FragAdapter(getSupportFragmentManager(), fragments);
        vp.setAdapter(adapter);
        // A limit of 4 with four pages keeps every fragment retained, so the receiver can call
        // into mFragmentSmartPlay and mFragmentHomePage whichever tab is visible.
        vp.setOffscreenPageLimit(4);

        // Paging is switched off here, so page changes come from setTabSelection calls made by tab
        // clicks and broadcasts.
        vp.setPagingEnabled(false);


    }

    /**
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param index 每个tab页对应的下标。0表示首页，1表示运动，2表示设备，3表示我的。
     */
    private void setTabSelection(int index) {
        // Every tab is reset to its default look first, so at most one tab is highlighted
        // afterwards; an index outside 0 to 3 still goes to the pager but leaves all four tabs
        // unhighlighted.
        clearSelection();
        vp.setCurrentItem(index);
        switch (index) {
            case 0:

                bottom_img_homepage.setImageResource(R.drawable.tabbar_home_selected);
                bottom_text_homepage.setTextColor(getResources().getColor(R.color.setting_bg_color));

                break;
            case 1:
                bottom_img_weekly.setImageResource(R.drawable.tabbar_sport_selected);
                bottom_text_weekly.setTextColor(getResources().getColor(R.color.setting_bg_color));
                break;

            case 2:
                bottom_img_smartplay.setImageResource(R.drawable.tabbar_device_selected);
                bottom_text_smartplay.setTextColor(getResources().getColor(R.color.setting_bg_color));

                break;
            case 3:
                bottom_img_personalcenter.setImageResource(R.drawable.tabbar_my_selected);
                bottom_text_personalcenter.setTextColor(getResources().getColor(R.color.setting_bg_color));
                break;
            default:
                break;
        }
    }

    /**
     * Gives every tab icon its default drawable and every label the same grey; setTabSelection
     * then overrides one of them.
     */
    private void clearSelection() {
        //未选中， 默认颜色
        bottom_img_homepage.setImageResource(R.drawable.tabbar_home_default);
        bottom_text_homepage.setTextColor(Color.parseColor("#82858b"));

        bottom_img_smartplay.setImageResource(R.drawable.tabbar_device_default);
        bottom_text_smartplay.setTextColor(Color.parseColor("#82858b"));

        bottom_img_personalcenter.setImageResource(R.drawable.tabbar_my_default);
        bottom_text_personalcenter.setTextColor(Color.parseColor("#82858b"));

        bottom_img_weekly.setImageResource(R.drawable.tabbar_sport_default);
        bottom_text_weekly.setTextColor(Color.parseColor("#82858b"));
    }


    /**
     * 自动重连已绑定的设备
     */
    private Runnable autoConnectRunnable = new Runnable() {
        // Reads the stored last address and refreshes mBluetoothLeService from the service holder.
        // With no service nothing happens, and without BLE 4.0 support only a toast appears. An
        // all-zero or empty address, or bind status 0, switches to tab 2; otherwise a connect to
        // the address is requested unless CONNECTION_STATUS is already 1.
        @Override
        public void run() {

            String address = SPUtil.getInstance().getLastConnectDeviceAddress();
            if (mBLEServiceOperate != null) {
                mBluetoothLeService = mBLEServiceOperate.getBleService();
            }
            if (null != mBluetoothLeService) {
                if (!mBLEServiceOperate.isSupportBle4_0()) {
                    Toast.makeText(mContext, R.string.not_support_ble, Toast.LENGTH_SHORT).show();
                } else {
                    // Example: an empty stored address, or a real address with bind status 0, both
                    // end on tab 2 without any connection attempt.
                    if (address.equals("00:00:00:00:00:00") || address.equals("") || (SPUtil.getInstance().getBindDeviceStatus() == 0)) {


                        setTabSelection(2);
                    } else {
                        LogHome.i("MianActivity里面建立重新连接已绑定的设备 CONNECTION_STATUS =" + GlobalVariable.CONNECTION_STATUS);

                        if (GlobalVariable.CONNECTION_STATUS != 1) {
                            // The second argument here is 20, while checkConnectStatus passes 21
                            // on its own reconnect path.
                            mBluetoothLeService.connect(address, 20);
                        }
                    }
                }

            }

            // Also drops later pending posts of this runnable: scan broadcasts half a second apart
            // queue two runs, and the first run removes the second, leaving one connect attempt.
            mHandler.removeCallbacks(autoConnectRunnable);
        }
    };

    /**
     * 接收连接、版本、电量及BT3.0配对等广播
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // One dispatcher for every action added in registerReceiverMethod; each branch compares
        // the action and handles one kind of event.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Reconnection is scheduled only when the stored address is neither all-zero nor
            // empty, binding is not 0 and the adapter is on; without a usable binding it switches
            // to tab 2 instead.
            if (action.equals("ble_scan_action_gloryfit")) {
                String address = SPUtil.getInstance().getLastConnectDeviceAddress();
                if (!address.equals("00:00:00:00:00:00") && !address.equals("")
                        && SPUtil.getInstance().getBindDeviceStatus() != 0) {
                    mBLEServiceOperate = BLEServiceOperate.getInstance(mContext);
                    if (mBLEServiceOperate.getBluetoothAdapter().isEnabled()) {
                        mHandler.postDelayed(autoConnectRunnable, 1000);
                    }
                } else {
                    setTabSelection(2);
                }
            } else if (action.equals(GlobalVariable.READ_BLE_VERSION_ACTION)) {
                if (mFragmentSmartPlay != null) {
                    mFragmentSmartPlay.isSupportFunction();
                }
                // Runs only while the stored BLE flag says connected. The device prefix is the
                // part of the local image version before the first "V": "AB12V1.0" gives "AB12". A
                // version without "V", or one of two characters or fewer, keeps the default
                // prefix. A prefix containing "TM" leads to doDiscovery, which may offer an
                // earphone scan.
                if (SPUtil.getInstance().getBleConnectStatus()) {
                    String imgLocalVersion = SPUtil.getInstance().getImgLocalVersion();
                    String bleVersionOld = "RM07";
                    if (imgLocalVersion.contains("V")) {
                        if (imgLocalVersion.length() > 2) {
                            bleVersionOld = imgLocalVersion.substring(0, imgLocalVersion.indexOf("V"));
                        }
                        imgLocalVersion.substring(imgLocalVersion.indexOf("V"), imgLocalVersion.length());
                    }
                    // Each version read sends device info to analytics, requests the app message
                    // list and checks the firmware version.
                    postVersionToUmeng();
                    model.getAppMessageList();
                    Updates.getInstance(mContext).checkBLEVersion(null);
                    if (bleVersionOld != null && bleVersionOld.contains("TM")) {
                        LogHome.i(" 刚连接的是通话设备");
                        doDiscovery();
                    }
                }
            } else if ("action_gatt_connect_gloryfit".equals(action)) {
                // A GATT connection marks the device bound and refreshes both fragments at once,
                // then cancels any delayed refresh queued by an earlier failure broadcast.
                SPUtil.getInstance().setBindDeviceStatus(1);
                mFragmentSmartPlay.updateConnectStatus();
                mFragmentHomePage.updateConnectStatus();
                LogHome.i("收到连接成功的广播");
                mHandler.removeCallbacks(connectStatusRunnable);
            } else if (action.equals("action_gatt_connect_failure_gloryfit")) {
                LogHome.i("收到连接失败的广播");
                // A failure refreshes the fragments only after 5 seconds, so a success broadcast
                // inside that window cancels it; any pending pairing-status query is cancelled as
                // well.
                mHandler.postDelayed(connectStatusRunnable, 5000);
                if (queryBtPairingStatusRunnable != null) {
                    mHandler.removeCallbacks(queryBtPairingStatusRunnable);
                }
            } else if (action.equals("setting_exit_action_gloryfit")) {
                finish();
                System.exit(0);
            } else if (action.equals(GlobalVariable.READ_BATTERY_ACTION)) {
                if (mFragmentSmartPlay != null) {
                    int bleBatteryValue = SPUtil.getInstance().getBleBatteryValue();
                    mFragmentSmartPlay.updateBattery(bleBatteryValue);
                }
            } else if (action.equals(Intent.ACTION_LOCALE_CHANGED)) {
                // A locale change finishes the activity and kills its own process, so the app must
                // be launched again to continue.
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            } else if (action.equals("switch_to_smartplay_action_gloryfit")) {
                setTabSelection(2);
            } else if (action.equals("start_pairing_bt3_action_gloryfit")) {
                // Ignored while GlobalVariable.isPopupDialog is true. reScanBt is raised so that a
                // discovery ending without a match can retry. When the 8192 function check is
                // false and neither the ZK nor the JX platform check holds, the device is bonded
                // directly by stored address; otherwise pairing63EDevices checks the bonded list
                // and scans.
                LogConnect.d("是否扫描 isPopupDialog=" + GlobalVariable.isPopupDialog);
                if (!GlobalVariable.isPopupDialog) {
                    reScanBt = true;
                    if (!GetFunctionList.isSupportFunction_Seven(8192)
                            && !DevicePlatform.getInstance().isZKPlatform()
                            && !DevicePlatform.getInstance().isJXPlatform()) {
                        directCreateBond();
                    } else {
                        pairing63EDevices();
                    }
                }
            } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device == null) {
                    return;
                }
                String deviceName = device.getName();
                String deviceAddress = device.getAddress();
                if (deviceName == null || deviceAddress == null) {
                    return;
                }
                // Only unbonded hits count, and only when the stored device name contains the
                // hit's name and its address equals the last connected BLE address; hits without a
                // name or address were already dropped. A match lowers reScanBt, stops the scan
                // and requests bonding with IS_BT3_PAIRING raised; an exception lowers the flag
                // again.
                if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                    String connectDeviceName = SPUtil.getInstance().getConnectDeviceName("");
                    String lastConnectDeviceAddress = SPUtil.getInstance().getLastConnectDeviceAddress();
                    if (connectDeviceName.contains(deviceName) && lastConnectDeviceAddress.equals(deviceAddress)) {
                        reScanBt = false;
                        ScanPairingBtUtil.getInstance(mContext).stopScan();
                        try {
                            GlobalVariable.IS_BT3_PAIRING = true;
                            LogConnect.i("发起配对1 deviceName = " + deviceName + ",deviceAddress =" + deviceAddress);
                            boolean isCreateBond = ClsUtils.createBond(device.getClass(), device, 1);
                            mBluetoothDeviceBt_3 = device;
                            LogConnect.i("发起配对2 deviceName = " + deviceName + ",deviceAddress =" + deviceAddress
                                    + ",配对结果 = " + isCreateBond);
                        } catch (Exception e) {
                            e.printStackTrace();
                            GlobalVariable.IS_BT3_PAIRING = false;
                            LogConnect.i("发起配对 Exception =" + e);
                        }
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                LogConnect.d("BT 3.0 搜索完成 " + reScanBt);
                // reScanBt still raised here means no scan hit matched. One retry goes through
                // pairing63EDevices when the 8192 check holds, and the flag is lowered first, so a
                // second empty discovery does not retry again.
                if (reScanBt) {
                    LogConnect.d("BT 3.0 搜索完成 没搜索到设备 再次搜索");
                    reScanBt = false;
                    if (GetFunctionList.isSupportFunction_Seven(8192)) {
                        pairing63EDevices();
                    }
                }
            } else if ("start_remove_bond_bt3_action_gloryfit".equals(action)) {
                // Bond removal goes through ClsUtils on the stored device, and the reference is
                // dropped afterwards whether removal succeeded, failed or threw.
                if (mBluetoothDeviceBt_3 != null) {
                    try {
                        LogConnect.d("取消配对 BT 3.0 isRemoveBond = "
                                + ClsUtils.removeBond(mBluetoothDeviceBt_3.getClass(), mBluetoothDeviceBt_3)
                                + ",mBluetoothDeviceBt_3 =" + mBluetoothDeviceBt_3.getAddress());
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogConnect.d("取消配对 BT 3.0 Exception = " + e);
                    }
                    mBluetoothDeviceBt_3 = null;
                } else {
                    LogConnect.d("不需要取消配对 BT 3.0 mBluetoothDeviceBt_3 = " + mBluetoothDeviceBt_3);
                }
            } else if (TextUtils.equals(action, BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                // Reacts to bond changes of any device: both unbonding and a completed bond lower
                // IS_BT3_PAIRING, and a completed bond also connects the headset profile proxy for
                // that device through ClsUtils.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                int bondState = device.getBondState();
                LogConnect.d("配对状态 bondSate =" + bondState);
                switch (bondState) {
                    case BluetoothDevice.BOND_NONE:
                        LogConnect.d("已解除配对");
                        GlobalVariable.IS_BT3_PAIRING = false;
                        break;
                    case BluetoothDevice.BOND_BONDING:
                        LogConnect.d("正在配对...");
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        GlobalVariable.IS_BT3_PAIRING = false;
                        LogConnect.d("已配对");
                        ClsUtils.getInstance().connectBondDeviceProfileProxyHeadset(mContext, device, mBluetoothAdapter);
                        break;
                    default:
                        break;
                }
            } else if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
                // Adapter-level and A2DP disconnects share one rule: when the stored BLE flag says
                // connected, a classic-Bluetooth device is known and IS_MANUAL_UNBIND is set, the
                // flag is cleared and openDeviceBt3(false) is written. Clearing it first means the
                // command goes out once per manual unbind even when several profiles report a
                // disconnect.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, -1);
                LogConnect.d("=======111 BluetoothAdapter state:" + state);
                switch (state) {
                    case BluetoothProfile.STATE_DISCONNECTED:
                        LogConnect.d("=======111 STATE_DISCONNECTED 连接断开");
                        LogConnect.d("Adapter处解绑 连接状态 = " + SPUtil.getInstance().getBleConnectStatus()
                                + ",mBluetoothDeviceBt_3=" + mBluetoothDeviceBt_3
                                + "IS_MANUAL_UNBIND=" + GlobalVariable.IS_MANUAL_UNBIND);
                        if (SPUtil.getInstance().getBleConnectStatus() && mBluetoothDeviceBt_3 != null
                                && GlobalVariable.IS_MANUAL_UNBIND) {
                            GlobalVariable.IS_MANUAL_UNBIND = false;
                            WriteCommandToBLE.getInstance(mContext).openDeviceBt3(false);
                        }
                        break;
                    case BluetoothProfile.STATE_CONNECTING:
                        LogConnect.d("=======111 STATE_CONNECTING 连接中");
                        break;
                    case BluetoothProfile.STATE_CONNECTED:
                        LogConnect.d("=======111 STATE_CONNECTED 连接成功");
                        break;
                    case BluetoothProfile.STATE_DISCONNECTING:
                        LogConnect.d("=======111 STATE_DISCONNECTING 连接断开中");
                        break;
                    default:
                        break;
                }
            } else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                LogConnect.d("=======222 A2DP state:" + state);
                switch (state) {
                    case BluetoothProfile.STATE_DISCONNECTED:
                        LogConnect.d("=======222 A2DP 连接断开");
                        LogConnect.d("A2DP处解绑 连接状态 = " + SPUtil.getInstance().getBleConnectStatus()
                                + ",mBluetoothDeviceBt_3=" + mBluetoothDeviceBt_3
                                + "IS_MANUAL_UNBIND=" + GlobalVariable.IS_MANUAL_UNBIND);
                        if (SPUtil.getInstance().getBleConnectStatus() && mBluetoothDeviceBt_3 != null
                                && GlobalVariable.IS_MANUAL_UNBIND) {
                            GlobalVariable.IS_MANUAL_UNBIND = false;
                            WriteCommandToBLE.getInstance(mContext).openDeviceBt3(false);
                        }
                        break;
                    case BluetoothProfile.STATE_CONNECTING:
                        LogConnect.d("=======222 A2DP 连接中: " + device.getAddress() + " connecting");
                        break;
                    case BluetoothProfile.STATE_CONNECTED:
                        LogConnect.d("=======222 A2DP 连接成功 device: " + device.getAddress() + " connected");
                        break;
                    case BluetoothProfile.STATE_DISCONNECTING:
                        LogConnect.d("=======222 A2DP 连接断开中");
                        break;
                    default:
                        break;
                }
            } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
                // Headset state drives A2DP: once the headset profile connects, the A2DP proxy is
                // connected for the same device, and a headset disconnect asks ClsUtils to
                // disconnect A2DP.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                LogConnect.d("=======333 HFP state:" + state);
                switch (state) {
                    case BluetoothProfile.STATE_DISCONNECTED:
                        LogConnect.d("=======333 HFP 连接断开");
                        ClsUtils.getInstance().disconnectBondDeviceA2dp();
                        break;
                    case BluetoothProfile.STATE_CONNECTING:
                        LogConnect.d("=======333 HFP 连接中: " + device.getAddress() + " connecting");
                        break;
                    case BluetoothProfile.STATE_CONNECTED:
                        LogConnect.d("=======333 HFP 连接成功 device: " + device.getAddress() + " connected");
                        ClsUtils.getInstance().connectBondDeviceProfileProxyA2dp(mContext, device, mBluetoothAdapter);
                        break;
                    case BluetoothProfile.STATE_DISCONNECTING:
                        LogConnect.d("=======333 HFP 连接断开中");
                        break;
                    default:
                        break;
                }
            } else if (action.equals("popup_dialog_action_gloryfit")) {
                // The guide dialog appears only when MainActivity is the current activity, it is
                // resumed, no guide dialog is showing and no firmware update runs. The static
                // isDialogShowing flag is set before show, so a repeated broadcast does not stack
                // a second dialog. When another activity is current, isShowBtDialog defers the
                // request to onResume.
                boolean isMain = GlobalVariable.currentActivity.getClass().equals(MainActivity.class);
                LogUtils.i("弹窗 isMain=" + isMain + ",isShowBtDialog" + isShowBtDialog
                        + " activityIsResume = " + activityIsResume + ",updating="
                        + GlobalVariable.IS_RK_FIRWARE_UPDATING);
                if (isMain) {
                    if (!BtConnectGuideMainDialogFragment.isDialogShowing && activityIsResume
                            && !GlobalVariable.IS_RK_FIRWARE_UPDATING) {
                        BtConnectGuideMainDialogFragment.isDialogShowing = true;
                        new BtConnectGuideMainDialogFragment(MainActivity.this).show(bottom_img_homepage);
                    }
                } else {
                    //不在主界面时，回到主界面再弹窗
                    isShowBtDialog = true;
                }
            }
        }
    };

    /**
     * 注册广播，广播内容即为上面定义的内容
     */

    private void registerReceiverMethod() {
        // 注册信息
        IntentFilter filter = new IntentFilter();
        // Each action added here needs a matching branch in mReceiver; the filter mixes this app's
        // own actions with system Bluetooth and locale actions.
        filter.addAction("ble_scan_action_gloryfit");
        filter.addAction(GlobalVariable.READ_BLE_VERSION_ACTION);
        filter.addAction("action_gatt_connect_gloryfit");
        filter.addAction("action_gatt_connect_failure_gloryfit");
        filter.addAction("setting_exit_action_gloryfit");
        filter.addAction(GlobalVariable.READ_BATTERY_ACTION);
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        filter.addAction("switch_to_smartplay_action_gloryfit");
        filter.addAction("start_pairing_bt3_action_gloryfit");
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction("start_remove_bond_bt3_action_gloryfit");
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction("popup_dialog_action_gloryfit");
        LogHome.i("注册广播啦");
        RegisterReceiverUtils.registerReceiver(mReceiver, filter);
    }

    /**
     * Any exception from unregistering is logged and swallowed, so onDestroy still goes on to
     * unregister from EventBus.
     */
    private void unRegisterReceiverMethod() {
        LogHome.i("解除注册广播啦");
        try {
            RegisterReceiverUtils.unregisterReceiver(mReceiver);
        } catch (Exception e) {
            LogHome.i("解除注册广播异常啦 " + e);
        }

    }

    /**
     * Keeps doDiscovery from stacking earphone-scan prompts; it is set when the prompt is shown
     * and cleared by either of its buttons.
     */
    private boolean isScanEarphoneDialogShow = false;

    @Override
    protected void onResume() {
        super.onResume();
        LogHome.i("主界面生命周期--onResume");
        // Each resume clears the manual-disconnect flag and checks for a stale connection. An open
        // quit bar is hidden without animation and back is flipped to false, so the next back
        // press slides it in again. A guide dialog deferred by the receiver is shown once here,
        // unless one is already showing or a firmware update runs.
        GlobalVariable.isManualDisconnect = false;
        checkConnectStatus();
        MobclickAgent.onResume(this);
        if (back) {
            quit_bar.setVisibility(View.GONE);
            back ^= true;
        }
        if (mBluetoothAdapter == null && !BLEServiceOperate.getInstance(mContext).isSupportBle4_0()) {
            finish();
        }

        if (isShowBtDialog) {
            isShowBtDialog = false;
            if (!BtConnectGuideMainDialogFragment.isDialogShowing && !GlobalVariable.IS_RK_FIRWARE_UPDATING)
                new BtConnectGuideMainDialogFragment(MainActivity.this).show(bottom_img_homepage);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        LogHome.i("onStop");

        isRequestBluetoothPermissions = false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterReceiverMethod();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        LogHome.i("生命周期--onPause");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Pushes the stored connection state, battery value and feature list to the fragments. After a
     * failure broadcast it runs 5 seconds later unless a success broadcast removes it first.
     */
    private Runnable connectStatusRunnable = new Runnable() {
        @Override
        public void run() {
            //通知各个界面刷新连接状态
            LogHome.i("将连接状态通知各个界面");
            if (mFragmentSmartPlay != null) {
                mFragmentSmartPlay.updateConnectStatus();
                int bleBatteryValue = SPUtil.getInstance().getBleBatteryValue();
                mFragmentSmartPlay.updateBattery(bleBatteryValue);
                mFragmentSmartPlay.isSupportFunction();
            }
            if (mFragmentHomePage != null) {
                mFragmentHomePage.updateConnectStatus();
            }
            mHandler.removeCallbacks(this);
        }
    };


    /**
     * Fires 40 seconds after pairing63EDevices starts a scan. It sets isPopupDialog, and while
     * that stays true the receiver ignores start-pairing broadcasts. It then sends the BT3
     * agreement command at once when SYNC_CLICK_ENABLE is true, or queues command index 145 with
     * SyncParameterUtils otherwise.
     */
    private Runnable queryBtPairingStatusRunnable = new Runnable() {
        @Override
        public void run() {
            LogConnect.i("20秒后，再次查询配对状态");
            GlobalVariable.isPopupDialog = true;
            if (GlobalVariable.SYNC_CLICK_ENABLE) {
                WriteCommandToBLE.getInstance(mContext).sendBt3AgreementCommand();
            } else {
                SyncParameterUtils.getInstance(mContext).addCommandIndex(145);
            }
            mHandler.removeCallbacks(this);
        }
    };

    @Override
    public void onBackPressed() {
        // Back never finishes the activity here; it only toggles the quit bar through OnKeyBack.
        OnKeyBack();
    }

    /**
     * ＋OnKeyBack:操作底部横幅条(初始化底部横幅条,按下返回键与点击回到首页,注册与退出)
     */
    private LinearLayout quit_bar;
    private TextView yc_quit_bar_trunback;
    private TextView yc_quit_bar_quit;
    private TextView yc_quit_bar_cancel;

    /**
     * Looks up the quit bar and its three buttons and sends their clicks to onClick, which tells
     * them apart by view id.
     */
    private void initQuitBar() {
        quit_bar = (LinearLayout) findViewById(R.id.quit_bar);
        yc_quit_bar_trunback = (TextView) findViewById(R.id.yc_quit_bar_trunback);
        yc_quit_bar_quit = (TextView) findViewById(R.id.yc_quit_bar_quit);
        yc_quit_bar_cancel = (TextView) findViewById(R.id.yc_quit_bar_cancel);
        yc_quit_bar_quit.setOnClickListener(this);
        yc_quit_bar_trunback.setOnClickListener(this);
        yc_quit_bar_cancel.setOnClickListener(this);
    }


    /**
     * With the bar open (back true) it slides down 400 pixels over 200 ms and is hidden when that
     * ends. Otherwise it slides up from 400 pixels over 400 ms and is made visible 200 ms in. Both
     * branches flip back, so back tracks whether the bar was last opened.
     */
    private void OnKeyBack() {
        if (back) {
            // 从0到400
            // 即底部退出菜单向下移出并隐藏
            Animation mHideAnimation = new TranslateAnimation(0, 0, 0, 400);
            // 动画时间200ms
            mHideAnimation.setDuration(200);
            // 动画开始
            quit_bar.startAnimation(mHideAnimation);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    quit_bar.setVisibility(View.GONE);
                }
            }, 200);

            back ^= true;
        } else {
            // 从400到0
            // 即底部退出菜单从下方移入
            Animation mHideAnimation = new TranslateAnimation(0, 0, 400, 0);
            // 动画时间400ms
            mHideAnimation.setDuration(400);
            // 动画开始
            quit_bar.startAnimation(mHideAnimation);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    quit_bar.setVisibility(View.VISIBLE);
                }
            }, 200);

            back ^= true;
            // 将进入退出菜单栏设置为可见
        }
    }

    /**
     * True while the quit bar is open or opening. OnKeyBack and onResume flip it with XOR, and the
     * cancel button checks it.
     */
    private boolean back = false;


    /**
     * Looks through the adapter's bonded devices for one with a specific fixed name, and returns
     * without offering anything when it finds it. Otherwise the earphone-scan prompt is shown
     * unless one is already up. When no service holder or adapter is available, the call ends with
     * at most a log line.
     */
    private void doDiscovery() {
        if (mBLEServiceOperate == null) {
            mBLEServiceOperate = BLEServiceOperate.getInstance(mContext);
        }
        if (mBLEServiceOperate == null) {
            return;
        }


        mBluetoothAdapter = mBLEServiceOperate.getBluetoothAdapter();

        if (mBluetoothAdapter != null) {
            // Get a set of currently paired devices 得到当前已经配对的蓝牙设备对象
            Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();

            if (pairedDevices.size() > 0) {
                // There are paired devices. Get the name and address of each paired device.
                for (BluetoothDevice device : pairedDevices) {
                    String deviceName = device.getName();
                    if ("TalkBand X1".equals(deviceName)) {
                        LogHome.i("已有TalkBand X1配对");

                        return;
                    }
                }
            }
            if (!isScanEarphoneDialogShow) {
                showIsScanEarphoneDialog();
                isScanEarphoneDialogShow = true;
            }

        } else {
            LogHome.i("doDiscovery  mBluetoothAdapter =" + mBluetoothAdapter);
        }
    }

    private void showIsScanEarphoneDialog() {
        // Confirm opens the device scanner and cancel only closes the prompt; both reset
        // isScanEarphoneDialogShow, so the next version read with a "TM" prefix can prompt again.
        NoTitleDoubleDialog.Builder normalDialog = new NoTitleDoubleDialog.Builder(this);
        String isScanBt = StringUtil.getInstance().getStringResources(R.string.is_scan_bluetooth_earphone);
        normalDialog.setPositiveButton(StringUtil.getInstance().getStringResources(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                isScanEarphoneDialogShow = false;
                LogHome.i("搜索到的设备");
                showSelectDevicesDialog();


            }
        });
        normalDialog.setNegativeButton(StringUtil.getInstance().getStringResources(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        LogHome.i("取消启动扫描配对蓝牙耳机界面");
                        isScanEarphoneDialogShow = false;
                    }
                });
        normalDialog.create().show();
        normalDialog.setMessage(isScanBt);
    }

    /**
     * The scanner fragment is not cancelable, so back and outside touches do not close it; a
     * chosen device comes back through onDeviceSelected.
     */
    private void showSelectDevicesDialog() {
        final FragmentManager fm = getFragmentManager();
        ScannerFragment mScannerFragment = ScannerFragment.getInstance(MainActivity.this);
        mScannerFragment.setCancelable(false);
        mScannerFragment.show(fm, "scan_fragment");
    }

    @Override
    public void onDeviceSelected(final BluetoothDevice device) {

        // The RFCOMM connect blocks until it succeeds or fails, so it runs on a new thread rather
        // than on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                connectBt3_0(device);
            }
        }).start();

    }

    /**
     * Opens an RFCOMM socket to the device for MY_UUID, tries a single connect and closes the
     * socket in every case. It returns true only when connect returned without an IOException, and
     * returns false at once for a null device.
     */
    private boolean connectBt3_0(BluetoothDevice device) {
        boolean isConnect = false;
        if (device == null) {
            return false;
        }
        BluetoothSocket _socket = null;
        try {
            _socket = device.createRfcommSocketToServiceRecord(UUID.fromString(MY_UUID));
            LogConnect.i("_socket=" + _socket);
            if (_socket != null) {
                _socket.connect();
                LogConnect.i("连接成功！");
                isConnect = true;
            }

        } catch (IOException e) {
            LogConnect.i("连接失败1--e =" + e);
        }
        try {
            if (_socket != null)
                _socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isConnect;
    }


    /**
     * Reports phone and firmware details as the analytics event "deviceInfo", and an empty SIM
     * country ISO falls back to "cn". Example: maker "M", model "X", Android "14", ISO "us" and
     * image version "V1" give phone "M X Android14" and combined "M X Android14(us)V1".
     */
    private void postVersionToUmeng() {
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String country_iso = telephonyManager.getSimCountryIso();
        if (TextUtils.isEmpty(country_iso)) {
            country_iso = "cn";
        }
        String bleVersionNew;

        String androidVersionName = Build.VERSION.RELEASE;
        bleVersionNew = SPUtil.getInstance().getImgLocalVersion2();
        String phoneVersionAndroidVersion = Build.MANUFACTURER + " " + Build.MODEL + " Android" + androidVersionName;
        String phoneVersionAndroidVersion22 = Build.MANUFACTURER + " " + Build.MODEL + " Android" + androidVersionName + "(" + country_iso + ")" + bleVersionNew;

        LogUpDownload.d("getDeviceInfo", "phone_CountryIso_bleVersion=" + phoneVersionAndroidVersion22);
        Map<String, String> map = new HashMap<>();
        map.put("CountryIso", country_iso);
        map.put("bleVersion", bleVersionNew);
        map.put("phone", phoneVersionAndroidVersion);
        map.put("phone_CountryIso_bleVersion", phoneVersionAndroidVersion22);
        MobclickAgent.onEvent(mContext, "deviceInfo", map);

    }



    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * Only a bound device is checked. The link counts as stale when the stored flag says
     * connected, GattDeviveConnection does not confirm it and CONNECTION_STATUS is not 1. A
     * reconnect is then requested when the stored address is not all-zero and the service exists.
     */
    private void checkConnectStatus() {
        if (SPUtil.getInstance().getBindDeviceStatus() == 1) {
            //有绑定设备，再判断是否连接
            boolean ble_connect = SPUtil.getInstance().getBleConnectStatus();
            boolean isConnect = GattDeviveConnection.isConnect(mContext);
            LogConnect.i("主界面--判断是否是假连接--ble_connect =" + ble_connect + ",isConnect =" + isConnect + ",CONNECTION_STATUS=" + GlobalVariable.CONNECTION_STATUS);
            if (ble_connect && !isConnect && GlobalVariable.CONNECTION_STATUS != 1) {
                //连接的设备异常断开，且不在连接中，尝试重连
                String address = SPUtil.getInstance().getLastConnectDeviceAddress();
                if (!address.equals("00:00:00:00:00:00") && BLEServiceOperate.getInstance(mContext).getBleService() != null) {

                    BLEServiceOperate.getInstance(mContext).getBleService().connect(address, 21);
                }
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogHome.i("onSaveInstanceState  outState =" + outState);
        // Removing the saved fragment state means a recreated activity gets no fragments restored
        // from this bundle; initViewPage adds its own instances instead.
        if (outState != null) {
            outState.remove("android:support:fragments");
        }

    }


    /**
     * Fills mBluetoothAdapter if needed. A bonded device whose name is contained in the stored BT3
     * name and whose address equals the stored BT3 address becomes mBluetoothDeviceBt_3 and ends
     * the call. Otherwise the 40-second status query is rescheduled, with any earlier one removed
     * so only one stays queued, and a scan starts whose hits reach the receiver's device-found
     * branch.
     */
    private void pairing63EDevices() {
        if (mBluetoothAdapter == null) {
            if (mBLEServiceOperate == null) {
                mBLEServiceOperate = BLEServiceOperate.getInstance(mContext);
            }
            if (mBLEServiceOperate == null) {
                return;
            }
            mBluetoothAdapter = mBLEServiceOperate.getBluetoothAdapter();
        }

        if (mBluetoothAdapter != null) {

            Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();

            if (pairedDevices.size() > 0) {
                // There are paired devices. Get the name and address of each paired device.
                for (BluetoothDevice device : pairedDevices) {
                    String deviceName = device.getName();
                    String deviceAddress = device.getAddress();

                    if (deviceName == null || deviceAddress == null) {
                        continue;
                    }
                    String connectDeviceNameBt3 = SPUtil.getInstance().getConnectDeviceNameBt3();

                    String lastConnectDeviceAddressBt3 = SPUtil.getInstance().getLastConnectDeviceAddressBt3();

                    if (connectDeviceNameBt3.contains(deviceName) && lastConnectDeviceAddressBt3.equals(deviceAddress)) {
                        mBluetoothDeviceBt_3 = device;
                        LogConnect.i("已经配对了，不需要再配对");
                        return;
                    }
                }
            }

        }

        mHandler.removeCallbacks(queryBtPairingStatusRunnable);
        mHandler.postDelayed(queryBtPairingStatusRunnable, 40 * 1000);

        ScanPairingBtUtil.getInstance(mContext).startScan();

    }

    /**
     * Runs the same bonded-list check as pairing63EDevices, against the stored BT3 address.
     * Without a match, it records the remote device for that address and requests bonding with
     * IS_BT3_PAIRING raised. A false result or an exception lowers the flag and falls back to the
     * scan path in pairing63EDevices.
     */
    private void directCreateBond() {
        String lastConnectDeviceAddressBt3 = SPUtil.getInstance().getLastConnectDeviceAddressBt3();

        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = BLEServiceOperate.getInstance(mContext).getBluetoothAdapter();
        }


        BluetoothDevice remoteDevice = mBluetoothAdapter.getRemoteDevice(lastConnectDeviceAddressBt3);


        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();

        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                String deviceName = device.getName();
                String deviceAddress = device.getAddress();

                if (deviceName == null || deviceAddress == null) {
                    continue;
                }
                String connectDeviceNameBt3 = SPUtil.getInstance().getConnectDeviceNameBt3();


                if (connectDeviceNameBt3.contains(deviceName) && lastConnectDeviceAddressBt3.equals(deviceAddress)) {
                    mBluetoothDeviceBt_3 = device;
                    LogConnect.i("已经配对了，不需要再配对");
                    return;
                }

            }
        }

        mBluetoothDeviceBt_3 = remoteDevice;


        boolean isCreateBond = false;
        try {
            GlobalVariable.IS_BT3_PAIRING = true;
            isCreateBond = ClsUtils.createBond(remoteDevice.getClass(), remoteDevice, 1);
        } catch (Exception e) {
            e.printStackTrace();
            GlobalVariable.IS_BT3_PAIRING = false;
            LogConnect.i("直接配对 Exception =" + e);
        }
        LogConnect.d("直接配对 isCreateBond = " + isCreateBond + ",device = " + remoteDevice);
        if (!isCreateBond) {
            GlobalVariable.IS_BT3_PAIRING = false;
            pairing63EDevices();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessageNotify(EventBusMessageNotify receiverEvent) {
        // Runs on the main thread and hands the message result to ShowFloatWinProjectChecker,
        // which calls back show or showDelay. Both callbacks drop the message while the activity
        // is not resumed, and otherwise pass it to showDialogNotify.
        ShowFloatWinProjectChecker.showFloatDialog(receiverEvent.getResult(), new ShowFloatWinProjectChecker.DialogListener() {
            @Override
            public void show(GetAppMessageResult.DatasBean result) {

                UteLog.d("MainActivity","显示弹窗 = " + new Gson().toJson(result));
                if (!activityIsResume) {
                    UteLog.e("MainActivity","排序数据 不在前台 ");
                    return;
                }
                showDialogNotify(result);
            }

            @Override
            public void showDelay(GetAppMessageResult.DatasBean result) {

                UteLog.d("MainActivity","显示弹窗 showDelay = " + new Gson().toJson(result));

                if (!activityIsResume) {
                    UteLog.e("MainActivity","排序数据 不在前台 ");
                    return;
                }
                showDialogNotify(result);

            }
        });

    }
    /**
     * One dialog is created lazily and reused. Following its link or dismissing it marks the
     * message by id through model.setAppMessageStatus, and following the link also opens the web
     * page. setBeanTemp runs after show, so a dialog already on screen takes the newer message.
     */
    private void showDialogNotify(GetAppMessageResult.DatasBean result){
        if (notifyDialog == null) {
            notifyDialog = new NotifyMessageTipDialog(this);
            notifyDialog.setJumpWebListener(new NotifyMessageTipDialog.JumpWebListener() {
                @Override
                public void result(GetAppMessageResult.DatasBean resultBean) {
                    model.setAppMessageStatus(resultBean.getMessageId());
                    openUrl(resultBean);
                }

                @Override
                public void dismiss(GetAppMessageResult.DatasBean resultBean) {
                    model.setAppMessageStatus(resultBean.getMessageId());
                }
            });
        }


        if (!notifyDialog.isShowing())
            notifyDialog.show();
        notifyDialog.setBeanTemp(result);
    }
    private void openUrl(GetAppMessageResult.DatasBean result) {
        // The message reaches the web activity as a JSON string in the "messageBean" extra.
        Intent intent = new Intent(MainActivity.this, NotifyMessageWebActivity.class);
        intent.putExtra("messageBean", new Gson().toJson(result));
        startActivity(intent);


    }

    /**
     * Any parse failure, including null or non-numeric input, yields 0: "42" gives 42 and "4x"
     * gives 0.
     */
    private static long parseLongSafe(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0L;
        }
    }

}
