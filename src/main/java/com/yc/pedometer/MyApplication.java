/*
 * Sets up app-wide state when the process starts and exposes the application instance through
 * static getters. onCreate stores the instance first, then initializes storage, networking, the
 * database, crash logging and an activity lifecycle listener that tracks whether any activity is
 * visible. SDKs that need user consent, including a device-country lookup and a one-time upload
 * chained after it, start only when the stored privacy agreement flag is true. A pre-init of the
 * analytics SDK and limits on the Facebook SDK's data collection run either way.
 */
package com.yc.pedometer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.amap.api.location.AMapLocationClient;
import com.facebook.FacebookSdk;
import com.realsil.sdk.dfu.RtkDfu;
import com.sobot.chat.ZCSobotApi;
import com.sobot.chat.api.apiUtils.SobotBaseUrl;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.dao.GreenDaoHelper;
import com.yc.pedometer.gptapi.GptApiUtils;
import com.yc.pedometer.log.LogCrashHandler;
import com.yc.pedometer.log.LogHome;
import com.yc.pedometer.log.LogShareUtils;
import com.yc.pedometer.log.LogUpDownload;
import com.yc.pedometer.net.http.HttpModule;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sports.util.AccessServerUtils;
import com.yc.pedometer.utils.NetworkUtils;
import com.yc.pedometer.utils.RB303JDUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.zhichi.ZhiChiFloatWindowManager;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MyApplication extends MultiDexApplication {
    private HttpModule httpModule;
    /**
     * Set at the start of onCreate; the static getters return null before that.
     */
    public static MyApplication context;
    public static String account = "vistor";
    /**
     * Number of activities started and not yet stopped; it reaches 0 only when no activity of the
     * app is started.
     */
    private int count = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else, so later calls to getContext and getMyApp in this method,
        // such as the version lookup, see this instance.
        context = this;
        MMKV.initialize(this);
        httpModule = new HttpModule();
        GreenDaoHelper.getInstance();
        rigisterActivityLifecycleCallbacks();
        LogCrashHandler.getInstance().init();
        LogShareUtils.getInstance();
        Log.i("registerActivity", "Application  Created ");
        //友盟预初始化
        UMConfigure.preInit(this, "UMENG_APP_KEY_PLACEHOLDER", "Umeng");
        // Read once here; it gates the SDK setup, the device log line and the AI SDK below.
        boolean AgreePrivacyPolicy = SPUtil.getInstance().getAgreePrivacyPolicy();
        if (AgreePrivacyPolicy) {
            initThirdPartyConfig();
            String deviceMsg = "manufacturer =" + Build.MANUFACTURER
                    + ",model =" + Build.MODEL
                    + ",release =" + Build.VERSION.RELEASE
                    + ",sdk version =" + Build.VERSION.SDK_INT
                    + ",appVersion =" + getAppVersionName(MyApplication.getContext());
            LogHome.d("手机信息：" + deviceMsg);
        }
        // Turned off whether or not consent was given, so the Facebook SDK neither logs app events
        // nor collects the advertiser ID automatically.
        FacebookSdk.setAutoLogAppEventsEnabled(false);
        FacebookSdk.setAdvertiserIDCollectionEnabled(false);
        if (AgreePrivacyPolicy) {
            LogHome.i("初始化AI SDK");
            GptApiUtils.getInstance();
        }
        ZhiChiFloatWindowManager.init(this);
    }

    void initThirdPartyConfig() {
        RB303JDUtil.getInstance().myRB303JDUnbind();
        RtkDfu.initialize(this, true);
        UMConfigure.init(this, "UMENG_APP_KEY_PLACEHOLDER", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        //调试模式
        UMConfigure.setLogEnabled(false);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        //高德定位初始化
        //定位前，需要调用显示隐私协议接口和隐私协议同意接口
        AMapLocationClient.updatePrivacyShow(context, true, true);
        AMapLocationClient.updatePrivacyAgree(context, true);
        BLEServiceOperate.getInstance(context);
        // Starts the country lookup on a background thread; this method returns without waiting
        // for it.
        getServerUserCountry();
        initSobotApp();
    }

    private void initSobotApp() {
        SobotBaseUrl.setApi_Host("https://sg.sobot.io");
        ZCSobotApi.initSobotSDK(getMyApp().getApplicationContext(), "SOBOT_APP_KEY_PLACEHOLDER", "");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before onCreate runs, so classes outside the main dex
        // can be loaded.
        MultiDex.install(this);
    }

    private void rigisterActivityLifecycleCallbacks() {
        //APP生命周期监听
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                LogHome.i("registerActivity", "onActivityCreated  创建 =" + activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                LogHome.i("registerActivity", "onActivityStarted  Started =" + activity);
                // Example: A starts (0 to 1, foreground); A opens B, and B starts (2) before A
                // stops (1), so the count stays above 0 during the switch; pressing home stops B
                // (0) and marks the app as in the background.
                if (count == 0) {
                    LogHome.i("registerActivity", "切换到前台");
                    GlobalVariable.IS_APP_RUNNING_BACKGROUND = false;
                }
                count++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                LogHome.i("registerActivity", "onActivityResumed  Resumed =" + activity);
                // Holds the most recently resumed activity globally; it is not cleared on pause or
                // destroy, so it can still refer to an activity that has finished.
                GlobalVariable.currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                LogHome.i("registerActivity", "onActivityPaused  Paused =" + activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                LogHome.i("registerActivity", "onActivityStopped  Stopped =" + activity);
                count--;
                if (count == 0) {
                    LogHome.i("registerActivity", "切换到后台");
                    GlobalVariable.IS_APP_RUNNING_BACKGROUND = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                LogHome.i("registerActivity", "onActivitySaveInstanceState =" + activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                LogHome.i("registerActivity", "onActivityDestroyed =" + activity);
            }
        });
    }

    /**
     * 获取上下文
     */
    public static Context getContext() {
        return context;
    }

    public static MyApplication getMyApp() {
        return context;
    }

    public HttpModule getHttpModule() {
        return httpModule;
    }

    private String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the package lookup fails, the version string falls back to "1.0".
            return "1.0";
        }
        return versionName;
    }

    /**
     * 获取当前用户所在的国家代码
     */
    private void getServerUserCountry() {
        if (NetworkUtils.getInstance(context).isNetworkAvailable()) {
            try {
                // Flowable.just(0) is only a trigger: its value is ignored while map runs the
                // blocking server call on an IO thread, and the result is then handled on the main
                // thread.
                Flowable<Integer> flowable = Flowable.just(0);
                flowable.subscribeOn(Schedulers.io())//线程调度，切换到子线程
                        .map(s -> AccessServerUtils.getInstance().getUserCountryIsoCode())
                        .observeOn(AndroidSchedulers.mainThread())//线程调度，切换回主线程
                        .subscribe(isSuccess -> {
                            LogUpDownload.i("getServerUserCountry isSuccess =" + String.valueOf(isSuccess));
                            // The Play services status is uploaded only after a successful country
                            // lookup and only while the stored upload flag is false.
                            if (isSuccess) {
                                boolean GooglePlayServicesUploadStatus = SPUtil.getInstance().getGooglePlayServicesUploadStatus();
                                if (!GooglePlayServicesUploadStatus) {
                                    LogUpDownload.i("UploadGooglePlayServicesStatus");
                                    UploadGooglePlayServicesStatus();
                                }
                            }
                        }, throwable -> {

                        });
            } catch (Exception e) {
                // Errors inside the stream go to the empty throwable handler and are dropped; this
                // catch only covers exceptions thrown while setting up the chain.
                e.printStackTrace();
                LogUpDownload.i("getServerUserCountry Exception =" + e);
            }
        }
    }

    private void UploadGooglePlayServicesStatus() {
        if (NetworkUtils.getInstance(context).isNetworkAvailable()) {
            try {
                Flowable<Integer> flowable = Flowable.just(0);
                flowable.subscribeOn(Schedulers.io())//线程调度，切换到子线程
                        .map(s -> AccessServerUtils.getInstance().UploadGooglePlayServicesStatus())
                        .observeOn(AndroidSchedulers.mainThread())//线程调度，切换回主线程
                        .subscribe(isSuccess -> {
                            LogUpDownload.i("UploadGooglePlayServicesStatus isSuccess =" + String.valueOf(isSuccess));
                            if (isSuccess) {
                                // Stored so that later launches skip the upload once it has
                                // succeeded.
                                SPUtil.getInstance().setGooglePlayServicesUploadStatus(true);
                            }
                        }, throwable -> {
                        });
            } catch (Exception e) {
                e.printStackTrace();
                LogUpDownload.i("UploadGooglePlayServicesStatus Exception =" + e);
            }
        }
    }

    public boolean isApkDebug() {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // True when the FLAG_DEBUGGABLE bit is set in the app's flags; any exception leads to
            // false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return false;
    }
}
