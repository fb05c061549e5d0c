package com.yc.pedometer.sdk;

import android.app.Application;

import com.tencent.mmkv.MMKV;
import com.yc.pedometer.fragment.FragmentHomePage;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.SyncParameterUtils;

import org.robolectric.util.ReflectionHelpers;

import standin.watch.StandInWatch;
import standin.watch.WatchHost;

/** For the tests that bind the stand-in watch: the app's BLE, database and settings singletons start afresh (statics outlive a test), then a new watch is in range. */
public final class FreshWatch {
    private FreshWatch() {
    }

    public static StandInWatch install(Application app) {
        for (Class<?> singleton : new Class<?>[]{BLEServiceOperate.class, DataProcessing.class, WriteCommandToBLE.class,
                UTESQLOperate.class, UTESQLiteHelper.class, SyncParameterUtils.class, FragmentHomePage.class, SPUtil.class}) {
            ReflectionHelpers.setStaticField(singleton, singleton == UTESQLiteHelper.class ? "Instance" : "instance", null);
        }
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(MMKV.class, "instances").clear();
        MMKV.initialize(app);
        DataProcessing.getInstance(app); // made now with this test's app: a late frame of an earlier test's watch would make it with that test's
        WriteCommandToBLE.getInstance(app);
        return WatchHost.install(app, BluetoothLeService.class);
    }
}
