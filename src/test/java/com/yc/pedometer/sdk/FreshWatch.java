package com.yc.pedometer.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tencent.mmkv.MMKV;
import com.yc.pedometer.fragment.FragmentHomePage;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.ScanPairingBtUtil;
import com.yc.pedometer.utils.SyncParameterUtils;

import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import standin.watch.StandInWatch;
import standin.watch.WatchHost;

/** For the tests that bind the stand-in watch: the app's BLE, database and settings singletons start afresh (statics outlive a test), then a new watch is in range. */
public final class FreshWatch {
    private FreshWatch() {
    }

    public static StandInWatch install(Application app) {
        for (Class<?> singleton : new Class<?>[]{BLEServiceOperate.class, DataProcessing.class, WriteCommandToBLE.class,
                UTESQLOperate.class, UTESQLiteHelper.class, SyncParameterUtils.class, FragmentHomePage.class, SPUtil.class, ScanPairingBtUtil.class,
                com.yc.pedometer.remind.AppRemindUtils.class}) {
            ReflectionHelpers.setStaticField(singleton, singleton == UTESQLiteHelper.class ? "Instance" : "instance", null);
        }
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(MMKV.class, "instances").clear();
        MMKV.initialize(app);
        // StringUtil keeps the context of the app it was first made in: none if that was a plain Application
        ReflectionHelpers.setField(com.yc.pedometer.utils.StringUtil.getInstance(), "mContext", app);
        com.yc.pedometer.column.GlobalVariable.CONNECTION_STATUS = 0; // an earlier test's link may have ended while connecting
        com.yc.pedometer.column.GlobalVariable.isPopupDialog = false; // set for good by an earlier test's 40 s pairing query
        DataProcessing.getInstance(app); // made now with this test's app: a late frame of an earlier test's watch would make it with that test's
        WriteCommandToBLE.getInstance(app);
        return WatchHost.install(app, BluetoothLeService.class);
    }

    /** Connects the installed watch and waits until its first sync is over. */
    public static void connectAndSync(Application app, StandInWatch watch) throws InterruptedException {
        BLEServiceOperate.getInstance(app);
        shadowOf(Looper.getMainLooper()).idle();
        com.yc.pedometer.column.GlobalVariable.SYNC_CLICK_ENABLE = true;
        BLEServiceOperate.getInstance(app).getBleService().connect(StandInWatch.ADDRESS, 20);
        waitFor(500, () -> watch.lastPayload(4) != null && com.yc.pedometer.column.GlobalVariable.SYNC_CLICK_ENABLE
                && SyncParameterUtils.getInstance(app).getCommandIndex().isEmpty());
    }

    /** Runs the main looper until done holds or the tries (10 ms each) are used up. */
    public static void waitFor(int tries, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drops the watch's link, if there is one, and waits until it is gone. */
    public static void disconnect(Application app, int tries) throws InterruptedException {
        BluetoothLeService service = BLEServiceOperate.getInstance(app).getBleService();
        if (service != null && service.mBluetoothGatt != null) {
            service.disconnectOnly();
            waitFor(tries, () -> service.mBluetoothGatt == null);
        }
    }
}
