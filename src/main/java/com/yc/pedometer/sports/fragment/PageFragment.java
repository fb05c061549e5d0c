/*
 * Shows one home page for a single sport type, chosen by the page index passed through
 * newInstance. onCreateView binds the views, picks the background and which controls are visible,
 * and registers with EventBus and a broadcast receiver. onDestroyView undoes that registration.
 * onResume and setUserVisibleHint refresh the device, heart and weather panels, and initData fills
 * in the latest workout and this month's totals from the local database. Broadcasts, EventBus
 * events and the 24-hour heart listener do not touch views directly: each posts a message to
 * mHandler, which runs the matching update. The start button and the dialogs check permissions,
 * connection and sync flags before opening a sport activity.
 */
package com.yc.pedometer.sports.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.yc.gloryfit.R;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.PermissionSettingsActivity;
import com.yc.pedometer.RateDetailsActivity;
import com.yc.pedometer.WeatherActivity;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.column.TempratureUtils;
import com.yc.pedometer.customview.NoTitleDoubleDialog;
import com.yc.pedometer.info.RateDataInfo;
import com.yc.pedometer.info.SevenDayWeatherInfo;
import com.yc.pedometer.listener.RateOf24HourRealTimeListener;
import com.yc.pedometer.log.LogSports;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.sdk.DataProcessing;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sports.activity.GoogleSportMapActivity;
import com.yc.pedometer.sports.activity.HeartAlarmActivity;
import com.yc.pedometer.sports.activity.HistoryActivity;
import com.yc.pedometer.sports.activity.SportMapActivity;
import com.yc.pedometer.sports.activity.SportNoMapActivity;
import com.yc.pedometer.sports.activity.SportSettingActivity;
import com.yc.pedometer.sports.activity.SportTargetSetActivity;
import com.yc.pedometer.sports.db.DataRepo;
import com.yc.pedometer.sports.device.Utils;
import com.yc.pedometer.sports.entity.ExerciseData;
import com.yc.pedometer.sports.entity.ExerciseFinish;
import com.yc.pedometer.sports.entity.MonthData;
import com.yc.pedometer.sports.util.Config;
import com.yc.pedometer.sports.util.SportUtil;
import com.yc.pedometer.sports.widget.DensityUtil;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.ForegroundColorUtil;
import com.yc.pedometer.utils.PermissoinUploadUtil;
import com.yc.pedometer.utils.RegisterReceiverUtils;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.UtePermissionsUtils;
import com.yc.pedometer.weather.WeatherUtil;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PageFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle key under which newInstance stores the page index and onCreate reads it back.
     */
    public static final String ARGS_PAGE = "args_page";
    /**
     * Sport type index for this page. It selects the background drawable, the database rows
     * queried, the labels, and the sportType extra given to every started activity.
     */
    private int mPage = 0;
    TextView txtLatestValue, txtMonthLabel, txtWeather, txtHeart, txtWeatherQuality, txtUnLinkDevStatus;
    LinearLayout llCenterValue, ll_Weather, llHeart, llHaveDev, llNoDev, llSet, llSetTarget;
    TextView txtGo, txtLatestXiaohaoLabel;
    /**
     * Set true at the end of onCreateView's setup and false in onDestroyView. Callbacks that can
     * arrive while no view exists check it before touching views.
     */
    boolean isCreated;//生命周期,是否从onCreatedView开始执行了
    ImageView ivBg, ivWeather, ivDevType;

    /**
     * Background per non-GPS page index, with 25 entries covering indices 0 through 24.
     * onCreateView uses a separate drawable for GPS pages and for indices above 24, so lookups
     * stay inside the array as long as the page is not negative.
     */
    final int[] drawables = new int[]{R.drawable.home_jianbu, R.drawable.home_jianbu, R.drawable.home_tiaosheng,
            R.drawable.home_youyong, R.drawable.home_yumaoqiu, R.drawable.home_pingpang, R.drawable.home_wangqiu, R.drawable.home_dengshan,
            R.drawable.home_jianbu, R.drawable.home_lanqiu, R.drawable.home_zuqiu, R.drawable.home_bangqiu, R.drawable.home_paiqiu,
            R.drawable.home_banqiu, R.drawable.home_ganlanqiu, R.drawable.home_qugunqiu, R.drawable.home_tiaowu, R.drawable.home_donggandanche,
            R.drawable.home_yujia, R.drawable.home_yangwo, R.drawable.home_shinei, R.drawable.home_ticao, R.drawable.home_huachuan,
            R.drawable.home_kaihetiao, R.drawable.home_free_training};

    /**
     * The only place arguments are set. A fragment built any other way has null arguments, and
     * onCreate would then throw when it reads the page.
     */
    public static PageFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARGS_PAGE, page);
        PageFragment fragment = new PageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android recreates fragments through a public no-argument constructor and restores the
     * arguments bundle, so the page survives recreation without extra state.
     */
    public PageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here and kept for the fragment's life. Every later method relies on this value
        // instead of reading the arguments again.
        mPage = getArguments().getInt(ARGS_PAGE);
    }

    /**
     * Must run before any method that reads these fields. Until then they are null, which is why
     * updateDevState and updateWeatherState return early on null views.
     */
    private void findIdOnClick(View layout) {
        ivBg = (ImageView) layout.findViewById(R.id.ivBg);
        txtWeather = (TextView) layout.findViewById(R.id.txtWeather);
        txtHeart = (TextView) layout.findViewById(R.id.txtHeart);
        llHeart = (LinearLayout) layout.findViewById(R.id.llHeart);
        txtLatestValue = (TextView) layout.findViewById(R.id.txtLatestValue);
        llHaveDev = (LinearLayout) layout.findViewById(R.id.llHaveDev);
        llNoDev = (LinearLayout) layout.findViewById(R.id.llNoDev);
        txtLatestXiaohaoLabel = (TextView) layout.findViewById(R.id.txtLatestXiaohaoLabel);
        txtMonthLabel = (TextView) layout.findViewById(R.id.txtMonthLabel);
        ivWeather = (ImageView) layout.findViewById(R.id.ivWeather);
        txtWeatherQuality = (TextView) layout.findViewById(R.id.txtWeatherQuality);
        ll_Weather = (LinearLayout) layout.findViewById(R.id.ll_Weather);
        txtUnLinkDevStatus = (TextView) layout.findViewById(R.id.txtUnLinkDevStatus);
        ivDevType = (ImageView) layout.findViewById(R.id.ivDevType);
        llCenterValue = (LinearLayout) layout.findViewById(R.id.llCenterValue);
        llSetTarget = (LinearLayout) layout.findViewById(R.id.llSetTarget);
        txtGo = (TextView) layout.findViewById(R.id.txtGo);
        llSet = (LinearLayout) layout.findViewById(R.id.llSet);


        llNoDev.setOnClickListener(this);
        ll_Weather.setOnClickListener(this);
        llHeart.setOnClickListener(this);
        llSet.setOnClickListener(this);
        llSetTarget.setOnClickListener(this);
        txtGo.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_sportview, container, false);
        // Views are bound first because the EventBus subscriber and the receiver registered below
        // can call methods that use them.
        findIdOnClick(layout);
        EventBus.getDefault().register(this);

        int imgid = 0;
        // GPS sports share one background whatever their index. Other indices above 24 fall back
        // to a generic image, and the rest index into drawables.
        if (SportUtil.isGpsSport(mPage)) {
            imgid = R.drawable.home_jianbu;
        } else if (mPage > 24) {
            imgid = R.drawable.home_other;
        } else {
            imgid = drawables[mPage];
        }
        ivBg.setBackgroundResource(imgid);
        isCreated = true;
        LogSports.e("GET_WEATHER_OK_ACTION isCreated =" + isCreated + ",mPage =" + mPage);
        registerReceiverMethod();//注册所有广播

        // densityDpi of 320 or below moves the central value block to 90dp from the top, and
        // exactly 480 moves it to 150dp. Any other density, for example 440, keeps the layout's
        // own margin.
        if (isOldSmallPhone(getContext())) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) llCenterValue.getLayoutParams();
            lp.topMargin = DensityUtil.dp2px(getContext(), 90);
            llCenterValue.setLayoutParams(lp);
        } else if (isMediaPhone(getContext())) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) llCenterValue.getLayoutParams();
            lp.topMargin = DensityUtil.dp2px(getContext(), 150);
            llCenterValue.setLayoutParams(lp);
        }

        // GPS pages get text_color text, and all other pages get white text over their image
        // background.
        if (SportUtil.isGpsSport(mPage)) {
            updateTextColor(false);
        } else {
            updateTextColor(true);
        }
        // When isSupportFunction_Third(1) is false, pages 2 to 6 hide the start button with GONE.
        // The settings entry is only made INVISIBLE, so it still holds its space in the layout.
        if (!GetFunctionList.isSupportFunction_Third(1)) {
            if (mPage == 2 || mPage == 3 || mPage == 6 || mPage == 5 || mPage == 4) {
                txtGo.setVisibility(View.GONE);
                llSet.setVisibility(View.INVISIBLE);
            } else {
                txtGo.setVisibility(View.VISIBLE);
                llSet.setVisibility(View.VISIBLE);
            }
        } else {
            txtGo.setVisibility(View.VISIBLE);
            llSet.setVisibility(View.VISIBLE);
        }

        // Only GPS sport pages offer the target-setting entry.
        if (SportUtil.isGpsSport(mPage)) {
            llSetTarget.setVisibility(View.VISIBLE);
        } else {
            llSetTarget.setVisibility(View.INVISIBLE);
        }

        // A tap on the central value block opens the history screen for this page's sport type and
        // logs an analytics event.
        llCenterValue.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), HistoryActivity.class);
            intent.putExtra("page", mPage);
            startActivity(intent);
            MobclickAgent.onEvent(getContext(), "HistoryActivity");
        });

        // Locale.toString() gives forms such as "ro_RO". Any default locale whose string contains
        // "ro" gets the fixed label and 18sp text below in place of the resource text.
        if (Locale.getDefault().toString().contains("ro")) {
            txtGo.setText("Pornește!");
            txtGo.setTextSize(18f);
        }

        return layout;
    }

    /**
     * Registers the 24-hour heart listener with the DataProcessing singleton. Heart readings reach
     * mHandler only after this has been called.
     */
    public void setListenerRate24() {
        DataProcessing.getInstance(MyApplication.context).setOnRateOf24HourListenerS(mRateOf24HourListener);
    }

    /**
     * Reads the latest single workout and this month's totals for the page's sport type, then
     * writes them into the two value views. It does nothing until onCreateView has run.
     */
    private void initData() {
        if (isCreated) {
            String dateStr = Utils.getCurrentDate();
            // The first six characters of the current date string are the month key passed to the
            // monthly totals query, so that string must be at least six characters long.
            String monthDate = dateStr.substring(0, 6);
            MonthData monthData = UTESQLOperate.getInstance(getContext()).getTotalExerciseInfo(monthDate, mPage);
            LogUtils.e("monthData=" + new Gson().toJson(monthData));
            ExerciseData exerciseData = UTESQLOperate.getInstance(getContext()).getLatestExerciseData(mPage);
            // GPS sports show distance. The header depends on the page: 1 is ride and 8 is walk.
            // Pages 0 and 20 both use a run header, except that page 0 switches to the outdoor-run
            // header when either of the two function flags below is supported.
            if (SportUtil.isGpsSport(mPage)) {
                String header = "";
                if (mPage == 1) {
                    header = StringUtil.getInstance().getStringResources(R.string.thisMonthRide);
                } else if (mPage == 0) {
                    if (GetFunctionList.isSupportFunction_Third(1) || GetFunctionList.isSupportFunction_Fourth(32768)) {
                        header = StringUtil.getInstance().getStringResources(R.string.thisMonthOutRun);
                    } else {
                        header = StringUtil.getInstance().getStringResources(R.string.thisMonthRun);
                    }
                } else if (mPage == 8) {
                    header = StringUtil.getInstance().getStringResources(R.string.thisMonthWalk);
                } else if (mPage == 20) {
                    header = StringUtil.getInstance().getStringResources(R.string.thisMonthRun);
                } else {
                    header = StringUtil.getInstance().getStringResources(R.string.cumulative_for_this_month);
                }

                String kiloString, kiloUnitString;
                // Distance is divided by 1000 before display. For example, 5230 becomes 5.23 in
                // kilometer mode. In mile mode that kilometer value goes through Utils.km2yl
                // first, and the month total is handled the same way with its own unit string.
                if (SPUtil.getInstance().isKmType()) {
                    txtLatestValue.setText(Utils.formatSimpleData(exerciseData.distance / (float) 1000));
                    txtLatestXiaohaoLabel.setText(StringUtil.getInstance().getStringResources(R.string.latestOneDis));
                    kiloString = Utils.formatSimpleData(monthData.distance / (float) 1000) + "";
                    kiloUnitString = StringUtil.getInstance().getStringResources(R.string.kilometer);
                } else {
                    txtLatestValue.setText(Utils.formatSimpleData(Utils.km2yl(exerciseData.distance / (float) 1000)));
                    txtLatestXiaohaoLabel.setText(StringUtil.getInstance().getStringResources(R.string.latestOneDisMile));
                    kiloString = Utils.formatSimpleData(Utils.km2yl(monthData.distance / (float) 1000)) + "";
                    kiloUnitString = StringUtil.getInstance().getStringResources(R.string.mile);
                }
                // The month header, value and unit are passed separately so setTxtMonthLabel can
                // mark the value within the sentence.
                setTxtMonthLabel(header, kiloString, kiloUnitString);

            } else {
                // Among non-GPS pages, page 2 reports counts for both the latest workout and the
                // month. Every other page reports calories.
                if (mPage == 2) {
                    txtLatestValue.setText(exerciseData.count + "");
                    txtLatestXiaohaoLabel.setText(StringUtil.getInstance().getStringResources(R.string.latestRopeCount));
                    setTxtMonthLabel(StringUtil.getInstance().getStringResources(R.string.thisMonthRopeNum), monthData.count + "", StringUtil.getInstance().getStringResources(R.string.count));

                } else {
                    txtLatestValue.setText(exerciseData.calories + "");
                    txtLatestXiaohaoLabel.setText(StringUtil.getInstance().getStringResources(R.string.latestCosumeCalo));
                    setTxtMonthLabel(StringUtil.getInstance().getStringResources(R.string.thisMonthCosume), monthData.calories + "", StringUtil.getInstance().getStringResources(R.string.calorie));
                }
            }
        }
    }

    /**
     * Always sets white first, so calling this again with true restores white after an earlier
     * call with false has switched the three labels to text_color.
     */
    public void updateTextColor(boolean changeColor) {

        txtLatestXiaohaoLabel.setTextColor(getResources().getColor(R.color.white));
        txtLatestValue.setTextColor(getResources().getColor(R.color.white));
        txtMonthLabel.setTextColor(getResources().getColor(R.color.white));
        if (!changeColor) {
            txtLatestValue.setTextColor(getResources().getColor(R.color.text_color));
            txtMonthLabel.setTextColor(getResources().getColor(R.color.text_color));
            txtLatestXiaohaoLabel.setTextColor(getResources().getColor(R.color.text_color));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any queued heart-rate messages so none of them updates views after this point.
        mHandler.removeMessages(UPDATA_REAL_RATE_OF_24_HOUR_MSG);
        // Clearing the flag stops the receiver and the visibility callbacks from queueing further
        // view updates.
        isCreated = false;
        // Pairs with the register call in onCreateView. EventBus rejects registering the same
        // subscriber twice, so each created view must be matched by exactly one unregister.
        EventBus.getDefault().unregister(this);
        unRegisterReceiverMethod();//注销所有广播
    }


    /**
     * Handles taps on the views wired in findIdOnClick. The start button goes down one of three
     * paths: GPS sports, non-GPS sports with a connected band, or a toast when no band is
     * connected.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //进入心率生命体征页面
            case R.id.llHeart:
                startActivity(new Intent(getContext(), RateDetailsActivity.class));
                break;
            case R.id.llNoDev:
                // Only the unbound state reacts to the tap, by sending an app-wide broadcast with
                // a fixed action. When a device is bound but disconnected, the tap is ignored.
                if (DataRepo.getInstance().getDevStatus() != Config.DevStatus.UnBind) {
                    return;
                }
                getContext().sendBroadcast(new Intent("switch_to_smartplay_action_gloryfit"));
                break;
            case R.id.llSet:
                // Pages 0, 1, 8 and 20, the ones initData gives run, ride and walk headers, open
                // the sport settings screen. Every other page opens the heart alarm screen.
                if (mPage == 0 || mPage == 1 || mPage == 8 || mPage == 20) {
                    startActivity(new Intent(getContext(), SportSettingActivity.class));
                } else {
                    startActivity(new Intent(getContext(), HeartAlarmActivity.class));
                }
                MobclickAgent.onEvent(getContext(), "SportSettingActivity");
                break;
            // Sends a point near the start button along with the sport type so the target screen
            // can use it.
            case R.id.llSetTarget: {
                int[] location = new int[2];
                txtGo.getLocationOnScreen(location);

                int leftMargin = location[0];
                int topMargin = location[1];
                // bw and bh are the midpoints of the button's left/right and top/bottom edges in
                // its parent's coordinates. For example, left 100 and right 300 give bw 200.
                int bw = (txtGo.getLeft() + txtGo.getRight()) / 2;
                int bh = (txtGo.getTop() + txtGo.getBottom()) / 2;

                int cx1 = bw;
                // y adds the screen top of the button to bh. x is bw alone and does not add the
                // screen left offset, unlike the x computed for the start button.
                int cy1 = topMargin + bh;
                Intent intent = new Intent(getContext(), SportTargetSetActivity.class);
                intent.putExtra("x", cx1);
                intent.putExtra("y", cy1);
                intent.putExtra("sportType", mPage);
                startActivity(intent);
                MobclickAgent.onEvent(getContext(), "SportTargetSetActivity");
                break;
            }
            //进入天气内部设置
            case R.id.ll_Weather:
                startActivity(new Intent(getContext(), WeatherActivity.class));
                break;
            case R.id.txtGo:
                LogSports.i("args_page", "SYNC_CLICK_ENABLE=" + GlobalVariable.SYNC_CLICK_ENABLE + ",手环当前的运动状态=" + GlobalVariable.multipleSportSwitchStatus + ",IS_MESSAGE_PUSH_FINISH_FLAG=" + GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG +
                        ",isJustConnect=" + GlobalVariable.isJustConnect);

                //打开gps运动页面
                if (SportUtil.isGpsSport(mPage)) {
                    // Without foreground location permission the map sport is not started. Dialog
                    // type 56 instead explains the need, and its buttons request the permission or
                    // open the permission settings screen.
                    if (UtePermissionsUtils.getInstance().checkPermissionLocationForeground(getActivity()))
                        startMapSport();
                    else {
                        showNormalDialog(StringUtil.getInstance().getStringResources(R.string.permission_location_for_map), 56);
                    }
                    return;
                }

                //打开无gps运动页面
                if (SPUtil.getInstance().getBleConnectStatus()) {
                    //不需要等待手环同步结束
                    int cx1, cy1;
                    // When isSupportFunction_Fifth(2) is false, the no-map sport opens at once
                    // without checking sync state. The x/y extras come from the button's screen
                    // position plus its midpoint offsets.
                    if (!GetFunctionList.isSupportFunction_Fifth(2)) {
                        int[] location1 = new int[2];
                        txtGo.getLocationOnScreen(location1);
                        int leftMargin1 = location1[0];
                        int topMargin1 = location1[1];
                        int bw1 = (txtGo.getLeft() + txtGo.getRight()) / 2;
                        int bh1 = (txtGo.getTop() + txtGo.getBottom()) / 2;

                        // Example: a screen location of (40, 900), edges 100/300 and 20/80 give x
                        // = 40 + 200 = 240 and y = 900 + 50 = 950.
                        cx1 = leftMargin1 + bw1;
                        cy1 = topMargin1 + bh1;

                        Intent intent1 = new Intent(getContext(), SportNoMapActivity.class);
                        LogSports.d("txtGo", "cx1 =" + cx1 + ",cy1 =" + cy1);
                        intent1.putExtra("x", cx1);
                        intent1.putExtra("y", cy1);
                        intent1.putExtra("sportType", mPage);
                        startActivity(intent1);
                        return;
                    }
                    // Read once into a local so both comparisons below test the same value of the
                    // shared global.
                    int multipleSportSwitchStatus = GlobalVariable.multipleSportSwitchStatus;

                    // Starting requires all three conditions: sync clicks enabled, message push
                    // finished, and not just connected. If any of them fails, a syncing toast is
                    // shown and nothing opens.
                    if (GlobalVariable.SYNC_CLICK_ENABLE && GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG && !GlobalVariable.isJustConnect) {
                        //有一个运动正在启动的提示框
                        if (multipleSportSwitchStatus != 11 && multipleSportSwitchStatus != 22) {
                            // Status values 11 and 22 block a direct start. Any other value opens
                            // the no-map sport with the same x/y computation as above.
                            int[] location2 = new int[2];
                            txtGo.getLocationOnScreen(location2);
                            int leftMargin2 = location2[0];
                            int topMargin2 = location2[1];
                            int bw2 = (txtGo.getLeft() + txtGo.getRight()) / 2;
                            int bh2 = (txtGo.getTop() + txtGo.getBottom()) / 2;

                            cx1 = leftMargin2 + bw2;
                            cy1 = topMargin2 + bh2;

                            Intent intent2 = new Intent(getContext(), SportNoMapActivity.class);
                            LogSports.d("txtGo", "cx1 =" + cx1 + ",cy1 =" + cy1);
                            intent2.putExtra("x", cx1);
                            intent2.putExtra("y", cy1);
                            intent2.putExtra("sportType", mPage);
                            startActivity(intent2);
                        } else {
                            // Dialog type 54 lets the user proceed anyway. Its confirm button
                            // opens the no-map sport without x/y extras.
                            showNormalDialog(StringUtil.getInstance().getStringResources(R.string.multiple_sports_is_starting), 54);
                        }
                        return;
                    } else {
                        // Reached when any of the three sync conditions fails. The tap is dropped,
                        // and the user has to press the button again later.
                        Toast.makeText(getContext(), StringUtil.getInstance().getStringResources(R.string.syncing), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {//如果没有连接上手环
                    // No band connection, so no non-GPS sport can start.
                    Toast.makeText(getContext(), StringUtil.getInstance().getStringResources(R.string.please_connect_bracelet), Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }


    /**
     * Opens the map sport screen for this page, using the same gate as the non-GPS path. Dialog
     * type 53 plays the role that 54 plays there.
     */
    private void startMapSport() {
        if (!GetFunctionList.isSupportFunction_Fifth(2)) {
            //不需要等待手环同步结束
            Intent intent;
            // The stored in-China flag picks between the two map activities. The same choice is
            // repeated below and in the type 53 dialog.
            if (SPUtil.getInstance().getUserInChina()) {
                intent = new Intent(getContext(), SportMapActivity.class);
            } else {
                intent = new Intent(getContext(), GoogleSportMapActivity.class);
            }
            intent.putExtra("sportType", mPage);
            startActivity(intent);
            return;
        }
        // The same global is read once, as in onClick, so both status checks see one value.
        int multipleSportSwitchStatus = GlobalVariable.multipleSportSwitchStatus;

        // The same three sync conditions as the non-GPS path. A failure shows the syncing toast
        // and starts nothing.
        if (GlobalVariable.SYNC_CLICK_ENABLE && GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG && !GlobalVariable.isJustConnect) {
            //有一个运动正在启动的提示框
            if (multipleSportSwitchStatus != 11 && multipleSportSwitchStatus != 22) {
                Intent intent;
                if (SPUtil.getInstance().getUserInChina()) {
                    intent = new Intent(getContext(), SportMapActivity.class);
                } else {
                    intent = new Intent(getContext(), GoogleSportMapActivity.class);
                }
                intent.putExtra("sportType", mPage);
                startActivity(intent);
            } else {
                // Type 53's confirm button repeats the China/Google choice and starts the map
                // sport regardless of the status.
                showNormalDialog(StringUtil.getInstance().getStringResources(R.string.multiple_sports_is_starting), 53);
            }
        } else {
            Toast.makeText(getContext(), StringUtil.getInstance().getStringResources(R.string.syncing), Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * This can be called before onCreateView, so the flag keeps the refresh away from views that
     * are not yet bound.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isCreated) {
            updateDevState();
            updateWeatherState();
        }
    }

    /**
     * Device and weather panels refresh only with a created view. initData performs its own
     * isCreated check, so it is called unconditionally here.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (isCreated) {
            updateDevState();
            updateWeatherState();
        }
        // Reloading on every resume picks up workouts saved while the page was off screen.
        initData();
    }

    /**
     * 更新UI-设备信息
     */
    void updateDevState() {
        // A null view means findIdOnClick has not run, so there is nothing to update yet.
        if (llHeart == null) {
            return;
        }

        //设备信息
        if (DataRepo.getInstance().getDevStatus() == Config.DevStatus.Linked) {
            // A linked device shows the device panel with an earphone or band icon, chosen by the
            // linked device type.
            llHaveDev.setVisibility(View.VISIBLE);
            llNoDev.setVisibility(View.GONE);
            // Device type HeadSet gets the earphone image, and every other linked type gets the
            // band image.
            if (DataRepo.getInstance().getLinkedDevType() == Config.DevType.HeadSet) {
                ivDevType.setBackgroundResource(R.drawable.erji);
            } else {
                ivDevType.setBackgroundResource(R.drawable.shouhuan);
            }

            // The heart row appears only when a device is linked and the stored flag says heart
            // functions are supported.
            if (SPUtil.getInstance().isSupportHeartFunction()) {
                llHeart.setVisibility(View.VISIBLE);
            } else {
                llHeart.setVisibility(View.GONE);
            }


        } else {
            // Without a linked device, the heart row and device panel are hidden. The status text
            // changes only for UnBind and UnConnected, and any other status keeps the previous
            // text.
            llHeart.setVisibility(View.GONE);
            llHaveDev.setVisibility(View.GONE);
            llNoDev.setVisibility(View.VISIBLE);
            if (DataRepo.getInstance().getDevStatus() == Config.DevStatus.UnBind)//如果无设备
                txtUnLinkDevStatus.setText(StringUtil.getInstance().getStringResources(R.string.deviceAdd));
            else if (DataRepo.getInstance().getDevStatus() == Config.DevStatus.UnConnected)//如果有设备,但是未连接
                txtUnLinkDevStatus.setText(StringUtil.getInstance().getStringResources(R.string.bluetoothDisconnect));
        }

        //心率状态
        if (txtHeart != null) {
            // A non-zero live reading from DataRepo wins. Zero falls back to the latest reading
            // stored in today's database records.
            if (DataRepo.getInstance().getCurrentHeart() != 0) {
                txtHeart.setText(DataRepo.getInstance().getCurrentHeart() + StringUtil.getInstance().getStringResources(R.string.bpm));
            } else {
                // updateRateUI writes to txtHeart, which the enclosing check has already shown to
                // be non-null.
                updateRateUI();
            }
        }
    }

    /**
     * 更新UI-天气状态
     */
    void updateWeatherState() {
        // Weather is skipped until the view is bound, and also when the database has no stored
        // forecast.
        if (txtWeather == null) {
            return;
        }
        // The forecast comes from the local database, not the network. The weather-ready broadcast
        // only triggers this re-read.
        SevenDayWeatherInfo sevenDayWeatherInfo = UTESQLOperate.getInstance(getContext()).querySevenDayWeather();
        if (sevenDayWeatherInfo == null) {
            return;
        }

        // The Celsius value is cached in DataRepo before any unit conversion, so the shared value
        // stays in Celsius.
        int currentTemperature = sevenDayWeatherInfo.getTodayTmpCurrent();//摄氏度
        DataRepo.getInstance().setCurrentWeather(currentTemperature);

        int tepUnitStatus = SPUtil.getInstance().getTemperatureUnitStatus();//获取当前显示的温度单位状态
        String tempStatus = sevenDayWeatherInfo.getNowWeatherCode();
        int tempId = 0;
        // An empty weather code leaves tempId at 0. A non-numeric code makes Integer.parseInt
        // throw NumberFormatException.
        if (!TextUtils.isEmpty(tempStatus)) {
            tempId = Integer.parseInt(tempStatus);
        }
        String todaySunrise = sevenDayWeatherInfo.getTodaySunrise();
        String todaySunset = sevenDayWeatherInfo.getTodaySunset();
        int todaySunriseM = TempratureUtils.getInstance().timeStringToMinite(todaySunrise);
        int todaySunsetM = TempratureUtils.getInstance().timeStringToMinite(todaySunset);
        int currentTime = TempratureUtils.getInstance().getPhoneCurrentMinute();
        boolean isNight = false;
        // Night means the current minute is before sunrise or after sunset. Example: with sunrise
        // 360 and sunset 1110, a current value of 1200 is night and 600 is day.
        if (currentTime < todaySunriseM || currentTime > todaySunsetM) {
            isNight = true;
        }
        // The icon id and the PM2.5 value are stored in DataRepo as well as shown here.
        int ivWeatherId = WeatherUtil.getInstance(getContext()).getWeatherIconID(tempId, isNight);//根据数据返回图片id值
        DataRepo.getInstance().setCurrentIvWeatherId(ivWeatherId);
        int airQuality = sevenDayWeatherInfo.getTodayPm25();
        DataRepo.getInstance().setCurrentWeatherQuality(airQuality);

        // Unit status 1 shows Fahrenheit, converted from the Celsius reading. Every other value
        // shows Celsius unchanged.
        if (tepUnitStatus == 1) {
            int temperature = TempratureUtils.getInstance().celsiusToFahrenheit(currentTemperature);
            txtWeather.setText(temperature + StringUtil.getInstance().getStringResources(R.string.fahrenheit_unit));
        } else {
            txtWeather.setText(currentTemperature + StringUtil.getInstance().getStringResources(R.string.celsius_unit));
        }
        // An icon id of 0 leaves the previously set weather image in place.
        if (ivWeatherId != 0)
            ivWeather.setImageResource(ivWeatherId);
        txtWeatherQuality.setText(WeatherUtil.getInstance(getContext()).gradeOfPm25(DataRepo.getInstance().getCurrentWeatherQuality()));
    }

    /**
     * EventBus delivers on the thread that posted the event. Routing through mHandler makes
     * initData run on the handler's thread.
     */
    @Subscribe
    public void exerciseUpdate(ExerciseFinish finish) {
        LogSports.i("args_page", "PageFragment exerciseUpdate ExerciseFinish");
        // Reloads the summary after a workout finishes, so the new workout shows without waiting
        // for a resume.
        mHandler.sendEmptyMessage(INIT_DATA_MSG);
    }


    /**
     * What codes for mHandler. The heart-rate code, 0x03, is declared next to the listener below.
     */
    private final int UPDATE_WEATHER_UI_MSG = 0x00;
    private final int UPDATE_DEVICE_UI_MSG = 0x01;
    private final int INIT_DATA_MSG = 0x02;

    /**
     * Created with the thread that builds the fragment, so every view update queued from the
     * receiver, EventBus or the heart listener runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case UPDATE_WEATHER_UI_MSG://天气信息
                    updateWeatherState();
                    break;
                case UPDATE_DEVICE_UI_MSG://设备信息
                    updateDevState();
                    break;
                case INIT_DATA_MSG:
                    initData();
                    break;
                // arg1 carries the heart rate sent by the listener. Zero shows the gang_gang
                // placeholder string followed by the bpm unit.
                case UPDATA_REAL_RATE_OF_24_HOUR_MSG: {
                    if (txtHeart != null) {
                        if (msg.arg1 == 0) {
                            txtHeart.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang) + StringUtil.getInstance().getStringResources(R.string.bpm));
                        } else {
                            txtHeart.setText(msg.arg1 + StringUtil.getInstance().getStringResources(R.string.bpm));
                        }
                    }
                }
                default:
                    break;
            }

            // Every handled code ends up here after its update.
            super.handleMessage(msg);
        }

    };

    /**
     * 广播
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Both actions only queue a handler message, and only while the view exists. The weather
        // update is delayed by 1000ms, while the device update is queued at once.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("get_weather_ok_action_gloryfit".equals(action)) {//获取网络天气回调
                LogSports.e("GET_WEATHER_OK_ACTION isCreated =" + isCreated);
                // Without this check, an update could be queued after onDestroyView.
                if (isCreated) {
                    mHandler.sendEmptyMessageDelayed(UPDATE_WEATHER_UI_MSG, 1000);
                }
            } else if ("action_gatt_connect_gloryfit".equals(action) || "action_gatt_connect_failure_gloryfit".equals(action)) {
                // Both a GATT connect and a connect failure lead to the same device panel refresh,
                // which reads the current state from DataRepo.
                if (isCreated) {
                    mHandler.sendEmptyMessage(UPDATE_DEVICE_UI_MSG);
                }
            }
        }
    };

    /**
     * Called from onCreateView and paired with unRegisterReceiverMethod in onDestroyView, so the
     * receiver is registered once per view lifetime.
     */
    private void registerReceiverMethod() {
        IntentFilter intentFilter = new IntentFilter();
        //获取天气网络数据
        intentFilter.addAction("get_weather_ok_action_gloryfit");//获取天气成功回调
        intentFilter.addAction("action_gatt_connect_gloryfit");
        intentFilter.addAction("action_gatt_connect_failure_gloryfit");
        // Registration goes through RegisterReceiverUtils with the three actions above.
        RegisterReceiverUtils.registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Mirrors registerReceiverMethod through the same helper.
     */
    private void unRegisterReceiverMethod() {
        RegisterReceiverUtils.unregisterReceiver(mReceiver);
    }

    /**
     * True for densityDpi up to and including 320, which selects the 90dp top margin in
     * onCreateView.
     */
    private boolean isOldSmallPhone(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int den = dm.densityDpi;
        System.out.println("den:" + den);
        // Example: a 240 or 320 dpi screen returns true, and 360 returns false.
        if (den <= 320) {// 像素魔数随手机像素改变而改变
            return true;
        } else
            return false;
    }

    /**
     * Matches only a densityDpi of exactly 480, so 420 or 560 leave the layout's margin unchanged.
     */
    private boolean isMediaPhone(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int den = dm.densityDpi;
        System.out.println("den:" + den);
        // Checked only after isOldSmallPhone has returned false, although the two ranges cannot
        // overlap anyway.
        if (den == 480) {// 像素魔数随手机像素改变而改变
            return true;
        } else
            return false;
    }

    /**
     * 24小时心率监控实时回调
     */
    private final int UPDATA_REAL_RATE_OF_24_HOUR_MSG = 0x03;
    /**
     * May be called off the UI thread. It copies the rate into a Message so mHandler updates
     * txtHeart on its own thread. The isSyncing and isFinish arguments are ignored.
     */
    private RateOf24HourRealTimeListener mRateOf24HourListener = new RateOf24HourRealTimeListener() {

        @Override
        public void onRateOf24HourChange(int arg1, boolean isSyncing, boolean isFinish) {
            // Each callback gets a fresh Message. onDestroyView removes only messages with this
            // what value.
            Message message = new Message();
            message.what = UPDATA_REAL_RATE_OF_24_HOUR_MSG;
            message.arg1 = arg1;
            mHandler.sendMessage(message);
        }
    };

    /**
     * 更新设备心率界面
     */
    private void updateRateUI() {
        // Loads today's stored heart rates through CalendarUtil.getCalendar(0) and shows the last
        // one.
        String date = CalendarUtil.getCalendar(0);
        updateRateMainUI(date);
    }

    /**
     * 更新选择页面界面
     *
     * @param date
     */
    private void updateRateMainUI(String date) {
        // Takes the last element of the returned list as the latest reading. An empty list shows
        // the placeholder instead.
        List<RateDataInfo> rateList = UTESQLOperate.getInstance(MyApplication.getContext()).queryHeartRateDayInfo(date);
        int lenth = rateList.size();
        if (lenth > 0) {
            // With three records, lenth is 3, so index 2 is shown.
            RateDataInfo rateDataInfo = rateList.get(lenth - 1);
            int value = rateDataInfo.getRate();
            // A stored rate of 0 counts as no reading and shows the gang_gang placeholder, the
            // same as an empty day.
            if (value == 0) {
                txtHeart.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang) + StringUtil.getInstance().getStringResources(R.string.bpm));
            } else {
                txtHeart.setText(value + StringUtil.getInstance().getStringResources(R.string.bpm));
            }
        } else {
            txtHeart.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang) + StringUtil.getInstance().getStringResources(R.string.bpm));
        }
    }

    /**
     * 显示普通弹窗
     */
    private void showNormalDialog(String message, int type) {
        // Builds a two-button dialog whose actions depend on type: 53 retries the map sport, 54
        // opens the no-map sport, and 56 asks for location permission. The cancel button does
        // something only for 56.
        NoTitleDoubleDialog.Builder normalDialog = new NoTitleDoubleDialog.Builder(getContext());
        normalDialog.setPositiveButton(StringUtil.getInstance().getStringResources(R.string.got_it),//好的
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Type 53 confirms starting the map sport despite the blocking status,
                        // choosing the activity by the China flag as elsewhere.
                        if (type == 53) {
                            Intent intent;
                            if (SPUtil.getInstance().getUserInChina()) {
                                intent = new Intent(getContext(), SportMapActivity.class);
                            } else {
                                intent = new Intent(getContext(), GoogleSportMapActivity.class);
                            }
                            intent.putExtra("sportType", mPage);
                            startActivity(intent);
                        } else if (type == 54) {
                            // Type 54 opens the no-map sport without the x/y extras that the
                            // direct path supplies.
                            Intent intent = new Intent(getContext(), SportNoMapActivity.class);
                            intent.putExtra("sportType", mPage);
                            startActivity(intent);
                        } else if (type == 56) {
                            // The permission helpers need an Activity, so a detached fragment
                            // skips the request.
                            if (getActivity() != null) {
                                // On API 30 and above, foreground location is requested first.
                                // Background location is requested only after that succeeds. A
                                // foreground refusal ends the flow without starting anything.
                                if (Build.VERSION.SDK_INT >= 30) {
                                    String[] permission = UtePermissionsUtils.getInstance().locationPermissionsForeground();
                                    PermissoinUploadUtil.getInstance().requestPermission("2", getActivity(), permission, new PermissoinUploadUtil.PermissionCallback() {
                                        @Override
                                        public void OnPermissionCallback(boolean isSucceed) {
                                            if (isSucceed) {
                                                LogSports.d("args_page", "先申请前台定位 =" + isSucceed);
                                                //安卓11前台定位权限已经打开   之后申请后台定位权限
                                                String[] permission1 = UtePermissionsUtils.getInstance().locationPermissionsBackground();
                                                // This second callback calls startMapSport whether
                                                // or not background permission was granted, because
                                                // foreground access is already held at this point.
                                                PermissoinUploadUtil.getInstance().requestPermission("2", getActivity(), permission1, new PermissoinUploadUtil.PermissionCallback() {
                                                    @Override
                                                    public void OnPermissionCallback(boolean isSucceed) {
                                                        LogSports.d("args_page", "再申请后台定位 =" + isSucceed);
                                                        startMapSport();
                                                    }
                                                });
                                            }
                                        }
                                    });
                                } else {
                                    //安卓11以下后台定位权限和前台同时开启
                                    String[] permission = UtePermissionsUtils.getInstance().locationPermissionsBackground();
                                    // Below API 30, a single request covers background location.
                                    PermissoinUploadUtil.getInstance().requestPermission("2", getActivity(), permission, new PermissoinUploadUtil.PermissionCallback() {
                                        @Override
                                        public void OnPermissionCallback(boolean isSucceed) {
                                            boolean isSucceedForeground = false;
                                            // If that request is refused, foreground permission
                                            // alone is still enough to start, so it is checked
                                            // separately.
                                            if (!isSucceed) {
                                                isSucceedForeground = UtePermissionsUtils.getInstance().checkPermissionLocationForeground(getActivity());
                                            }
                                            // At least one of the two checks must hold before
                                            // startMapSport runs and applies its own sync gate.
                                            if (isSucceed || isSucceedForeground) {
                                                startMapSport();
                                            }
                                        }
                                    });
                                }
                            }
                        }
                        // Dismissed on every type after its action is started.
                        dialog.dismiss();
                    }
                });
        normalDialog.setNegativeButton(StringUtil.getInstance().getStringResources(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // For type 56, cancel opens the in-app permission settings screen instead
                        // of simply closing.
                        if (type == 56) {
                            Intent intent = new Intent(getActivity(), PermissionSettingsActivity.class);
                            startActivity(intent);
                        }
                        dialog.dismiss();
                    }
                });
        // 显示
        normalDialog.create().show();
        // Message and button texts are set on the builder after create().show().
        normalDialog.setMessage(message);
        // Only the permission dialog gets its own confirm and cancel texts, passed together with
        // the message.
        if (type == 56)
            normalDialog.updateMessage(StringUtil.getInstance().getStringResources(R.string.permission_dialog_confirm),
                    StringUtil.getInstance().getStringResources(R.string.permission_dialog_cancel),
                    message);


    }

    /**
     * Writes a month summary of the form label, value, unit into txtMonthLabel and hands it to
     * ForegroundColorUtil with the homeRunColor color.
     */
    private void setTxtMonthLabel(String label, String value, String unit) {
        // label and unit become part of the format pattern, and value fills %s. Example: "This
        // month", "12.5", "km" gives "This month #12.5# km".
        String strLabel = String.format(label + " #%s# " + unit, value + "");
        txtMonthLabel.setText(strLabel);
        // The text passed here is read back from the view, so it is exactly the string built
        // above, # marks included.
        ForegroundColorUtil.getInstance().foregroundColorSpanMidle(txtMonthLabel,
                txtMonthLabel.getText().toString(), getResources().getColor(R.color.homeRunColor));
    }
}
