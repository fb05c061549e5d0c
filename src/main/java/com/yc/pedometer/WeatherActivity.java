/*
 * Shows a seven-day weather forecast, finds the phone's city for weather lookups and switches the
 * temperature unit. A location fix comes from the AMap client, or from the Android LocationManager
 * as a fallback, and is posted to the main-thread handler as a CityInfo message. The handler
 * either asks the user whether to switch city or passes the city to
 * WriteCommandToBLE.syncWeatherToBLE. Results come back as broadcasts, which the receiver turns
 * into handler messages. On a success broadcast the screen is redrawn from the seven-day record
 * stored in the database; a failure message shows a dialog and uploads the day's weather log.
 */
package com.yc.pedometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.location.LocationListenerCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.yc.gloryfit.R;
import com.yc.pedometer.agps.AGPSUtils;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.column.TempratureUtils;
import com.yc.pedometer.customview.CustomAutoQuitDialog;
import com.yc.pedometer.customview.SwitchCityDialog;
import com.yc.pedometer.customview.VpSwipeRefreshLayout;
import com.yc.pedometer.customview.WeatherExceptionDialog;
import com.yc.pedometer.info.SevenDayWeatherInfo;
import com.yc.pedometer.info.WeartherInfo;
import com.yc.pedometer.listener.AddressListener;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.log.LogWeather;
import com.yc.pedometer.log.upload.OssUploadFile;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.sports.db.DataRepo;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.GPSUtils;
import com.yc.pedometer.utils.NetworkUtils;
import com.yc.pedometer.utils.PermissoinUploadUtil;
import com.yc.pedometer.utils.RegisterReceiverUtils;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.SyncParameterUtils;
import com.yc.pedometer.utils.ToastUtils;
import com.yc.pedometer.utils.UtePermissionsUtils;
import com.yc.pedometer.weather.CityInfo;
import com.yc.pedometer.weather.WeatherListAdapter;
import com.yc.pedometer.weather.WeatherUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.functions.Action1;

/**
 * The activity is its own click handler, pull-to-refresh listener and AMap location listener, so
 * those callbacks all share the fields below and the single handler.
 */
public class WeatherActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, AMapLocationListener {
    /**
     * Set to the application context in onCreate, so the singletons it is handed do not hold on to
     * this activity.
     */
    private Context mContext;
    /**
     * Message codes for mHandler, used by the receiver, both location callbacks and the UI paths;
     * each value must stay distinct from the others.
     */
    private final int UPDATE_UI_MSG = 0;

    private final int GET_WEATHER_FAIL_MSG = 1;
    private final int GET_LOCATION_FAIL_MSG = 2;
    private final int USE_GOOGLE_TO_LOCATION_MSG = 3;
    private final int LOCATION_OK_MSG = 4;

    private ImageView celsiusFahrenheit;
    private int celsiusFahrenheitValue = 0;//0 是摄氏度，1是华氏度


    private RelativeLayout rl_weather_bg;
    private TextView temperature, climate, pm2_5, humidity, uv, weather_address, weather_update_time;

    private ListView MyListView;
    private WeatherListAdapter adapter;

    private ScrollView scrollView;
    /**
     * The city stored as the last known one; it is reloaded from SPUtil on each successful fix and
     * is what the cancel button of the switch-city dialog syncs.
     */
    private CityInfo mLastCityInfo = new CityInfo();
    /**
     * Bound to the main looper, so broadcasts and location callbacks from any thread reach the
     * views only through this handler.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            // Every branch that ends a refresh stops the spinner; USE_GOOGLE_TO_LOCATION_MSG and
            // LOCATION_OK_MSG leave it running, because further messages follow them.
            switch (msg.what) {
                case UPDATE_UI_MSG:
                    swipeRefreshLayout.setRefreshing(false);
                    updateWeatherUI();
                    break;
                // A location failure shows exception dialog type 40 with the code taken from arg1,
                // then uploads today's weather log.
                case GET_LOCATION_FAIL_MSG:
                    LogWeather.i("5");
                    swipeRefreshLayout.setRefreshing(false);
                    int getLocationFailErrorCode = msg.arg1;
                    showExceptionDialog(40, getLocationFailErrorCode, "");
                    LogWeather.i("定位失败" + getLocationFailErrorCode);
                    upLoadWeatherLog();
                    break;
                // Skipped once the activity is finishing, so no location updates are requested for
                // a screen that is going away.
                case USE_GOOGLE_TO_LOCATION_MSG:
                    if (!isFinishing()) {
                        startGoolgeLocation();
                    }
                    break;

                // Compares the new fix with the stored last city: if they differ the user is asked
                // whether to switch, otherwise the weather for this city is synced at once. The
                // fix is saved as the current GPS info in both cases.
                case LOCATION_OK_MSG:
                    CityInfo cityInfo = (CityInfo) msg.obj;
                    LogWeather.i("定位成功，CityInfo =" + new Gson().toJson(cityInfo));
                    mLastCityInfo = SPUtil.getInstance().getLastCityInfo();
                    boolean isChange = WeatherUtil.getInstance(mContext).compareLocationIsChange(cityInfo, mLastCityInfo);
                    if (isChange) {
                        showSwitchCityDialog(cityInfo);
                    } else {
                        WriteCommandToBLE.getInstance(mContext).syncWeatherToBLE(cityInfo);
                    }

                    //保存当前城市定位信息
                    AGPSUtils.saveCurrentGpsInfo(cityInfo, true);
                    break;

                // A weather failure shows dialog type 41 with the code from arg1 and the
                // description from obj, then uploads the log like a location failure does.
                case GET_WEATHER_FAIL_MSG:
                    LogWeather.i("4");
                    swipeRefreshLayout.setRefreshing(false);
                    int getWeatherFailErrorCode = msg.arg1;
                    String desc = (String) msg.obj;
                    showExceptionDialog(41, getWeatherFailErrorCode, desc);
                    LogWeather.i("获取天气失败" + getWeatherFailErrorCode);
                    upLoadWeatherLog();
                    break;

            }
            super.handleMessage(msg);
        }
    };

    /**
     * Turns the three weather broadcasts into handler messages, so the dialogs and view updates
     * run on the main thread whatever thread sent the broadcast.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("get_weather_ok_action_gloryfit".equals(action)) {
                mHandler.sendEmptyMessage(UPDATE_UI_MSG);
            } else if ("get_weather_fail_action_gloryfit".equals(action)) {
                LogWeather.i("3");
                //获取天气失败
                int getWeatherFailErrorCode = intent.getIntExtra("get_weather_error_code_key", -2);
                // A missing error code extra arrives as -2, so the dialog then shows "(-2)"; the
                // description may be null and is passed on as it is.
                String desc = intent.getStringExtra("get_weather_error_des_key");
                Message msgGetWearherFafail = new Message();
                msgGetWearherFafail.what = GET_WEATHER_FAIL_MSG;
                msgGetWearherFafail.arg1 = getWeatherFailErrorCode;
                msgGetWearherFafail.obj = desc;
                mHandler.sendMessage(msgGetWearherFafail);
            } else if ("get_location_fail_action_gloryfit".equals(action)) {
                LogWeather.i("2");
                //定位失败
                int getLocationFailErrorCode = intent.getIntExtra("amap_location_error_code_key", -2);
                Message msgGetLocationfail = new Message();
                msgGetLocationfail.what = GET_LOCATION_FAIL_MSG;
                msgGetLocationfail.arg1 = getLocationFailErrorCode;
                mHandler.sendMessage(msgGetLocationfail);
            }
        }
    };

    /**
     * Binds the views and hooks up clicks and refresh, then asks for foreground location
     * permission and starts a city lookup as soon as it is granted.
     */
    private void mfindViewById() {
        LinearLayout ll_weather_address = findViewById(R.id.ll_weather_address);
        String language = Locale.getDefault().toString();
        // The address row opens the city picker only when the default locale is one of the four
        // Chinese locale strings checked here; in any other locale the row ignores taps.
        if (language.contains("zh_CN") || language.contains("zh_TW") || language.contains("zh_MO") || language.contains("zh_HK")) {
            ll_weather_address.setOnClickListener(this);
        }

        weather_address = findViewById(R.id.weather_address);
        weather_update_time = findViewById(R.id.weather_update_time);
        temperature = findViewById(R.id.temperature);
        climate = findViewById(R.id.climate);
        pm2_5 = findViewById(R.id.pm2_5);
        humidity = findViewById(R.id.humidity);
        uv = findViewById(R.id.uv);

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(StringUtil.getInstance().getStringResources(R.string.weather));
        ImageView back_iv = findViewById(R.id.back);
        back_iv.setOnClickListener(this);
        celsiusFahrenheit = findViewById(R.id.settings);
        celsiusFahrenheit.setOnClickListener(this);

        rl_weather_bg = findViewById(R.id.rl_weather_bg);
        MyListView = (ListView) findViewById(R.id.MyListView);
        scrollView = findViewById(R.id.scrollView);

        // Must run before the permission request below, because getCityNameforWeather calls
        // setRefreshing on the refresh layout.
        initonRefresh();

        String[] permission = UtePermissionsUtils.getInstance().locationPermissionsForeground();
        PermissoinUploadUtil.getInstance().requestPermission("2", this, permission, new PermissoinUploadUtil.PermissionCallback() {
            @Override
            public void OnPermissionCallback(boolean hasPermission) {
                if (hasPermission) {
                    getCityNameforWeather();
                }
            }
        });

        // Pull-to-refresh is allowed only while the scroll view is at its top (scrollY 0). Further
        // down it is disabled, so a downward drag scrolls the content instead of starting a
        // refresh.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (swipeRefreshLayout != null) {
                    int scrollY = scrollView.getScrollY();
                    if (scrollY == 0) {
                        if (!swipeRefreshLayout.isEnabled()) {
                            swipeRefreshLayout.setEnabled(true);
                        }
                    } else {
                        if (swipeRefreshLayout.isEnabled()) {
                            swipeRefreshLayout.setEnabled(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads the stored unit after the views are bound, so the unit icon exists to be set. The
     * adapter starts with no data, and the first UPDATE_UI_MSG is handled after onCreate returns,
     * by which time the adapter is attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        mContext = getApplicationContext();
        LogUtils.i("天气界面 mContext=" + mContext);

        mfindViewById();
        // A stored value other than 0 or 1 leaves the icon as the layout sets it, while the value
        // is still passed on to the adapter.
        celsiusFahrenheitValue = SPUtil.getInstance().getTemperatureUnitStatus();
        if (celsiusFahrenheitValue == 0) {
            celsiusFahrenheit.setImageResource(R.drawable.icon_celsius);
        } else if (celsiusFahrenheitValue == 1) {
            celsiusFahrenheit.setImageResource(R.drawable.icon_fahrenheit);
        }
        // Paired with unRegisterReceiverMethod in onDestroy; broadcasts are received for as long
        // as the activity exists, not only while it is visible.
        registerReceiverMethod();

        adapter = new WeatherListAdapter(mContext, null, celsiusFahrenheitValue);
        MyListView.setAdapter(adapter);

        // Draws whatever forecast is already stored, so the screen is filled before a new lookup
        // completes.
        mHandler.sendEmptyMessage(UPDATE_UI_MSG);

        MobclickAgent.onEvent(this, "WeatherActivity");
    }

    /**
     * Releases everything a lookup may have started: the receiver, the AMap client, the
     * LocationManager listener and any queued handler messages. Clearing the queue keeps pending
     * UI or dialog messages from running after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterReceiverMethod();
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * Dispatches the three clickable views: back, the address row (in Chinese locales only) and
     * the unit icon.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Opens the city picker with request code 2; its result is handled in onActivityResult
            // by result code alone.
            case R.id.ll_weather_address:

                Intent intent = new Intent(mContext, ActivitySwitchCity.class);
                startActivityForResult(intent, 2);
                break;
            // The unit changes only while a band is connected; otherwise dialog type 1 explains
            // the connection state and nothing is stored.
            case R.id.settings:
                swipeRefreshLayout.setEnabled(true);

                // Flips between 0 and 1, stores the new unit and redraws the forecast with it.
                boolean connectionStatus = SPUtil.getInstance().getBleConnectStatus();
                if (connectionStatus) {
                    if (celsiusFahrenheitValue == 0) {
                        celsiusFahrenheit.setImageResource(R.drawable.icon_fahrenheit);
                        celsiusFahrenheitValue = 1;
                    } else {
                        celsiusFahrenheit.setImageResource(R.drawable.icon_celsius);
                        celsiusFahrenheitValue = 0;
                    }
                    SPUtil.getInstance().setTemperatureUnitStatus(celsiusFahrenheitValue);

                    // For device types other than 1 the new unit goes to the band: sent right away
                    // when GlobalVariable.SYNC_CLICK_ENABLE is true, otherwise added to the sync
                    // queue as command index 3.
                    if (SPUtil.getInstance().getDeviceType() != 1) {
                        if (GlobalVariable.SYNC_CLICK_ENABLE) {
                            //先同步一下 温度单位，如果是在同步界面才同步，如果没在同步界面就加入同步队列
                            WriteCommandToBLE.getInstance(mContext).sendStepLenAndWeightToBLE(true);
                        } else {
                            SyncParameterUtils.getInstance(mContext).addCommandIndex(3, true);
                        }
                    }
                    // Type 28 is the short tick-only confirmation.
                    showAlphaDismissDialog(28);

                    mHandler.sendEmptyMessage(UPDATE_UI_MSG);
                } else {
                    showAlphaDismissDialog(1);
                }
                break;
        }
    }

    /**
     * Set by initonRefresh and read by the handler, the scroll listener and the lookup paths, so
     * none of them may run before mfindViewById.
     */
    private VpSwipeRefreshLayout swipeRefreshLayout;

    private void initonRefresh() {
        swipeRefreshLayout = (VpSwipeRefreshLayout) findViewById(R.id.swipe_container);
        //设置刷新时动画的颜色，可以设置4个
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(this);

    }

    /**
     * Asks for foreground location permission again on every pull; if it is refused the spinner is
     * stopped here, because no lookup will stop it.
     */
    @Override
    public void onRefresh() {
        LogWeather.i("下拉刷新页面");
        String[] permission = UtePermissionsUtils.getInstance().locationPermissionsForeground();
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(permission).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    // All requested permissions are granted
                    getCityNameforWeather();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Rebuilds the screen from the seven-day record stored in the database, so it can run any
     * number of times and always shows the latest stored forecast. It returns early, leaving the
     * old values, when no record exists or today's date or text is missing, for example when the
     * unit is toggled before the first forecast arrives.
     */
    private void updateWeatherUI() {
        SevenDayWeatherInfo sevenDayWeatherInfo = UTESQLOperate.getInstance(mContext).querySevenDayWeather();
        Gson gson = new Gson();
        LogWeather.i("updateWeatherUI info =" + sevenDayWeatherInfo + "," + gson.toJson(sevenDayWeatherInfo));
        if (sevenDayWeatherInfo == null) {//如果是第一次进入天气界面的话
            return;
        }

        if (sevenDayWeatherInfo.getTodayDate() == null || sevenDayWeatherInfo.getTodayWeatherTxt() == null) {
            LogWeather.i("第一次进入天气界面，没获取到天气信息就点击C/F切换");
            return;
        }

        //注意列表上面的时间，UI上的天气对应格式为，今天 明天 后天 之后4天
        List<WeartherInfo> list = new ArrayList<WeartherInfo>();
        // Seven rows in fixed order, today first; the adapter is given the current unit and does
        // the conversion per row.
        list.add(new WeartherInfo(sevenDayWeatherInfo.getTodayDate(), sevenDayWeatherInfo.getTodayWeatherTxt(), sevenDayWeatherInfo.getTodayTmpMax(), sevenDayWeatherInfo.getTodayTmpMin()));
        list.add(new WeartherInfo(sevenDayWeatherInfo.getSecondDayDate(), sevenDayWeatherInfo.getSecondDayWeatherTxt(), sevenDayWeatherInfo.getSecondDayTmpMax(), sevenDayWeatherInfo.getSecondDayTmpMin()));
        list.add(new WeartherInfo(sevenDayWeatherInfo.getThirdDayDate(), sevenDayWeatherInfo.getThirdDayWeatherTxt(), sevenDayWeatherInfo.getThirdDayTmpMax(), sevenDayWeatherInfo.getThirdDayTmpMin()));
        list.add(new WeartherInfo(sevenDayWeatherInfo.getFourthDayDate(), sevenDayWeatherInfo.getFourthDayWeatherTxt(), sevenDayWeatherInfo.getFourthDayTmpMax(), sevenDayWeatherInfo.getFourthDayTmpMin()));
        list.add(new WeartherInfo(sevenDayWeatherInfo.getFifthDayDate(), sevenDayWeatherInfo.getFifthDayWeatherTxt(), sevenDayWeatherInfo.getFifthDayTmpMax(), sevenDayWeatherInfo.getFifthDayTmpMin()));
        list.add(new WeartherInfo(sevenDayWeatherInfo.getSixDayDate(), sevenDayWeatherInfo.getSixthDayWeatherTxt(), sevenDayWeatherInfo.getSixthDayTmpMax(), sevenDayWeatherInfo.getSixthDayTmpMin()));
        list.add(new WeartherInfo(sevenDayWeatherInfo.getSeventhDayDate(), sevenDayWeatherInfo.getSeventhDayWeatherTxt(), sevenDayWeatherInfo.getSeventhDayTmpMax(), sevenDayWeatherInfo.getSeventhDayTmpMin()));
        adapter.updateData(list, celsiusFahrenheitValue);


        // The raw current temperature, taken to be Celsius, is stored in DataRepo before
        // conversion; only the displayed value changes with the unit.
        int tmpCurrent = sevenDayWeatherInfo.getTodayTmpCurrent();
        DataRepo.getInstance().setCurrentWeather(tmpCurrent);
        int temperatureValue = 0;
        if (celsiusFahrenheitValue == 1) {
            temperatureValue = TempratureUtils.getInstance().celsiusToFahrenheit(tmpCurrent);
        } else {
            temperatureValue = tmpCurrent;
        }
        temperature.setText(temperatureValue + "°");

        weather_address.setText(sevenDayWeatherInfo.getCityName());
        weather_update_time.setText(CalendarUtil.displayDateTimeSecond2(sevenDayWeatherInfo.getUpdateTime()));
        climate.setText(sevenDayWeatherInfo.getNowWeatherTxt());
        // The PM2.5 value is stored in DataRepo and shown together with the grade WeatherUtil
        // gives it.
        int pm2_5Value = sevenDayWeatherInfo.getTodayPm25();
        DataRepo.getInstance().setCurrentWeatherQuality(pm2_5Value);
        pm2_5.setText(pm2_5Value + " " + WeatherUtil.getInstance(mContext).gradeOfPm25(pm2_5Value));
        humidity.setText(StringUtil.getInstance().getStringResourcesPercent(sevenDayWeatherInfo.getHum()));
        // See gradeOfUV for how the index maps to a label.
        uv.setText(gradeOfUV(sevenDayWeatherInfo.getUv()));

        //如果时间在日出之后，日落之前，显示白天背景；其他显示黑夜背景
        String todaySunrise = sevenDayWeatherInfo.getTodaySunrise();//05:43
        String todaySunset = sevenDayWeatherInfo.getTodaySunset();//19:19
        LogWeather.i("天气界面 todaySunrise=" + todaySunrise + ",todaySunset =" + todaySunset);
        // Sunrise, sunset and the phone's time are each turned into minute values by
        // TempratureUtils and then compared as plain integers.
        int todaySunriseMinite = TempratureUtils.getInstance().timeStringToMinite(todaySunrise);
        int todaySunsetMinite = TempratureUtils.getInstance().timeStringToMinite(todaySunset);
        int phoneTimeMinite = TempratureUtils.getInstance().getPhoneCurrentMinute();
        LogWeather.i("天气界面 todaySunriseMinite=" + todaySunriseMinite + ",todaySunsetMinite =" + todaySunsetMinite + ",phoneTimeMinite =" + phoneTimeMinite);
        // Both ends count as day: a phone time equal to the sunrise or sunset minute gets the day
        // background.
        if (phoneTimeMinite >= todaySunriseMinite && phoneTimeMinite <= todaySunsetMinite) {
            //换成白天
            rl_weather_bg.setBackgroundResource(R.drawable.weather_day_bg);
            LogWeather.i("天气界面 现在是白天时间");
        } else {
            //换成黑夜
            rl_weather_bg.setBackgroundResource(R.drawable.weather_night_bg);
            LogWeather.i("天气界面 现在是夜间时间");

        }

    }

    /**
     * Listens for three action strings: weather ok, weather fail and location fail, all handled by
     * mReceiver.
     */
    private void registerReceiverMethod() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("get_weather_ok_action_gloryfit");
        filter.addAction("get_weather_fail_action_gloryfit");
        filter.addAction("get_location_fail_action_gloryfit");
        RegisterReceiverUtils.registerReceiver(mReceiver, filter);
    }

    private void unRegisterReceiverMethod() {
        RegisterReceiverUtils.unregisterReceiver(mReceiver);
    }

    /**
     * Maps the UV index to a label in five bands: up to 2 is low, 3-4 middle, 5-6 high, 7-9 higher
     * and above 9 highest. For example, 5 gives the high label and 10 the highest.
     */
    private String gradeOfUV(int uvValue) {
        String desc = null;
        if (uvValue <= 2) {
            desc = getStringResource(R.string.uv_low_status);
        } else if (uvValue > 2 && uvValue <= 4) {
            desc = getStringResource(R.string.uv_middle_status);
        } else if (uvValue > 4 && uvValue <= 6) {
            desc = getStringResource(R.string.uv_hight_status);
        } else if (uvValue > 6 && uvValue <= 9) {
            desc = getStringResource(R.string.uv_highter_status);
        } else if (uvValue > 9) {
            desc = getStringResource(R.string.uv_hightest_status);
        } else {
            desc = getStringResource(R.string.uv_middle_status);
        }
        return desc;
    }

    /**
     * Looks strings up through StringUtil rather than the activity's own resources.
     */
    private String getStringResource(int id) {
        return StringUtil.getInstance().getStringResources(id);
    }

    /**
     * True while an exception dialog is open, so repeated failures do not stack dialogs; only the
     * positive button clears it.
     */
    private boolean isShowExceptionDialog = false;

    //40 定位失败，41 获取天气信息失败
    private void showExceptionDialog(int type, int code, String desc) {
        if (isShowExceptionDialog) {
            return;
        }
        // The code is always shown in parentheses after the message; for type 41 it is followed by
        // a comma and the description, e.g. "(5,desc)".
        WeatherExceptionDialog.Builder builder = new WeatherExceptionDialog.Builder(this);
        builder.setPositiveButton(StringUtil.getInstance().getStringResources(R.string.hao), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isShowExceptionDialog = false;
                dialog.dismiss();

            }
        });
        builder.create().show();
        switch (type) {
            case 40:
                LogWeather.i("6");
                builder.setMessage(getStringResource(R.string.location_fail) + "(" + code + ")");
                break;
            case 41:
                LogWeather.i("7");
                builder.setMessage(getStringResource(R.string.get_weather_fail) + "(" + code + "," + desc + ")");
                break;
        }
        isShowExceptionDialog = true;
    }

    /**
     * Result code 10 means a city was picked; the JSON-encoded CityInfo is read back with Gson and
     * synced to the band, or dialog type 2 is shown when there is no network.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogWeather.i("requestCode =" + requestCode + ",resultCode =" + resultCode);
        if (resultCode == 10) {
            //切换城市
            boolean isAvailable = NetworkUtils.getInstance(mContext).isNetworkAvailable();
            if (isAvailable) {
                String json = data.getStringExtra("select_city_info_key");
                Gson gson = new Gson();
                CityInfo cityInfo = gson.fromJson(json, CityInfo.class);
                LogWeather.i("onActivityResult cityInfo =" + new Gson().toJson(cityInfo));
                WriteCommandToBLE.getInstance(mContext).syncWeatherToBLE(cityInfo);
            } else {
                showAlphaDismissDialog(2);
                LogWeather.i(" onActivityResult 没有网络");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts a city lookup. It gives up with dialog type 2, a toast and a stopped spinner when
     * there is no network. It goes straight to the LocationManager path when the stored "user in
     * China" flag is false, and otherwise starts a single high-accuracy AMap fix.
     */
    private void getCityNameforWeather() {
        boolean isAvailable = NetworkUtils.getInstance(mContext).isNetworkAvailable();
        if (!isAvailable) {
            showAlphaDismissDialog(2);
            LogWeather.i(" 配置定位信息 没有网络");
            ToastUtils.showShort(mContext, StringUtil.getInstance().getStringResources(R.string.check_network));
            swipeRefreshLayout.setRefreshing(false);
            return;
        }


        LogWeather.i("weather配置定位信息");
        // This stored flag only picks the first provider to try; the AMap callback checks the
        // country again and can still hand over to the LocationManager.
        boolean isInChina = SPUtil.getInstance().getUserInChina();
        if (!isInChina) {
            mHandler.sendEmptyMessage(USE_GOOGLE_TO_LOCATION_MSG);
            return;
        }

        // Any earlier client is stopped and destroyed first, so repeated refreshes never leave two
        // clients delivering results to this listener.
        try {
            //初始化定位
            if (mlocationClient != null) {
                mlocationClient.stopLocation();
                mlocationClient.onDestroy();
            }
            mlocationClient = new AMapLocationClient(mContext);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位回调监听
            mlocationClient.setLocationListener(this);
            //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //获取一次定位结果：
            mLocationOption.setOnceLocation(true);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            //启动定位
            LogWeather.i("启动定位");
            // Both flags are reset before starting, so the first callback of this lookup is always
            // passed on (see onLocationChanged).
            isFirstLocationChanged = true;
            isFirstLocationChangedIN = true;
            mlocationClient.startLocation();
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    private AMapLocationClient mlocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Duplicate filter for location callbacks. Traced from a reset: call 1 is posted and clears
     * the outer flag, call 2 is dropped and sets it again, and from call 3 on every call is
     * posted, because the inner flag stays false.
     */
    private boolean isFirstLocationChanged = true;
    private boolean isFirstLocationChangedIN = true;

    /**
     * AMap result callback. Success with a city or district in China is turned into a CityInfo and
     * posted as LOCATION_OK_MSG; an error, a null result, an empty city and district, or a country
     * outside China all hand over to the LocationManager path instead.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {

                LogWeather.i("定位成功 onLocationChanged");
                String province = aMapLocation.getProvince();//省信息
                String city = aMapLocation.getCity();//城信息
                String country = aMapLocation.getCountry();//国家信息
                String district = aMapLocation.getDistrict();//城区信息
                double longitude = aMapLocation.getLongitude();
                double latitude = aMapLocation.getLatitude();
                LogWeather.i("AMap country1 =" + country + ",city = " + city + ",district =" + district + ",province =" + province);
                // With both city and district empty the fix cannot name a place for the weather
                // lookup, so the other provider is tried.
                if (TextUtils.isEmpty(city) && TextUtils.isEmpty(district)) {
                    LogWeather.i("高德地图定位，城市和区都为空，切换到Google地图定位");
                    mHandler.sendEmptyMessage(USE_GOOGLE_TO_LOCATION_MSG);
                    return;
                }


                // The country counts as China if it contains the localized "china" string or
                // equals "china" ignoring case; an empty country counts as outside China.
                boolean isInChina = false;
                if (!TextUtils.isEmpty(country) && (country.contains(StringUtil.getInstance().getStringResources(R.string.china)) || "china".equalsIgnoreCase(country))) {
                    isInChina = true;
                }

                if (!isInChina) {
                    mHandler.sendEmptyMessage(USE_GOOGLE_TO_LOCATION_MSG);
                    return;
                }

                if (isFirstLocationChanged) {
                    if (isFirstLocationChangedIN) {
                        isFirstLocationChanged = false;
                    }
                    CityInfo cityInfo = new CityInfo();
                    cityInfo.setInChina(isInChina);
                    // The country code is fixed to "CN" because only Chinese fixes reach this
                    // point; district is stored as the city name and city as the leader name.
                    cityInfo.setCountryCode("CN");
                    cityInfo.setCityZh(district);
                    cityInfo.setLeaderZh(city);
                    cityInfo.setProvinceZh(province);
                    cityInfo.setGpsLat(latitude);
                    cityInfo.setGpsLon(longitude);
                    LogWeather.i("AMap 获取定位结果 CityInfo =" + new Gson().toJson(cityInfo));
                    Message msgLocation = new Message();
                    msgLocation.obj = cityInfo;
                    msgLocation.what = LOCATION_OK_MSG;
                    mHandler.sendMessage(msgLocation);
                } else {
                    isFirstLocationChanged = true;
                }
                isFirstLocationChangedIN = false;
            } else {
                // The error code and info are only logged here, not shown; the fallback provider
                // gets the next try.
                LogWeather.i("1");
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                String errorInfo = aMapLocation.getErrorInfo();
                mHandler.sendEmptyMessage(USE_GOOGLE_TO_LOCATION_MSG);
                LogWeather.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + errorInfo);
            }
        } else {
            mHandler.sendEmptyMessage(USE_GOOGLE_TO_LOCATION_MSG);
        }
    }

    /**
     * Created in startGoolgeLocation, so it stays null until the AMap path has handed over at
     * least once.
     */
    private LocationManager locationManager;
    /**
     * Fallback listener for LocationManager fixes; the provider enable and disable callbacks only
     * log.
     */
    private final LocationListenerCompat locationListener = new LocationListenerCompat() {
        @Override
        public void onProviderEnabled(String provider) {
            LogWeather.i("Provider 被用户开启: " + provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            LogWeather.i("Provider 被用户关闭: " + provider);
        }

        @Override
        public void onLocationChanged(final Location location) {
            // Kept final so the address callback, which may run later, can copy the raw
            // coordinates into the CityInfo built from the address.
            final double latitude = location.getLatitude();
            final double longitude = location.getLongitude();
            LogWeather.i("GoogleLocation longitude =" + longitude + ",latitude =" + latitude);
            // Reverse-geocodes the fix through GPSUtils and posts the resulting CityInfo as
            // LOCATION_OK_MSG, the same message the AMap path sends.
            GPSUtils.getInstance().getCityInfoFromLocation(mContext, location, new AddressListener() {
                @Override
                public void onAddress(Address address) {
                    CityInfo cityInfo = GPSUtils.getInstance().getCityInfoFromAddress(address);
                    cityInfo.setGpsLon(longitude);
                    cityInfo.setGpsLat(latitude);
                    LogWeather.i("Google 获取定位结果 CityInfo =" + new Gson().toJson(cityInfo));
                    Message msgLocation = new Message();
                    msgLocation.obj = cityInfo;
                    msgLocation.what = LOCATION_OK_MSG;
                    mHandler.sendMessage(msgLocation);
                }
            });
            // Updates are removed right after the first fix is handed to the geocoder, so later
            // fixes from the same request are not processed.
            stopGoolgeLocation();//定位到了，就退出了，不在检测了

        }
    };

    /**
     * True while the switch-city dialog is open; each button clears it, so only one such dialog is
     * shown per location change.
     */
    private boolean isShowSwitchCityDialog = false;

    /**
     * Asks whether to switch to the newly found city. OK syncs the new city, Cancel syncs the last
     * stored one; both do this only with network and for device types other than 1, and otherwise
     * show dialog type 2. Both close the dialog.
     */
    private void showSwitchCityDialog(CityInfo cityInfo) {
        if (isShowSwitchCityDialog) {
            return;
        }

        SwitchCityDialog.Builder builder = new SwitchCityDialog.Builder(this);
        //高德地图的是按照周边城市，周边区来显示
        //Google地图的是按照周边城市，周边区来显示
        String japanCity = "";
        // The name shown is the district when there is one, and the city otherwise.
        if (TextUtils.isEmpty(cityInfo.getCityZh())) {//优先 区，再看城市
            japanCity = cityInfo.getLeaderZh();//城市
        } else {
            japanCity = cityInfo.getCityZh();//区
        }

        String hao = StringUtil.getInstance().getStringResources(R.string.hao);
        String you_are_in = StringUtil.getInstance().getStringResources(R.string.you_are_in) + japanCity;
        builder.setPositiveButton(hao, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean isAvailable = NetworkUtils.getInstance(mContext).isNetworkAvailable();
                if (isAvailable) {
                    if (SPUtil.getInstance().getDeviceType() != 1) {
                        WriteCommandToBLE.getInstance(mContext).syncWeatherToBLE(cityInfo);
                    }
                    dialog.dismiss();
                    isShowSwitchCityDialog = false;
                } else {
                    showAlphaDismissDialog(2);
                    LogWeather.i(" showSwitchCityDialog 没有网络");
                    dialog.dismiss();
                    isShowSwitchCityDialog = false;
                }

            }
        });
        builder.setNegativeButton(StringUtil.getInstance().getStringResources(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean isAvailable = NetworkUtils.getInstance(mContext).isNetworkAvailable();
                if (isAvailable) {
                    if (SPUtil.getInstance().getDeviceType() != 1) {
                        WriteCommandToBLE.getInstance(mContext).syncWeatherToBLE(mLastCityInfo);
                    }
                    dialog.dismiss();
                    isShowSwitchCityDialog = false;
                } else {
                    showAlphaDismissDialog(2);
                    LogWeather.i(" showSwitchCityDialog 没有网络");
                    dialog.dismiss();
                    isShowSwitchCityDialog = false;
                }

            }
        });
        // The dialog is shown only if the activity is not finishing; otherwise the flag stays
        // false and a later fix can try again.
        if (getRunningActivityName()) {
            builder.create().show();
            builder.setMessage(StringUtil.getInstance().getStringResources(R.string.whether_to_switch));
            builder.setTitle(you_are_in);
            isShowSwitchCityDialog = true;
        }
    }

    /**
     * Fallback lookup through the platform LocationManager, used outside China and whenever AMap
     * fails.
     */
    private void startGoolgeLocation() {
        LogWeather.i("startGoolgeLocation");
        // Resets the duplicate filter the same way the AMap path does before a new lookup.
        isFirstLocationChanged = true;
        isFirstLocationChangedIN = true;
        Criteria criteria = new Criteria();
        //设置找到的Provider的定位精度
        criteria.setAccuracy(Criteria.ACCURACY_MEDIUM);
        //是否要求海拔
        criteria.setAltitudeRequired(false);
        //是否要求方向
        criteria.setBearingRequired(false);
        //是否产生附加费用
        criteria.setCostAllowed(false);
        //设置低功耗
        criteria.setPowerRequirement(Criteria.POWER_LOW);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Permission is requested again here, since this path can start without a pull-to-refresh;
        // without permission only the provider states are logged.
        if (!isFinishing()) {
            String[] permission = UtePermissionsUtils.getInstance().locationPermissionsForeground();
            PermissoinUploadUtil.getInstance().requestPermission("2", this, permission, new PermissoinUploadUtil.PermissionCallback() {
                @Override
                public void OnPermissionCallback(boolean hasPermission) {

                    boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    boolean isNetworkEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    LogWeather.i("isGpsEnabled = " + isGpsEnabled + ",isNetworkEnabled=" + isNetworkEnable);
                    if (hasPermission) {
                        try {
                            List<String> providers = locationManager.getAllProviders();
                            LogWeather.i("providers = " + new Gson().toJson(providers));

                            String provider = null;

                            // The network provider is chosen whenever the manager lists it,
                            // enabled or not; GPS is used only when it is not listed.
                            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                                //使用网络定位
                                provider = LocationManager.NETWORK_PROVIDER;
                            } else {
                                //使用GPS定位
                                provider = LocationManager.GPS_PROVIDER;
                            }
                            LogWeather.i("provider = " + provider);
                            // Asks for updates at most every 3000 ms with no minimum distance; the
                            // listener removes them again after its first fix.
                            locationManager.requestLocationUpdates(provider, 3000, 0, locationListener);
                        } catch (SecurityException e) {
                            LogWeather.i("onMapReady SecurityException =" + e);
                        }
                    }
                }
            });

        }

    }

    /**
     * Removes the listener; called only after a fix has arrived, when locationManager has already
     * been set.
     */
    private void stopGoolgeLocation() {
        LogWeather.i("stopGoolgeLocation");
        locationManager.removeUpdates(locationListener);
    }


    /**
     * Shows a self-dismissing notice; each type picks its message or icon, and a type not listed
     * shows the dialog with no content set.
     */
    private void showAlphaDismissDialog(int type) {
        CustomAutoQuitDialog.Builder builder = new CustomAutoQuitDialog.Builder(this);

        if (type == 28) {
            builder.setAnimDuration(500);
        }

        // Type 1 tells whether a connection is in progress (CONNECTION_STATUS 1) or no band is
        // connected.
        builder.create().show();
        switch (type) {
            case 1:
                builder.setMessage(GlobalVariable.CONNECTION_STATUS == 1 ? StringUtil.getInstance().getStringResources(R.string.YC_Dolen_connecting) : StringUtil.getInstance().getStringResources(R.string.have_not_connect_ble));
                break;
            case 2:
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.network_disable));
                break;
            case 4:
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.syncing_in_background));
                break;
            case 5:
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.setting_successful));
                builder.setImageRes(R.drawable.icon_gou);
                break;
            case 21:
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.rate_detecting));
                break;
            case 28:
                builder.setMessageVisible(false);
                builder.setImageRes(R.drawable.icon_gou);
                break;
        }
    }

    /**
     * Uploads today's weather log after a failure, but only when the network is up and the file
     * exists.
     */
    private void upLoadWeatherLog() {
        boolean isNetworkAvailable = NetworkUtils.getInstance(mContext).isNetworkAvailable();
        if (!isNetworkAvailable) {
            return;
        } else {
            // The file name is today's date in yyyy-MM-dd with Locale.US plus "_weather.txt", e.g.
            // "2020-01-31_weather.txt" under the app's logs/weather folder.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String fileName0 = df.format(new Date()) + "_weather.txt";

            String filePath = "" + getExternalFilesDir("logs/weather");
            boolean isFile = isFileExists(filePath + "/" + fileName0);
            LogWeather.i("uploadFile filePath=" + filePath + ",fileName=" + fileName0 + ",isFile=" + isFile);
            if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(fileName0) && isFile) {
                ossTask ossTask = new ossTask();
                ossTask.execute(filePath + "/" + fileName0, fileName0);
            }
        }
    }

    /**
     * True only for an existing regular file; a directory at that path returns false.
     */
    private boolean isFileExists(String filePath) {
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs the upload off the main thread; params are the full path and the file name, and the
     * result is only logged.
     */
    private class ossTask extends AsyncTask<String, String, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            // Stored under the "weatherLog" tag by OssUploadFile.
            return OssUploadFile.getInstance(mContext).uploadFile(params[0], params[1], "weatherLog");
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            super.onPostExecute(success);
            LogWeather.i("result=" + success);
        }
    }

    /**
     * True while the activity is not finishing; used to decide whether a dialog may still be
     * shown.
     */
    private boolean getRunningActivityName() {
        return isFinishing() ? false : true;
    }

}
